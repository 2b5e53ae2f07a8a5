// Stand-in for the webkit library's DefaultWebViewClient (written from its callers): a WebViewClient
// raising <eventName>_loadresource, _pagefinished and _overrideurl (whose Boolean result it returns).
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebViewClient extends AbsObjectWrapper<WebViewClient> {
    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul);
        setObject(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                ba.raiseEvent(view, ev + "_loadresource", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ba.raiseEvent(view, ev + "_pagefinished", url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Boolean.TRUE.equals(ba.raiseEvent(view, ev + "_overrideurl", url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
    }
}
