// Stand-in for the B4A runtime's EditTextWrapper (written from its callers): a one-line EditText whose
// keyboard action (go, done or the Enter key) raises <eventName>_enterpressed.
package anywheresoftware.b4a.objects;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends LabelWrapper {
    @Override
    protected TextView createView(BA ba) {
        EditText e = new EditText(ba.context);
        e.setSingleLine(true);
        e.setImeOptions(EditorInfo.IME_ACTION_GO);
        return e;
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        getObject().setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (enter)
                ba.raiseEvent(v, eventName + "_enterpressed");
            return enter;
        });
    }
}
