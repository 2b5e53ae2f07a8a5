// Stand-in for the B4A AdMob library's AdViewWrapper (written from its callers): a plain, empty, transparent view; no ads, no network.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    /** The view, made on first use even if Initialize was never called. */
    @Override
    public View getObject() {
        // When Initialize was never called this stub makes a blank view here, while B4A's wrapper
        // throws because the object is not initialized.
        if (getObjectOrNull() == null)
            setObject(new View(BA.applicationContext));
        return super.getObject();
    }
}
