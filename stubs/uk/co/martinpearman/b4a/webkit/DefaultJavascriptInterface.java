// Stand-in for the webkit library's DefaultJavascriptInterface (written from its callers): the
// page's JavaScript calls CallSub(sub, callUIThread) to run a sub of the module.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.JavascriptInterface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultJavascriptInterface extends AbsObjectWrapper<Object> {
    public void Initialize(BA ba) {
        setObject(new Interface(ba));
    }

    /** The object the page sees. */
    public static class Interface {
        private final BA ba;

        Interface(BA ba) {
            this.ba = ba;
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread) {
            if (callUIThread) {
                ba.raiseEventFromUI(null, sub);
                return null;
            }
            Object r = ba.raiseEvent(null, sub);
            return r == null ? null : String.valueOf(r);
        }
    }
}
