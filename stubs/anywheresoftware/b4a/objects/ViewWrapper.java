// Stand-in for the B4A runtime's ViewWrapper (written from its callers): wraps a view placed in a
// BALayout; position and size are read and set through its layout params, so they are known before
// Android lays the view out. Click events go to <eventName>_click when that sub exists.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the view (subclasses override) and hooks its events. */
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Hooks the events of the held view (creating it first unless keepOldObject). */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        if (!keepOldObject)
            setObject(createView(ba));
        final T view = getObject();
        if (view.getId() == View.NO_ID)
            view.setId(++lastId);
        // Only _click is hooked; the library also hooks _longclick when that sub exists.
        if (ba.subExists(eventName + "_click"))
            view.setOnClickListener(v -> ba.raiseEvent(view, eventName + "_click"));
    }

    /** The new view of this wrapper's type. */
    @SuppressWarnings("unchecked")
    protected T createView(BA ba) {
        return (T) new View(ba.context);
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams p = new BALayout.LayoutParams(getObject().getLeft(), getObject().getTop(),
                lp == null || lp.width < 0 ? getObject().getWidth() : lp.width,
                lp == null || lp.height < 0 ? getObject().getHeight() : lp.height);
        getObject().setLayoutParams(p);
        return p;
    }

    private void changed() {
        getObject().setLayoutParams(getObject().getLayoutParams());
    }

    public int getLeft() {
        return params().left;
    }

    public void setLeft(int left) {
        params().left = left;
        changed();
    }

    public int getTop() {
        return params().top;
    }

    public void setTop(int top) {
        params().top = top;
        changed();
    }

    public int getWidth() {
        int w = params().width;
        return w < 0 ? getObject().getWidth() : w;
    }

    public void setWidth(int width) {
        params().width = width;
        changed();
    }

    public int getHeight() {
        int h = params().height;
        return h < 0 ? getObject().getHeight() : h;
    }

    public void setHeight(int height) {
        params().height = height;
        changed();
    }

    public void SetLayout(int left, int top, int width, int height) {
        BALayout.LayoutParams p = params();
        p.left = left;
        p.top = top;
        p.width = width;
        p.height = height;
        changed();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        if (getObject().getParent() != null)
            getObject().bringToFront();
    }

    public void RemoveView() {
        if (getObject().getParent() instanceof ViewGroup)
            ((ViewGroup) getObject().getParent()).removeView(getObject());
    }
}
