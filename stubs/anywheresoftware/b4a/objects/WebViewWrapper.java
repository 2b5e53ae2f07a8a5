// Stand-in for the B4A runtime's WebViewWrapper (written from its callers): an android.webkit.WebView.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected WebView createView(BA ba) {
        return new WebView(ba.context);
    }
}
