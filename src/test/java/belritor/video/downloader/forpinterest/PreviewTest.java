/*
 * Tests the preview dialog for each kind of item. Videos are opened through VideoDownloadTest's
 * server and preview helper. Missing playlists and images or GIFs are loaded into the downloader
 * directly, and a cell is tapped to open the dialog. Each test checks what the dialog shows
 * (title, player, quality spinner, zoom image) and that its close paths hide it while the
 * downloader stays on top.
 */
package belritor.video.downloader.forpinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Preview a found item in the dialog (job 6). */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Test
    public void aVideoPlaysItsPlaylistAndListsItsQualities() throws Exception {
        try (TestServer server = VideoDownloadTest.server(false)) {
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = VideoDownloadTest.preview(host, server);
            assertEquals("Download Video", a._lbltitlepreview.getText());
            // The player must play the master playlist clip.m3u8 itself, not one of its quality
            // variants.
            SimpleExoPlayerWrapper.HLSSource source = (SimpleExoPlayerWrapper.HLSSource) act_newdownloader._player.getSource();
            assertEquals(server.url(VideoDownloadTest.HLS + "clip.m3u8"), source.url);
            assertTrue(act_newdownloader._player.getPlaying());
            // The spinner lists the qualities highest first.
            String[] labels = {"720P", "480P", "240P"};
            for (int i = 0; i < 3; i++)
                assertEquals(labels[i], a._spn_hd.getObject().getAdapter().getItem(i).toString());
            assertTrue(a._checkbox1.getVisible());
            assertTrue(a._simpleexoplayerview1.getVisible());
            int panelWidth = ((android.view.View) a._simpleexoplayerview1.getObject().getParent()).getLayoutParams().width;
            // The player is centred across its parent panel. For example, a 600-wide panel and a
            // 400-wide player give left = 300 − 200 = 100.
            assertEquals(panelWidth / 2 - a._simpleexoplayerview1.getWidth() / 2, a._simpleexoplayerview1.getLeft());
            // The back key must close only the dialog; the activity stays on top.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            host.run();
            assertFalse(a._dialog._getvisible());
            assertTrue(host.top() == a);
        }
    }

    @Test
    public void aMissingPlaylistLeavesTheSpinnerEmptyAndItsDownloadFails() throws Exception {
        try (TestServer server = new TestServer()) {
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = (act_newdownloader) host.top();
            // This playlist is not on the server, so no qualities can be read from it.
            DownloaderScreenTest.load(a, server.url("/mc/hls/cd/gone.m3u8"));
            host.run();
            DownloaderScreenTest.tapCell(a, 0);
            host.runUntil(() -> a._dialog._getvisible(), 10000);
            assertEquals(0, a._spn_hd.getSize());
            a._cmd_downloadvid.getObject().performClick();
            host.run();
            // Downloading with an empty spinner shows the same error message as a failed download.
            assertEquals("Has error , please try it again!!",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            a._cmd_closepreview.getObject().performClick();
            host.run();
            assertFalse(a._dialog._getvisible());
        }
    }

    @Test
    public void imagesAndGifsShowInTheZoomView() throws Exception {
        try (TestServer server = new TestServer()) {
            server.put("/i.pinimg.com/750x/pic.jpg", TestServer.png(0xcc3333));
            server.put("/i.pinimg.com/originals/anim.gif", TestServer.png(0x33cc33));
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = (act_newdownloader) host.top();
            DownloaderScreenTest.load(a, server.url("/i.pinimg.com/750x/pic.jpg"));
            DownloaderScreenTest.load(a, server.url("/i.pinimg.com/originals/anim.gif"));
            host.run();
            // Cells follow load order, so index 0 is the JPG and index 1 the GIF.
            DownloaderScreenTest.tapCell(a, 0);
            ImageView zoom = (ImageView) a._zoomimageview1._imageview.getObject();
            // Waits for both the dialog and a drawable in the zoom view, because the image is
            // fetched on a real thread after the tap.
            host.runUntil(() -> a._dialog._getvisible() && zoom.getDrawable() != null, 10000);
            assertEquals("Download Image", a._lbltitlepreview.getText());
            assertFalse(a._simpleexoplayerview1.getVisible());
            assertFalse(a._spn_hd.getVisible());
            assertFalse(a._checkbox1.getVisible());
            // The cancel button is found by its resource id, and it must close the dialog just as
            // the close button does.
            a.findViewById(R.id.cmd_cancel).performClick();
            host.run();
            assertFalse(a._dialog._getvisible());
            DownloaderScreenTest.tapCell(a, 1);
            host.runUntil(() -> a._dialog._getvisible(), 10000);
            assertEquals("Download GIF", a._lbltitlepreview.getText());
        }
    }
}
