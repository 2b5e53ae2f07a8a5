/*
 * Drives the downloader against a local server that serves an HLS master playlist, one media
 * playlist and MPEG-TS segments built with the ffmpeg command line, then checks the output with
 * ffprobe. Each test starts the app through Host, opens the found item's preview with preview, and
 * presses the download button through download, which waits for the main screen and the "Saved"
 * toast. Other tests cover a missing segment, segments that don't decode, and mediaconverter's
 * probe and cancel calls. Their events are caught by recorder subs registered with Common.WaitFor
 * before each call.
 */
package belritor.video.downloader.forpinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;

/** Download a video (job 7); probe and cancel a conversion (job 10). */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    /**
     * Shared prefix of the playlists and segments, so the relative segment names in the playlists
     * resolve under it.
     */
    static final String HLS = "/mc/hls/ab/";

    /** Serves a master playlist, its 720w variant and three MPEG-TS segments of a test pattern with a tone. */
    static TestServer server(boolean secondSegmentMissing) throws Exception {
        File dir = Files.createTempDirectory("hls").toFile();
        // Encodes three seconds of test pattern and sine tone to H.264 and AAC, cut into
        // one-second MPEG-TS files seg0.ts to seg2.ts; -g 10 at 10 frames per second gives a
        // keyframe every second, so each cut can land on one.
        ffmpeg(dir, "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10", "-f", "lavfi", "-i",
                "sine=duration=3", "-c:v", "libx264", "-g", "10", "-c:a", "aac", "-f", "segment", "-segment_time", "1",
                "-segment_format", "mpegts", "seg%d.ts");
        TestServer server = new TestServer();
        // The master lists three variants but only clip_720w.m3u8 is served; preview waits for
        // three entries in _spn_hd, one per variant.
        server.put(HLS + "clip.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=100000\nclip_240w.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=200000\nclip_480w.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=300000\nclip_720w.m3u8\n");
        server.put(HLS + "clip_720w.m3u8", "#EXTM3U\n#EXTINF:1.0,\nseg0.ts\n#EXTINF:1.0,\nseg1.ts\n#EXTINF:1.0,\nseg2.ts\n#EXT-X-ENDLIST\n");
        // With secondSegmentMissing, seg1.ts is left out, so its request gets a 404.
        for (int i = 0; i < 3; i++)
            if (!(secondSegmentMissing && i == 1))
                server.put(HLS + "seg" + i + ".ts", Files.readAllBytes(new File(dir, "seg" + i + ".ts").toPath()));
        server.put("/thumbnails/originals/ab/clip.0000001.jpg", TestServer.png(0x3366cc));
        return server;
    }

    static String ffmpeg(File dir, String... args) throws Exception {
        ArrayList<String> cmd = new ArrayList<>();
        // A leading "ffprobe" selects the ffprobe binary instead of ffmpeg; every argument equal
        // to "ffprobe" is then dropped from the list.
        cmd.add(args[0].equals("ffprobe") ? "ffprobe" : "ffmpeg");
        for (String a : args)
            if (!a.equals("ffprobe"))
                cmd.add(a);
        // Merges stderr into stdout so one reader drains all output; that text becomes the
        // assertion message when the exit code isn't 0.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null;)
                out.append(line).append('\n');
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString().trim();
    }

    /** Opens the preview of the VIDEO item found on the page, as a user's tap does. */
    static act_newdownloader preview(Host host, TestServer server) throws Exception {
        act_newdownloader a = (act_newdownloader) host.top();
        DownloaderScreenTest.load(a, server.url(HLS + "clip.m3u8"));
        host.run();
        DownloaderScreenTest.tapCell(a, 0);
        // Waits up to 10 seconds for the preview dialog to show with its three quality entries.
        host.runUntil(() -> a._dialog._getvisible() && a._spn_hd.getSize() == 3, 10000);
        return a;
    }

    private static ArrayList<String> download(Host host, act_newdownloader a, boolean mp3) throws Exception {
        ArrayList<String> shown = new ArrayList<>();
        // Keeps every text the info label takes, because later progress texts overwrite earlier
        // ones before the test could read them.
        a._lblinfodownload.getObject().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // The checkbox selects MP3 instead of MP4, which changes the file name in the toast waited
        // for below.
        a._checkbox1.setChecked(mp3);
        a._cmd_downloadvid.getObject().performClick();
        // Done only when main is on top and the latest toast names the expected file; the
        // 60-second limit covers both the download and the conversion.
        host.runUntil(() -> host.top() instanceof main && ("Saved: clip_720w" + (mp3 ? ".mp3" : ".mp4"))
                .equals(ShadowToast.getTextOfLatestToast()), 60000);
        // ShadowDialog keeps every dialog that was shown, so the messages of progress dialogs are
        // added too, and the checks find a text whether the label or a dialog showed it.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog)
                shown.add(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
        return shown;
    }

    @Test
    public void downloadsTheSegmentsAndCopiesThemToMp4() throws Exception {
        try (TestServer server = server(false)) {
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = preview(host, server);
            ArrayList<String> shown = download(host, a, false);
            assertTrue(shown.toString(), shown.contains("Downloading 50%"));
            assertTrue(shown.toString(), shown.contains("Converting to video..."));
            File out = new File(starter._sharedpath, "clip_720w.mp4");
            double seconds = Double.parseDouble(ffmpeg(out.getParentFile(), "ffprobe", "-v", "error", "-show_entries",
                    "format=duration", "-of", "csv=p=0", out.getPath()));
            // Three one-second segments should join to about three seconds.
            assertEquals(3.0, seconds, 0.5);
            assertTrue(ffmpeg(out.getParentFile(), "ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                    "-of", "csv=p=0", out.getPath()).contains("video"));
            assertFalse(new File(Common.File.getDirInternalCache(), "clip_720w.mp4").exists());
            for (Class<?> service : new Class<?>[]{savetsfile.class, mediaconverter.class}) {
                android.app.Service s = host.services.get(service).get();
                // Each service must have run in the foreground with notification id 1 and have
                // left the foreground by the end.
                assertEquals(1, shadowOf(s).getLastForegroundNotificationId());
                assertTrue(shadowOf(s).isForegroundStopped());
            }
        }
    }

    @Test
    public void withTheCheckBoxItEncodesMp3() throws Exception {
        try (TestServer server = server(false)) {
            Host host = Host.start(StartTest.ADDRESS);
            ArrayList<String> shown = download(host, preview(host, server), true);
            assertTrue(shown.toString(), shown.contains("Converting to MP3..."));
            File out = new File(starter._sharedpath, "clip_720w.mp3");
            assertEquals("mp3", ffmpeg(out.getParentFile(), "ffprobe", "-v", "error", "-show_entries",
                    "stream=codec_name", "-of", "csv=p=0", out.getPath()));
        }
    }

    @Test
    public void aMissingSegmentEndsTheLoop() throws Exception {
        try (TestServer server = server(true)) {
            Host host = Host.start(StartTest.ADDRESS);
            download(host, preview(host, server), false);
            // seg1.ts is asked for once and gets a 404; seg2.ts is then never requested, so the
            // first missing segment ends the loop.
            assertEquals(1, server.hits(HLS + "seg1.ts"));
            assertEquals(0, server.hits(HLS + "seg2.ts"));
        }
    }

    @Test
    public void aFailedConversionShowsTheErrorAndTheScreenStays() throws Exception {
        try (TestServer server = server(false)) {
            for (int i = 0; i < 3; i++)
                server.put(HLS + "seg" + i + ".ts", "not a video");
            Host host = Host.start(StartTest.ADDRESS);
            act_newdownloader a = preview(host, server);
            a._cmd_downloadvid.getObject().performClick();
            assertEquals("Has error , please try it again!!", ImageDownloadTest.error(host));
            for (Dialog d : ShadowDialog.getShownDialogs())
                assertFalse(d instanceof ProgressDialog && d.isShowing());
            assertTrue(host.top() == a);
            assertFalse(new File(starter._sharedpath, "clip_720w.mp4").exists());
        }
    }

    @Test
    public void probesAndCancelsConversions() throws Exception {
        try (TestServer server = server(false)) {
            Host host = Host.start(StartTest.ADDRESS);
            download(host, preview(host, server), false);
            // Slot 0 takes the result of thongtin, slot 1 that of canceljob and slot 2 that of
            // finishjob; each stays null until its event arrives.
            Object[][] events = new Object[3][];
            BA ba = mediaconverter.processBA;
            // Registered before the call, so the event raised when thongtinfile finishes resumes
            // the recorder instead of running a sub.
            Common.WaitFor("thongtin", ba, recorder(events, 0), null);
            mediaconverter.mostCurrent.thongtinfile(new File(starter._sharedpath, "clip_720w.mp4").getPath());
            host.runUntil(() -> events[0] != null, 10000);
            // The three-second file must report about 3000, so the value is read in milliseconds.
            assertEquals(3000, ((Number) events[0][0]).doubleValue(), 500);
            events[0] = null;
            Common.WaitFor("thongtin", ba, recorder(events, 0), null);
            mediaconverter.mostCurrent.thongtinfile(new File(starter._sharedpath, "missing.mp4").getPath());
            host.runUntil(() -> events[0] != null, 10000);
            // A missing file still raises thongtin, with null as its first value.
            assertNull(events[0][0]);
            // -re reads the 60-second source at real-time speed, so the job is still running when
            // canceljob comes one second later.
            ArrayList<String> args = new ArrayList<>(java.util.Arrays.asList("-y", "-re", "-f", "lavfi", "-i",
                    "testsrc=duration=60", new File(starter._sharedpath, "slow.mp4").getPath()));
            Common.WaitFor("finishjob", ba, recorder(events, 2), null);
            mediaconverter.mostCurrent.ThucHienConvertDaLuong(ba, "startjob", args, "");
            Thread.sleep(1000);
            Common.WaitFor("canceljob", ba, recorder(events, 1), null);
            mediaconverter.mostCurrent.canceljob();
            host.runUntil(() -> events[1] != null && events[2] != null, 10000);
            assertEquals("ERROR", events[2][0]);
        }
    }

    /**
     * The returned sub stores the event's parameters in events[i], the slot the test then polls.
     */
    private static BA.ResumableSub recorder(Object[][] events, int i) {
        return new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
                events[i] = result;
            }
        };
    }
}
