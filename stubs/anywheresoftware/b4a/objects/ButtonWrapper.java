// Stand-in for the B4A runtime's ButtonWrapper (written from its callers): a Button; its clicks raise
// <eventName>_click.
package anywheresoftware.b4a.objects;

import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends LabelWrapper {
    @Override
    protected TextView createView(BA ba) {
        return new Button(ba.context);
    }
}
