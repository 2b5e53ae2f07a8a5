// Stand-in for AndroidX's RecyclerView (its AAR can't go on a Maven class path), written from what its
// callers use: shows one bound child per adapter item in a scrolling row or column; no recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Extends FrameLayout here; the AndroidX RecyclerView extends ViewGroup directly.
 */
public class RecyclerView extends FrameLayout {
    private Adapter<?> adapter;
    private boolean horizontal;
    private FrameLayout scroller;
    private Row row;
    private int scrollTo = -1;

    public RecyclerView(Context context) {
        super(context);
        setHorizontal(false);
    }

    /** Lays the items out in a row (true) or a column (false). */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        removeAllViews();
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        row = new Row(getContext());
        scroller.addView(row);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter != null)
            rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null)
            this.adapter.view = null;
        this.adapter = adapter;
        if (adapter != null)
            adapter.view = this;
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /** Scrolls so that the item at position comes into view (after the next layout if one is due). */
    public void smoothScrollToPosition(int position) {
        scrollTo = position;
        if (isLaidOut() && !isLayoutRequested())
            scroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollTo >= 0)
            scroll();
    }

    private void scroll() {
        int offset = 0;
        for (int i = 0; i < scrollTo && i < row.getChildCount(); i++)
            offset += row.size(row.getChildAt(i));
        scrollTo = -1;
        if (horizontal)
            ((HorizontalScrollView) scroller).smoothScrollTo(offset, 0);
        else
            ((ScrollView) scroller).smoothScrollTo(0, offset);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        row.removeAllViews();
        if (adapter == null)
            return;
        Adapter a = adapter;
        // Every item gets a newly created and bound view on each rebuild; AndroidX creates holders
        // only for the visible area and recycles them.
        for (int i = 0, n = a.getItemCount(); i < n; i++) {
            ViewHolder holder = a.onCreateViewHolder(row, a.getItemViewType(i));
            row.addView(holder.itemView);
            a.onBindViewHolder(holder, i);
        }
    }

    /** Children one after another at the size their layout params give. */
    private class Row extends ViewGroup {
        Row(Context context) {
            super(context);
        }

        int size(View child) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int s = horizontal ? lp.width : lp.height;
            return s >= 0 ? s : horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
        }

        private int spec(int size, int parent) {
            if (size >= 0)
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            return size == ViewGroup.LayoutParams.MATCH_PARENT && parent > 0
                    ? MeasureSpec.makeMeasureSpec(parent, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(parent, MeasureSpec.UNSPECIFIED);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec), along = 0, across = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                ViewGroup.LayoutParams lp = c.getLayoutParams();
                c.measure(spec(lp.width, horizontal ? 0 : w), spec(lp.height, horizontal ? h : 0));
                along += horizontal ? c.getMeasuredWidth() : c.getMeasuredHeight();
                across = Math.max(across, horizontal ? c.getMeasuredHeight() : c.getMeasuredWidth());
            }
            setMeasuredDimension(horizontal ? along : Math.max(w, across), horizontal ? Math.max(h, across) : along);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int pos = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
                if (horizontal)
                    c.layout(pos, 0, pos + cw, ch);
                else
                    c.layout(0, pos, cw, pos + ch);
                pos += horizontal ? cw : ch;
            }
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p != null;
        }
    }

    /** Gives the items their views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        /** Rebuilds the children of the view showing this adapter. */
        public final void notifyDataSetChanged() {
            if (view != null)
                view.rebuild();
        }
    }

    /** One item's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
