// Stand-in for the B4A runtime's ActivityWrapper (written from its callers): the activity's root
// layout (ba.vg); loads layouts into it and finishes the activity.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        setObject(ba.vg);
    }

    /**
     * In this stub nothing is returned, while B4A's Activity.LoadLayout returns the LayoutValues
     * of the layout variant it chose.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        LayoutBuilder.loadLayout(name, ba, getObject(), getWidth(), getHeight());
    }

    public void Finish() {
        ba.activity.finish();
    }

    /** Only the B4A debugger's shell mode needs this; this runtime has none. */
    public void reinitializeForShell(BA ba, String name) {
    }

    /** The root sits in the window's content frame, not in a BALayout: its real size. */
    @Override
    public int getWidth() {
        return getObject().getWidth();
    }

    @Override
    public int getHeight() {
        return getObject().getHeight();
    }
}
