/*
 * Tests the start-up chain and the exit gesture. Host.start opens main with an address; main must
 * prepare the database file and the shared folder, lay out its views as its designer script places
 * them, and open the downloader with the address in the bar. The exit test returns to main and
 * checks that a single back press only shows a hint, while two quick presses kill the process.
 */
package belritor.video.downloader.forpinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import anywheresoftware.b4a.BALayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The start (job 1), main's layout and its designer script (job 13), back twice to exit (job 12). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The default address that every other test class starts with.
     */
    static final String ADDRESS = "https://www.pinterest.com/pin/1234/";

    /** Also the README's start: -Durl=... gives the address, and the screen is printed. */
    @Test
    public void startsTheStarterThenMainThenTheDownloaderAtTheAddress() throws Exception {
        String url = System.getProperty("url", "");
        // A missing or empty url property falls back to ADDRESS.
        String address = url.isEmpty() ? ADDRESS : url;
        Host host = Host.start(address);
        // Stack index 0 is main, which stays below the downloader that it opened.
        Activity m = host.stack.get(0).get();
        // Prints main's screen and then the top screen, so a run started with -Durl shows what
        // both display.
        System.out.println(host.screen(m) + "\n\n" + host.screen());
        assertTrue(m instanceof main);
        assertTrue(new File(m.getFilesDir(), "downloaddb.dat").isFile());
        // The shared folder must be the app's external files folder, and it must exist.
        assertEquals(m.getExternalFilesDir(null).getPath(), new File(starter._sharedpath).getPath());
        assertTrue(new File(starter._sharedpath).isDirectory());
        // The designer script must place lblhelp exactly over pnl_shaddow: same left, top, width
        // and height.
        BALayout.LayoutParams help = params(m, R.id.lblhelp), shadow = params(m, R.id.pnl_shaddow);
        assertEquals(shadow.left, help.left);
        assertEquals(shadow.top, help.top);
        assertEquals(shadow.width, help.width);
        assertEquals(shadow.height, help.height);
        assertEquals(0, params(m, R.id.xclv).left);
        // xclv must span main's whole layout, from 0 to its full width.
        assertEquals(((main) m).layout.getWidth(), params(m, R.id.xclv).width);
        assertTrue(host.top() instanceof act_newdownloader);
        assertEquals(address, ((act_newdownloader) host.top())._txtcurrentaddress._gettext());
    }

    private static BALayout.LayoutParams params(Activity a, int id) {
        View v = a.findViewById(id);
        // The cast throws ClassCastException if the view's parent is not a BALayout.
        return (BALayout.LayoutParams) v.getLayoutParams();
    }

    @Test
    public void backTwiceInQuickSuccessionExitsAndOnceShowsTheHint() throws Exception {
        Host host = Host.start(ADDRESS);
        // Finishing the downloader makes run resume main, so the back presses reach main.
        host.top().finish();
        host.run();
        main m = (main) host.top();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds pass on the looper's clock, so the earlier press no longer counts towards
        // an exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(host.exited());
        // Two presses with no time between them must exit; runUntil waits up to 5 s for the
        // process kill.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.runUntil(host::exited, 5000);
    }
}
