// Stand-in for the webkit library's DefaultWebChromeClient (written from its callers): a
// WebChromeClient raising <eventName>_progresschanged(progress).
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebChromeClient extends AbsObjectWrapper<WebChromeClient> {
    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul) + "_progresschanged";
        setObject(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ba.raiseEvent(view, ev, newProgress);
            }
        });
    }
}
