// Stand-in for the FreeRV library's Amir_RecyclerView (written from its callers): wraps a RecyclerView
// built by Initializer(...).ListView().Horizontal().Build().
package com.aghajari.freerv;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class Amir_RecyclerView extends ViewWrapper<RecyclerView> {
    public static final int LAYOUT_LISTVIEW = 0;
    private int layoutType = LAYOUT_LISTVIEW;

    public Builder Initializer(BA ba, String eventName) {
        return new Builder(ba);
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        getObject().setAdapter(adapter);
    }

    /** The Amir_RVAdapter whose adapter is set. */
    public Amir_RVAdapter getAdapter2() {
        return ((Amir_RVAdapter.RVAdapter) getObject().getAdapter()).owner;
    }

    public void SmoothScrollToPosition(int position) {
        getObject().smoothScrollToPosition(position);
    }

    /** Chooses the list's layout and direction, then builds the view. */
    public class Builder {
        private final BA ba;
        private boolean horizontal;
        private int type = LAYOUT_LISTVIEW;

        Builder(BA ba) {
            this.ba = ba;
        }

        public Builder ListView() {
            type = LAYOUT_LISTVIEW;
            return this;
        }

        public Builder Horizontal() {
            horizontal = true;
            return this;
        }

        public Amir_RecyclerView Build() {
            RecyclerView rv = new RecyclerView(ba.context);
            rv.setHorizontal(horizontal);
            layoutType = type;
            setObject(rv);
            return Amir_RecyclerView.this;
        }
    }
}
