// Stand-in for the B4A runtime's PanelWrapper (written from its callers): a BALayout panel that holds
// views at absolute positions.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup createView(BA ba) {
        return new BALayout(ba.context);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public ViewWrapper<View> GetView(int index) {
        ViewWrapper<View> w = new ViewWrapper<>();
        w.setObject(getObject().getChildAt(index));
        return w;
    }
}
