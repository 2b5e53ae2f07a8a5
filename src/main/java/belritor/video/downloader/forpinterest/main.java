/*
 * Starts the app and hosts its first screen on top of the B4A activity runtime. onCreate builds
 * processBA once per process, finishes a leftover instance, installs an empty layout and uses
 * WaitForLayout to wait until the layout has a size. afterFirstLayout then creates the activity
 * BA, runs the process and activity globals, and raises activity_create and activity_resume. The
 * static subs handle these events; activity_create loads the layout, prepares pressbacktoexit and
 * hands the launch address to act_newdownloader. mostCurrent, previousOne and isFirst tie the
 * instances together, and the lifecycle callbacks check mostCurrent so that an instance that has
 * been replaced raises no events.
 */
package belritor.video.downloader.forpinterest;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

/**
 * The launcher activity and the start of the app: it shows layout "1" and opens the downloader
 * screen at the address it was started with. Same lifecycle as act_newdownloader.
 */
public class main extends Activity implements B4AActivity {
    /**
     * Set once the layout has a real size; it stops WaitForLayout from running afterFirstLayout
     * twice.
     */
    static boolean afterFirstLayout;
    public static main mostCurrent;
    /**
     * Holds an instance that paused without finishing; a later onCreate finishes it, so only one
     * main stays.
     */
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    /**
     * True until the first activity_create of the process, which receives it as firstTime.
     */
    static boolean isFirst = true;
    /**
     * Makes sure each module's process globals run only once, whichever component calls first.
     */
    private static boolean processGlobalsRun = false;
    public static String _foldername = "";
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    public Common __c = null;
    public pressbacktoexit _pressback = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA lives as long as the process, so a recreated activity reuses it and only has
        // to finish the previous instance.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "belritor.video.downloader.forpinterest",
                    "belritor.video.downloader.forpinterest.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        // Events stay paused, and the old activity BA is dropped, until afterFirstLayout builds a
        // new one.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When this returns true, the layout wait starts here and polls every 5 ms; otherwise it
        // is left to StarterHelper, which was given waitForLayout.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // Skips the setup if another instance became current while the layout was pending.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "belritor.video.downloader.forpinterest",
                    "belritor.video.downloader.forpinterest.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // View ids restart from 0 for each new activity BA.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Process globals run first, then this activity's globals, so _pressback exists before
            // activity_create uses it.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Back goes to activity_keypress in a later message, as in act_newdownloader.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        // On Android 4.3 and later, Back is handled in a later message and onKeyDown returns true
        // at once; activity_keypress then decides whether main finishes.
        if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            HandleKeyDelayed delayed = new HandleKeyDelayed();
            delayed.kc = kc;
            BA.handler.post(delayed);
            return true;
        }
        // Other keys, and Back on older systems, are handled right away; false lets the system
        // handle the key.
        if (new HandleKeyDelayed().runDirectly(kc)) {
            return true;
        }
        return super.onKeyDown(kc, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, fully created instance raises activity_pause; UserClosed is true when
        // the activity is finishing.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // A paused instance that is not finishing is remembered, so that the next onCreate can
            // finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            // Resume is sent through a message, so it runs after the current callback. Before the
            // first layout, activityBA is null and nothing is posted, because afterFirstLayout
            // raises resume itself.
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Runs every module's _process_globals, once per process. The other components call it by
     * reflection before their first sub runs.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                // The calls run in a fixed order: main, starter, the service, sharelib, then the
                // screens. An exception in any of them is rethrown unchecked after the flag is
                // already set, so none of them is retried.
                main._process_globals();
                starter._process_globals();
                downloadservice._process_globals();
                sharelib._process_globals();
                act_newdownloader._process_globals();
                mediaconverter._process_globals();
                savetsfile._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Hidden strings of the app. Nothing is decoded here: the bytes are returned as they are.
     */
    public static String decodeString(byte[] data, int key) {
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Shows layout "1" and opens the downloader screen at the address main was started with.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("1", mostCurrent.activityBA);
        mostCurrent._pressback._initialize(mostCurrent.activityBA, "Press back again to exit");
        // The data string of the launch intent. An intent without data gives null, which is stored
        // as an empty address.
        String address = mostCurrent.getIntent().getDataString();
        act_newdownloader._currentaddress = address == null ? "" : address;
        // Runs on every activity_create, so each time main is recreated it opens act_newdownloader
        // again.
        Common.StartActivity(processBA, act_newdownloader.getObject());
        return "";
    }

    /**
     * Back shows the hint and counts the press; pressbacktoexit exits on two quick presses.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true keeps Back from closing main here; runDirectly finishes main only
            // when keypress returns false.
            mostCurrent._pressback._showexithint();
            return true;
        }
        return false;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _globals() throws Exception {
        // Each activity instance gets a new pressbacktoexit, which activity_create then
        // initializes.
        mostCurrent._pressback = new pressbacktoexit();
        return "";
    }

    public static String _process_globals() throws Exception {
        _foldername = "Video downloader for Pinterest";
        return "";
    }

    /**
     * A download finished: the file name is shown.
     */
    public static String _taive_thanhcong(String fileName) throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Saved: " + fileName), true);
        return "";
    }

    /**
     * starter calls this when _adsremoved changes.
     */
    public static String _update_adsstate() throws Exception {
        Common.LogImpl("", "AdsRemoved: " + starter._adsremoved, 0);
        return "";
    }

    private static class ResumeMessage implements Runnable {
        /**
         * A weak reference, so a queued message does not keep a destroyed activity alive.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            // Raises resume only if the activity that posted the message is still current; a
            // message from a replaced instance is dropped.
            if (current != null && current == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // A null result counts as handled, like true. Only an explicit false lets the key
            // through, and for Back that finishes main.
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Retries every 5 ms until the layout has a width. It then pins the current size into
            // the layout params, so later layout passes keep it, and runs afterFirstLayout once.
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
