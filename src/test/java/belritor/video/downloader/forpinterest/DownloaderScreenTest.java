/*
 * Drives the downloader activity through Robolectric's WebView shadow, with the test playing the
 * browser's part. load reports a resource load to the WebViewClient that the activity installed.
 * cells walks the result panel for item cells, and tapCell clicks one of them. The tests then
 * check the list, the address bar, the progress bar, the dialogs and the intents. Tests that fetch
 * media serve it from a local TestServer and wait with runUntil, because those fetches run on real
 * threads.
 */
package belritor.video.downloader.forpinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The downloader screen: open (job 2), collect media (3), address bar (4), clear (5), contact us (9). */
@RunWith(RobolectricTestRunner.class)
public class DownloaderScreenTest {
    /** The browser engine's part: the page loads a resource. */
    static void load(act_newdownloader a, String url) {
        // Goes through the shadow to reach the client the app registered, so the app's own media
        // detection sees the URL exactly as a page load would report it.
        WebView wv = a._wvloader.getObject();
        shadowOf(wv).getWebViewClient().onLoadResource(wv, url);
    }

    /** The list's cells: the panels that carry an item map, in order. */
    static ArrayList<View> cells(View v, ArrayList<View> found) {
        // A cell is any shown view tagged with a B4A map. Hidden cells are skipped, so removed or
        // hidden items are not counted.
        if (v.getTag() instanceof Map.MyMap && v.isShown())
            found.add(v);
        // Walks depth-first in child order, so the list follows the order in which the cells
        // appear in the view tree.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                cells(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    static void tapCell(act_newdownloader a, int index) {
        // Throws IndexOutOfBoundsException when fewer than index + 1 cells are shown.
        cells(a._pnlresult.getObject(), new ArrayList<>()).get(index).performClick();
    }

    @Test
    public void opensWiredToTheAddress() throws Exception {
        Host host = Host.start(StartTest.ADDRESS);
        act_newdownloader a = (act_newdownloader) host.top();
        LayerDrawable bar = (LayerDrawable) a._progressbar1.getObject().getProgressDrawable();
        // The bar's progress layer must be a ClipDrawable, the kind that draws only the filled
        // fraction.
        assertTrue(bar.findDrawableByLayerId(android.R.id.progress) instanceof ClipDrawable);
        assertTrue(a._lblemty.getVisible());
        assertTrue(a._lblemty.getText().toString().contains("contact us"));
        WebView wv = a._wvloader.getObject();
        assertEquals(StartTest.ADDRESS, shadowOf(wv).getLastLoadedUrl());
        assertNotNull(shadowOf(wv).getWebChromeClient());
        assertNotNull(shadowOf(wv).getJavascriptInterface("B4A"));
        // The WebView must present itself with a user agent that contains "iPhone" and must have
        // DOM storage turned on.
        assertTrue(wv.getSettings().getUserAgentString().contains("iPhone"));
        assertTrue(wv.getSettings().getDomStorageEnabled());
    }

    @Test
    public void collectsEachMediaOnceAndClearsThem() throws Exception {
        try (TestServer server = new TestServer()) {
            // No thumbnail address is ever loaded. The wait below can only end if the app works
            // out this thumbnail path from the HLS address under /mc/hls/ab/ and fetches it.
            server.put("/thumbnails/originals/ab/clip.0000001.jpg", TestServer.png(0x3366cc));
            server.put("/i.pinimg.com/750x/pic.jpg", TestServer.png(0xcc3333));
            server.put("/i.pinimg.com/originals/anim.gif", TestServer.png(0x33cc33));
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = (act_newdownloader) host.top();
            // Five loads, but only three media: two playlists of one clip and a repeated image.
            // They must collapse to one VIDEO, one IMAGE and one GIF cell, in that order.
            for (String path : new String[]{"/mc/hls/ab/clip.m3u8", "/mc/hls/ab/clip_720w.m3u8",
                    "/i.pinimg.com/750x/pic.jpg", "/i.pinimg.com/originals/anim.gif", "/i.pinimg.com/750x/pic.jpg"})
                load(a, server.url(path));
            // Cells are built after each thumbnail is fetched on a background thread, so the test
            // waits for all three server hits (at most 10 s) before counting.
            host.runUntil(() -> server.hits("/thumbnails/originals/ab/clip.0000001.jpg") > 0
                    && server.hits("/i.pinimg.com/750x/pic.jpg") > 0 && server.hits("/i.pinimg.com/originals/anim.gif") > 0, 10000);
            ArrayList<View> cells = cells(a._pnlresult.getObject(), new ArrayList<>());
            assertEquals(3, cells.size());
            String[] titles = {"VIDEO", "IMAGE", "GIF"};
            for (int i = 0; i < 3; i++)
                assertEquals(titles[i], ((java.util.Map<?, ?>) cells.get(i).getTag()).get("title"));
            assertFalse(a._lblemty.getVisible());
            // button2 is the clear button; afterwards no cell may remain shown and the empty-list
            // label returns.
            a._button2.getObject().performClick();
            host.run();
            assertEquals(0, cells(a._pnlresult.getObject(), new ArrayList<>()).size());
            assertTrue(a._lblemty.getVisible());
        }
    }

