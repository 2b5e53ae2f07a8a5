/*
 * Tests the download of a single image. previewAndDownload loads the image URL into the downloader
 * and opens the preview of the first cell. It attaches a watcher that records each text shown on
 * the progress label, then presses download. Each test then waits for one of two endings: the
 * "Saved" toast back on main, or the error dialog.
 */
package belritor.video.downloader.forpinterest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

/** Download an image or GIF through downloadservice (job 8). */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {
    /**
     * An /originals/ path, so the item is listed as an image, and photo.jpg is the name it must be
     * saved under.
     */
    static final String IMAGE = "/i.pinimg.com/originals/ab/photo.jpg";

    private static act_newdownloader previewAndDownload(Host host, TestServer server, ArrayList<String> shown)
            throws Exception {
        act_newdownloader a = (act_newdownloader) host.top();
        DownloaderScreenTest.load(a, server.url(IMAGE));
        host.run();
        DownloaderScreenTest.tapCell(a, 0);
        // The preview opens only after a fetch on a real thread, so the test waits up to 10 s for
        // the dialog.
        host.runUntil(() -> a._dialog._getvisible(), 10000);
        // The watcher is added before the click so that every progress text from the start of the
        // download is caught.
        a._lblinfodownload.getObject().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        a._cmd_downloadvid.getObject().performClick();
        return a;
    }

    /** Waits for the download error's message box and returns its message. */
    static String error(Host host) throws Exception {
        // The wait ends only on a dialog titled exactly "Unknow error!"; it allows 60 s because
        // the failing download runs on a real thread.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Unknow error!".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 60000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void savesTheImageUnderItsFileNameWithProgress() throws Exception {
        // 400,000 random bytes with seed 7, so every run sees the same data. The bytes are
        // compared one for one with the saved file, so the app must store what it received
        // unchanged.
        byte[] image = new byte[400_000];
        new Random(7).nextBytes(image);
        try (TestServer server = new TestServer().put(IMAGE, image)) {
            // A slow server spreads the transfer out, so at least one in-between percentage
            // reaches the label.
            server.slow = true;
            Host host = Host.start(StartTest.ADDRESS);
            ArrayList<String> shown = new ArrayList<>();
            previewAndDownload(host, server, shown);
            host.runUntil(() -> host.top() instanceof main && "Saved: photo.jpg".equals(ShadowToast.getTextOfLatestToast()), 20000);
            assertArrayEquals(image, Files.readAllBytes(new File(starter._sharedpath, "photo.jpg").toPath()));
            // The pattern needs one or two integer digits and an optional decimal part, for
            // example "Downloading... 37.5 %". "100 %" does not match, so a value below 100 must
            // have been shown.
            assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("Downloading\\.\\.\\. \\d{1,2}(\\.\\d+)? %")));
        }
    }

    @Test
    public void aFailedDownloadShowsTheErrorLeavesNoFileAndTheScreenStays() throws Exception {
        // Nothing is registered on this server, so the image request gets no content and the
        // download must fail.
        try (TestServer server = new TestServer()) {
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = previewAndDownload(host, server, new ArrayList<>());
            assertEquals("Has error , please try it again!!", error(host));
            // After the failure the progress bar is hidden, no file is left, and the downloader
            // stays on top.
            assertFalse(a._anotherprogressbar1._mbase.getVisible());
            assertFalse(new File(starter._sharedpath, "photo.jpg").exists());
            assertTrue(host.top() == a);
            assertNotEquals("Saved: photo.jpg", ShadowToast.getTextOfLatestToast());
        }
    }
}
