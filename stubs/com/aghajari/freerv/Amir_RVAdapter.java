// Stand-in for the FreeRV library's Amir_RVAdapter (written from its callers): a RecyclerView adapter
// that asks the module for <eventName>_getitemcount, _oncreateviewholder(panel, viewType) and
// _onbindviewholder(panel, position); each new panel has the size given by SetLayout.
package com.aghajari.freerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

public class Amir_RVAdapter extends AbsObjectWrapper<RecyclerView.Adapter<?>> {
    private BA ba;
    private String ev;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public void Initialize(BA ba, String eventName, int type) {
        this.ba = ba;
        this.ev = eventName.toLowerCase(BA.cul);
        setObject(new RVAdapter());
    }

    /** Size in pixels of each item's panel. */
    public void SetLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void NotifyDataSetChanged() {
        getObject().notifyDataSetChanged();
    }

    class RVAdapter extends RecyclerView.Adapter<Holder> {
        final Amir_RVAdapter owner = Amir_RVAdapter.this;

        @Override
        public int getItemCount() {
            Object n = ba.raiseEvent(null, ev + "_getitemcount");
            return n == null ? 0 : ((Number) n).intValue();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            PanelWrapper pnl = new PanelWrapper();
            pnl.Initialize(ba, "");
            View v = pnl.getObject();
            v.setLayoutParams(new BALayout.LayoutParams(0, 0, width, height));
            ba.raiseEvent(null, ev + "_oncreateviewholder", pnl, viewType);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            PanelWrapper pnl = new PanelWrapper();
            AbsObjectWrapper.ConvertToWrapper(pnl, holder.itemView);
            ba.raiseEvent(null, ev + "_onbindviewholder", pnl, position);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