    @Test
    public void contactUsSendsTheAddress() throws Exception {
        Host host = Host.start(StartTest.ADDRESS);
        act_newdownloader a = (act_newdownloader) host.top();
        TextView label = a._lblemty.getObject();
        Spanned text = (Spanned) label.getText();
        // Clicks the first clickable span in the empty-list label, which must start a mail intent.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(label);
        host.run();
        // Host puts intents with no component of this app into others, so index 0 is the mail.
        Intent mail = host.others.get(0);
        assertEquals("Can not found media to download ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(StartTest.ADDRESS));
    }

    @Test
    public void pageEventsDriveTheBars() throws Exception {
        Host host = Host.start(StartTest.ADDRESS);
        act_newdownloader a = (act_newdownloader) host.top();
        WebView wv = a._wvloader.getObject();
        // Progress reported by the chrome client must reach the progress bar unchanged: 40 in, 40
        // shown.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(40, a._progressbar1.getObject().getProgress());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, "https://www.pinterest.com/pin/99/");
        assertEquals("https://www.pinterest.com/pin/99/", a._txtcurrentaddress._gettext());
        // The app lets the WebView follow the link itself (returns false) but still shows the new
        // address in the bar.
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://www.pinterest.com/pin/7/"));
        assertEquals("https://www.pinterest.com/pin/7/", a._txtcurrentaddress._gettext());
    }

    @Test
    public void addressBarGoesOnlyToValidUrlsAndBackCloses() throws Exception {
        Host host = Host.start(StartTest.ADDRESS);
        act_newdownloader a = (act_newdownloader) host.top();
        a._txtcurrentaddress._settext("not a url");
        // Sends the keyboard's go action to the address field, which takes the same path as the Go
        // button; the text is not a URL, so an "Incorrect url" alert must appear.
        a._txtcurrentaddress._getaddressbar().getObject().onEditorAction(EditorInfo.IME_ACTION_GO);
        host.run();
        assertEquals("Incorrect url", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        a._txtcurrentaddress._settext("https://www.pinterest.com/pin/55/");
        a._txtcurrentaddress._btngo.getObject().performClick();
        host.run();
        assertEquals("https://www.pinterest.com/pin/55/", shadowOf(a._wvloader.getObject()).getLastLoadedUrl());
        a._txtcurrentaddress._btnrefresh.getObject().performClick();
        // Reload is checked without host.run, so the refresh click must call reload directly.
        assertEquals(1, shadowOf(a._wvloader.getObject()).getReloadInvocations());
        // Two history entries let the first back press go back in the WebView (one goBack call)
        // while the activity stays on top.
        shadowOf(a._wvloader.getObject()).pushEntryToHistory(StartTest.ADDRESS);
        shadowOf(a._wvloader.getObject()).pushEntryToHistory("https://www.pinterest.com/pin/55/");
        a._txtcurrentaddress._btnback.getObject().performClick();
        assertEquals(1, shadowOf(a._wvloader.getObject()).getGoBackInvocations());
        assertTrue(host.top() == a);
        // With one entry left the WebView can't go back, so this press must finish the downloader,
        // and the run pops it to reveal main.
        a._txtcurrentaddress._btnback.getObject().performClick();
        host.run();
        assertTrue(host.top() instanceof main);
    }
}
