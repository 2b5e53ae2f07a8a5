// Stand-in for the webkit library's WebViewExtras (written from its callers): sets a WebView's clients,
// JavaScript interface, settings and colour, and loads, reloads and goes back in it.
package uk.co.martinpearman.b4a.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;

public class WebViewExtras extends AbsObjectWrapper<WebView> {
    public void Initialize(WebView webView) {
        setObject(webView);
    }

    public void AddJavascriptInterface(DefaultJavascriptInterface iface, String name) {
        getObject().addJavascriptInterface(iface.getObject(), name);
    }

    public void SetWebChromeClient(WebChromeClient client) {
        getObject().setWebChromeClient(client);
    }

    public void SetWebViewClient(WebViewClient client) {
        getObject().setWebViewClient(client);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public Settings GetSettings() {
        return new Settings(getObject().getSettings());
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }

    public boolean CanGoback() {
        return getObject().canGoBack();
    }

    public void Back() {
        getObject().goBack();
    }

    public void Reload() {
        getObject().reload();
    }

    /** The web view's settings. */
    public static class Settings {
        private final WebSettings s;

        Settings(WebSettings s) {
            this.s = s;
        }

        public void SetDOMStorageEnabled(boolean v) {
            s.setDomStorageEnabled(v);
        }

        public void SetJavaScriptCanOpenWindowsAutomatically(boolean v) {
            s.setJavaScriptCanOpenWindowsAutomatically(v);
        }

        @SuppressWarnings("deprecation")
        public void SetDatabaseEnabled(boolean v) {
            s.setDatabaseEnabled(v);
        }

        /** Does nothing: API 35 has no application cache. */
        public void SetAppCacheEnabled(boolean v) {
        }

        /** Does nothing: API 35 has no plugins. */
        public void SetPluginState(String state) {
        }

        public void SetUserAgentString(String ua) {
            s.setUserAgentString(ua);
        }

        @SuppressWarnings("deprecation")
        public void SetSaveFormData(boolean v) {
            s.setSaveFormData(v);
        }
    }
}
