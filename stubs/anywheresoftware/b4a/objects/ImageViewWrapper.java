// Stand-in for the B4A runtime's ImageViewWrapper (written from its callers): an ImageView.
package anywheresoftware.b4a.objects;

import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView createView(BA ba) {
        return new ImageView(ba.context);
    }

    /** Gravity.FILL stretches the image over the view; any other value fits it inside, centred. */
    public void setGravity(int gravity) {
        getObject().setScaleType(gravity == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
    }
}
