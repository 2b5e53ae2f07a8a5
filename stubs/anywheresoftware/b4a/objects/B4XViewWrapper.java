// Stand-in for the B4A runtime's B4XViewWrapper (written from its callers): wraps any view; panels
// made by XUI.CreatePanel are BALayouts whose place and size live in their layout params.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    public static class XUI {
        /** A new empty panel whose events go to <eventName>_<event> in ba's module. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }
    }

    private View view() {
        return (View) getObject();
    }

    /** Places the view (no animation here). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // In this stub duration is ignored and the view jumps to its new place, while B4A's
        // B4XView animates the change over duration milliseconds.
        view().setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
    }

    public void LoadLayout(String name, BA ba) throws Exception {
        LayoutBuilder.loadLayout(name, ba, (ViewGroup) view(), getWidth(), getHeight());
    }

    public void AddView(View child, int left, int top, int width, int height) {
        ((ViewGroup) view()).addView(child, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveViewFromParent() {
        if (view().getParent() != null)
            ((ViewGroup) view().getParent()).removeView(view());
    }

    /** The width it was given (layout params), else the laid-out width. */
    public int getWidth() {
        ViewGroup.LayoutParams lp = view().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : view().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = view().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : view().getHeight();
    }

    public void setColor(int color) {
        view().setBackgroundColor(color);
    }

    /** A rounded background of one colour with a border. */
    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        gd.setCornerRadius(cornerRadius);
        gd.getObject().setStroke(borderWidth, borderColor);
        view().setBackground(gd.getObject());
    }


    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
