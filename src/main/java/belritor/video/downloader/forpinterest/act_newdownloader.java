/*
 * Runs a screen that loads a web page in an embedded WebView, watches the resources the page
 * loads, and collects video playlists, GIFs and images as thumbnails in a horizontal RecyclerView.
 * Tapping a thumbnail opens a preview dialog. Videos play through ExoPlayer with a quality spinner
 * filled from the master playlist, and other media show in a zoomable image. The download button
 * either passes the segment list of the chosen quality to the savetsfile service, or passes the
 * media URL to downloadservice with this class as target and dd as event name. The Activity
 * lifecycle methods forward to the process-wide processBA, which raises the static underscore
 * subs, and those reach the live screen through mostCurrent. Asynchronous steps are ResumableSub
 * state machines whose resume method is entered again with each awaited result.
 */
package belritor.video.downloader.forpinterest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SimpleExoPlayerViewWrapper;
import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.aghajari.freerv.Amir_RVAdapter;
import com.aghajari.freerv.Amir_RVUtils;
import com.aghajari.freerv.Amir_RecyclerView;

import ir.aghajari.retrofitglide.Amir_Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webkit.DefaultJavascriptInterface;
import uk.co.martinpearman.b4a.webkit.DefaultWebChromeClient;
import uk.co.martinpearman.b4a.webkit.DefaultWebViewClient;
import uk.co.martinpearman.b4a.webkit.WebViewExtras;

public class act_newdownloader extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout sees the layout reach a nonzero width, and reset to false in every
     * onCreate. A new instance therefore waits for its own measured layout before afterFirstLayout
     * builds activityBA.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * pointing at this instance.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * The instance the static subs act on. onCreate and onResume set it, and onPause clears it
     * unless dontPause is set. The UI subs dereference it without a check, so they must run only
     * while a screen is current.
     */
    public static act_newdownloader mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it if
     * it is still alive and is not the new instance, so an older screen does not stay behind the
     * new one. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Built by the first onCreate in the process and kept across instances. It holds the loaded
     * sub table and raises every event and resumable sub, and each lifecycle method dereferences
     * it.
     */
    public static BA processBA;
    /**
     * True until activity_create has been raised once in this process. It reaches _activity_create
     * as firstTime, so the shared player is initialized only by the first instance.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Process global, so it outlives each activity. _process_globals creates it, _activity_create
     * initializes it on first creation only, and ShowPreview prepares it with each video playlist.
     */
    public static SimpleExoPlayerWrapper _player = null;
    /**
     * Process global holding the page to open. _process_globals resets it to empty, and
     * _activity_create writes it into the address bar and loads it.
     */
    public static String _currentaddress = "";
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * This field and the next cache whether activity_keypress and activity_keyup exist. Null means
     * the lookup has not run yet, so each subExists lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public Amir_RecyclerView _recycler = null;
    /**
     * The list the recycler reads through _recycler_getitemcount and _recycler_onbindviewholder.
     * _setuprecycler points it at _mediaitems, so both names share one list and every
     * _addmediaitem shows up here.
     */
    public List _items = null;
    public WebViewWrapper _wvloader = null;
    public WebViewExtras _webextras = null;
    public DefaultWebChromeClient _webchromeclient = null;
    public DefaultJavascriptInterface _jsinterface = null;
    public ProgressBarWrapper _progressbar1 = null;
    public PanelWrapper _pnlresult = null;
    /**
     * Media maps with the keys title, type, thumbnail and url, each added through _addmediaitem,
     * which uses _containsurl to keep the url values distinct.
     */
    public List _mediaitems = null;
    public ButtonWrapper _button2 = null;
    public b4xdialog _dialog = null;
    public SimpleExoPlayerViewWrapper _simpleexoplayerview1 = null;
    public SpinnerWrapper _spn_hd = null;
    public ButtonWrapper _cmd_downloadvid = null;
    public zoomimageview _zoomimageview1 = null;
    public ButtonWrapper _cmd_closepreview = null;
    public LabelWrapper _lbltitlepreview = null;
    public AdViewWrapper _adview = null;
    public anotherprogressbar _anotherprogressbar1 = null;
    public LabelWrapper _lblemty = null;
    public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
    public urlview _txtcurrentaddress = null;
    public LabelWrapper _lblinfodownload = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public downloadservice _downloadservice = null;
    public hu2s _hu2s = null;
    public srv_clip _srv_clip = null;
    public sharelib _sharelib = null;
    public act_shareurl _act_shareurl = null;
    public mediaconverter _mediaconverter = null;
    public savetsfile _savetsfile = null;
    public statemanager _statemanager = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Sets up the window but defers the BA work. The views and subs of this screen are created
     * only in afterFirstLayout, once WaitForLayout sees a measured layout, because _setuprecycler
     * and the preview sizes are computed from real widths and heights.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // Only the first instance in a process creates processBA and loads the sub table. Later
        // instances reuse it and instead finish the previous instance if it is still alive.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "belritor.video.downloader.forpinterest",
                    "belritor.video.downloader.forpinterest.act_newdownloader");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (act_newdownloader).");
                activity.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout or a ResumeMessage unpauses it. The
        // old activityBA link is dropped so that nothing reaches this instance's views before they
        // exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // WaitForLayout is handed to the starter helper. This post starts the 5 ms layout polling
        // here only when that call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Builds the activity-level BA and then raises activity_create and activity_resume. The first
     * this == mostCurrent check skips all of it when a newer instance took over during the wait.
     * The second repeats the check after activity_create, which may finish or replace the screen.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "belritor.video.downloader.forpinterest",
                    "belritor.video.downloader.forpinterest.act_newdownloader");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true,
                        "belritor.video.downloader.forpinterest.act_newdownloader", processBA, activityBA, _activity,
                        Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Both kinds of globals must exist before activity_create, which uses _player and the
            // view and helper fields that _globals creates.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (act_newdownloader) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (act_newdownloader) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is looked up by reflection so the options menu is rebuilt
                // after the subs have added their items. A failure is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Returns false, so no menu is shown, when no hook handles the menu and no item was added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a sub handles its click, which
            // onOptionsItemSelected raises. Reflection is used for the call, and any failure is
            // only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            // The item goes to the action bar only when it fits there.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Event names are lowercased with the BA culture. An item registered under mnuSave
                // therefore raises mnusave_click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // android.R.id.home is the action bar home button enabled in onCreateOptionsMenu.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return act_newdownloader.class;
    }

    /**
     * Hooks get the key first. Otherwise activity_keypress decides, and the platform default
     * handles the key when that sub is absent, or when it returns false for a key other than back.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On API 18 and later, back is handled in a later message instead of
                // during the key event. onKeyDown reports it handled at once, whatever the sub
                // later returns.
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // runDirectly returns true when the key is consumed, including the case where the
                // sub returns false for back and the activity is finished.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null result, as from a sub that returns nothing, counts as handled, the same
                // as true.
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent for subs that read it after the
        // call.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Only the current instance, with _activity already built, reports the pause. An older
     * instance that pauses after a newer one has started does nothing here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (act_newdownloader) Pause, UserClosed = " + activityBA.activity.isFinishing()
                        + " **");
            } else {
                BA.LogInfo("** Activity (act_newdownloader) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * On first start activityBA is still null and afterFirstLayout raises activity_resume itself.
     * On later resumes the event is posted, so it runs after the platform has finished resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to processBA without a super call. The hook gets the two codes but not the
        // intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the _globals sub, which gives the current instance fresh wrappers for every view
        // and helper field.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult event per permission. The flag is true when the
     * permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is read at the same index as permissions, so each permission pairs with
            // its own result.
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Reaches main's static initializeProcessGlobals by reflection. Any failure, including a
     * missing class or method, is rethrown unchecked and propagates out of afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs once per instance after the first layout. It loads xml_mainsave, styles the page
     * progress bar, prepares the preview dialog, makes _mediaitems the recycler's list, and starts
     * loading _currentaddress.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        if (firstTime) {
            _player.Initialize(processBA, "player");
        }
        mostCurrent._activity.LoadLayout("xml_mainsave", mostCurrent.activityBA);
        GradientDrawable drawable = new GradientDrawable();
        android.graphics.drawable.GradientDrawable.Orientation orientation = BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM");
        // Both gradient stops use the same color, so the result is a solid green fill with 3 dip
        // rounded corners.
        int[] gradientColors = new int[2];
        gradientColors[0] = Colors.RGB(78, 195, 82);
        gradientColors[1] = Colors.RGB(78, 195, 82);
        drawable.Initialize(orientation, gradientColors);
        drawable.setCornerRadius(Common.DipToCurrent(3));
        // The drawable goes through _applyclipdrawable so that it fills only the progressed part
        // of the bar instead of the whole bar.
        _applyclipdrawable(mostCurrent._progressbar1, drawable.getObject());
        // The dialog is initialized with the activity's root view as its parent.
        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                mostCurrent._activity.getObject()));
        // _mediaitems must be initialized before _setuprecycler, which makes _items point at this
        // same list.
        mostCurrent._mediaitems.Initialize();
        _setuprecycler(mostCurrent._mediaitems);
        // The address bar shows the starting URL before the page loads. _wvloadercl_overrideurl
        // and _wvloadercl_pagefinished keep it current afterwards.
        mostCurrent._txtcurrentaddress._getaddressbar().setText(BA.ObjectToCharSequence(_currentaddress));
        _openpinterest(_currentaddress);
        return "";
    }

    /**
     * Returning true consumes the key. Back while the preview dialog is open only closes the
     * dialog. Every other case returns false, and HandleKeyDelayed then finishes the activity for
     * back.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && mostCurrent._dialog._getvisible()) {
            // -3 = DialogResponse_Cancel
            mostCurrent._dialog._close(-3);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * The banner ad callbacks in this group only write to the log.
     */
    public static String _bannerad_onbannerclick() throws Exception {
        Common.LogImpl("514483458", "OnBannerClick event fire", 0);
        return "";
    }

    public static String _bannerad_onbannerfailedtoload(String reason) throws Exception {
        Common.LogImpl("514417922", reason, 0);
        return "";
    }

    public static String _bannerad_onbannerleftapplication() throws Exception {
        Common.LogImpl("514548994", "OnBannerLeftApplication event fire", 0);
        return "";
    }

    public static String _bannerad_onbannerloaded() throws Exception {
        Common.LogImpl("514352386", "OnBannerLoaded event fire", 0);
        return "";
    }

    /**
     * Clearing _mediaitems also empties _items, which is the same list. The next count query
     * returns 0 and shows the empty-state label.
     */
    public static String _button2_click() throws Exception {
        mostCurrent._mediaitems.Clear();
        mostCurrent._recycler.getAdapter2().NotifyDataSetChanged();
        return "";
    }

    /**
     * Takes a percentage. The bar gets the value truncated to int, while the label keeps up to two
     * decimals: 42.756 puts the bar at 42 and shows Downloading 42.76%.
     */
    public static String _capnhat_giatriloading(double value) throws Exception {
        Common.LogImpl("557409537", BA.NumberToString(value), 0);
        mostCurrent._anotherprogressbar1._setisdownloading(true);
        mostCurrent._anotherprogressbar1._setprogress((int) value);
        mostCurrent._lblinfodownload.setText(BA.ObjectToCharSequence("Downloading " + Common.NumberFormat(value, 0, 2) + "%"));
        return "";
    }

    /**
     * Closes with result 0, not the -3 used by the other close paths. ShowPreview reaches the same
     * end for any result.
     */
    public static String _cmd_cancel_click() throws Exception {
        mostCurrent._dialog._close(0);
        return "";
    }

    public static String _cmd_close_search_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _cmd_closepreview_click() throws Exception {
        if (mostCurrent._dialog._getvisible()) {
            // -3 = DialogResponse_Cancel
            mostCurrent._dialog._close(-3);
        }
        return "";
    }

    /**
     * Starts the download resumable sub. The click handler returns as soon as the sub first waits.
     */
    public static void _cmd_downloadvid_click() throws Exception {
        new ResumableSub_cmd_downloadvid_Click(null).resume(processBA, null);
    }

    public static void _complete(List ok) throws Exception {}

    /**
     * Raised by the clickable span from _contactuslink with the clicked text as tag. The report it
     * sends carries the address bar's current URL.
     */
    public static String _contact_us2_click(Object tag) throws Exception {
        Common.LogImpl("514811137", "You have clicked on contact us: " + Common.SmartStringFormatter("", tag), 0);
        sharelib._sendreport(mostCurrent.activityBA, "Can not found media to download ",
                mostCurrent._txtcurrentaddress._gettext());
        return "";
    }

    /**
     * Builds underlined, colored text whose click raises contact_us2_click with text as the tag.
     * PopAll closes the underline, color and clickable spans together. The span responds only
     * after EnableClickEvents is called on the label that shows it, as _setuprecycler does.
     */
    public static CSBuilder _contactuslink(String text) throws Exception {
        return new CSBuilder().Initialize().Underline().Color(-16723713).Clickable(processBA, "contact_us2", text)
                .Append(BA.ObjectToCharSequence(text)).PopAll();
    }

    /**
     * Linear scan that compares the url entry of each stored map with the url entry of mapvao. It
     * returns true at the first match and false for an empty list.
     */
    public static boolean _containsurl(Map mapvao) throws Exception {
        BA.IterableList list = mostCurrent._mediaitems;
        int size = list.getSize();
        for (int i = 0; i < size; i++) {
            if (((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) list.Get(i))).Get("url")
                    .equals(mapvao.Get("url"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the finished job to ResumableSub_dd_Complete, which copies the file out and runs the
     * finish step.
     */
    public static void _dd_complete(httpjob job) throws Exception {
        new ResumableSub_dd_Complete(null, job).resume(processBA, null);
    }

    /**
     * Raised with byte counts. For example, 512 of 2048 gives 25, shown as Downloading... 25 %
     * with the bar at 25, while 1 of 3 gives 33.33 and puts the bar at 33. Any failure while
     * updating the views is logged and ignored.
     */
    public static String _dd_progress(long progress, long total) throws Exception {
        String percentage = Common.NumberFormat((double) progress / total * 100.0, 0, 2);
        try {
            mostCurrent._lblinfodownload.setText(BA.ObjectToCharSequence("Downloading... " + percentage + " %"));
            mostCurrent._anotherprogressbar1._setprogress((int) Double.parseDouble(percentage));
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("516973832", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * Returns the text after the last slash. A path ending in /a/b.jpg gives b.jpg, a string with
     * no slash comes back whole, and one ending in a slash gives an empty string.
     */
    public static String _getfilename(String strPath) throws Exception {
        return strPath.substring(strPath.lastIndexOf("/") + 1);
    }

    /**
     * Drops the last path segment, so a playlist URL ending in /hls/master.m3u8 gives the URL up
     * to /hls. A single leading slash, as in /x, gives /. The path must contain a slash, or
     * substring throws on the index -1.
     */
    public static String _getparentpath(String strPath) throws Exception {
        String parent;
        if (strPath.equals("/")) {
            parent = "/";
        } else {
            int lastSlash = strPath.lastIndexOf("/");
            String trimmed = lastSlash == strPath.length() - 1 ? strPath.substring(0, lastSlash) : strPath;
            // the index is taken from the untrimmed path
            parent = trimmed.substring(0, lastSlash == 0 ? 1 : lastSlash);
        }
        return parent;
    }

    public static float _gettextheight(LabelWrapper lbl) throws Exception {
        return new Amir_RVUtils().GetTextHeight(lbl.getObject(), BA.ObjectToCharSequence(lbl.getText()));
    }

    /**
     * Runs before activity_create for each new instance and gives it new, uninitialized wrappers,
     * so no view state carries over from an earlier instance.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._recycler = new Amir_RecyclerView();
        mostCurrent._items = new List();
        mostCurrent._wvloader = new WebViewWrapper();
        mostCurrent._webextras = new WebViewExtras();
        mostCurrent._webchromeclient = new DefaultWebChromeClient();
        mostCurrent._jsinterface = new DefaultJavascriptInterface();
        mostCurrent._progressbar1 = new ProgressBarWrapper();
        mostCurrent._pnlresult = new PanelWrapper();
        mostCurrent._mediaitems = new List();
        mostCurrent._button2 = new ButtonWrapper();
        mostCurrent._dialog = new b4xdialog();
        mostCurrent._simpleexoplayerview1 = new SimpleExoPlayerViewWrapper();
        mostCurrent._spn_hd = new SpinnerWrapper();
        mostCurrent._cmd_downloadvid = new ButtonWrapper();
        mostCurrent._zoomimageview1 = new zoomimageview();
        mostCurrent._cmd_closepreview = new ButtonWrapper();
        mostCurrent._lbltitlepreview = new LabelWrapper();
        mostCurrent._adview = new AdViewWrapper();
        mostCurrent._anotherprogressbar1 = new anotherprogressbar();
        mostCurrent._lblemty = new LabelWrapper();
        mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._txtcurrentaddress = new urlview();
        mostCurrent._lblinfodownload = new LabelWrapper();
        return "";
    }

    /**
     * Finish step shared by both download paths. It hides any progress dialog, closes the preview,
     * passes the file name to main's TaiVe_ThanhCong through a delayed call, and closes this
     * screen.
     */
    public static String _onconvertdone(String fileName) throws Exception {
        Common.LogImpl("516515074", "An process convert", 0);
        Common.ProgressDialogHide();
        // -3 = DialogResponse.CANCEL
        mostCurrent._dialog._close(-3);
        Common.CallSubDelayed2(processBA, main.getObject(), "TaiVe_ThanhCong", fileName);
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Sender is the transparent overlay created in _recycler_oncreateviewholder, whose tag
     * _binditem set to the item's map. ShowPreview hides the loading dialog shown here once the
     * preview dialog is up.
     */
    public static String _itemaction_click() throws Exception {
        PanelWrapper self = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) Common.Sender(mostCurrent.activityBA));
        Map d = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) self.getTag());
        Common.LogImpl("515794182", BA.ObjectToString(d), 0);
        Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Loading...Please wait..."));
        _showpreview(d);
        return "";
    }

    public static String _lblemty_click() throws Exception {
        Common.LogImpl("517563649", "email vi ko tim thay", 0);
        return "";
    }

    /**
     * Each call builds its own Glide wrapper. Center crop fills the thumbnail without stretching,
     * and only the decoded resource is cached on disk.
     */
    public static String _loadcentercrop(ImageViewWrapper view, String url) throws Exception {
        Amir_Glide glide = new Amir_Glide();
        glide.Initializer(processBA).Default();
        glide.LoadWith().URI(url).Apply(glide.getRO().CenterCrop().DiskCacheStrategy("RESOURCE"))
                .Into(view.getObject());
        return "";
    }

    /**
     * Loads the whole image with no crop or cache options, for the zoomable preview.
     */
    public static String _loadimage(ImageViewWrapper view, String url) throws Exception {
        Amir_Glide glide = new Amir_Glide();
        glide.Initializer(processBA).Default();
        glide.LoadWith().URI(url).Into(view.getObject());
        return "";
    }

    /**
     * Starts the WebView setup sub and returns a wrapper that a caller can await. _activity_create
     * starts it without waiting.
     */
    public static Common.ResumableSubWrapper _openpinterest(String diachi) throws Exception {
        ResumableSub_openpinterest rsub = new ResumableSub_openpinterest(null, diachi);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Resets the process globals. The player is created here but initialized later in
     * _activity_create.
     */
    public static String _process_globals() throws Exception {
        _player = new SimpleExoPlayerWrapper();
        _currentaddress = "";
        return "";
    }

    /**
     * The adapter calls this whenever it needs the count, so it is also where the empty-state
     * label is toggled: it is visible exactly when the list is empty.
     */
    public static int _recycler_getitemcount() throws Exception {
        if (mostCurrent._items.getSize() == 0) {
            mostCurrent._lblemty.setVisible(true);
        } else {
            mostCurrent._lblemty.setVisible(false);
        }
        return mostCurrent._items.getSize();
    }

    /**
     * Looks up the map at position in _items. A position beyond the list size would throw, so the
     * count and the list must change together, as _addmediaitem and _button2_click ensure by
     * notifying after each change.
     */
    public static String _recycler_onbindviewholder(PanelWrapper itemView, int position) throws Exception {
        _binditem(itemView,
                (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                (Map.MyMap) mostCurrent._items.Get(position)),
                position, mostCurrent._recycler.getLayoutType(), 2);
        return "";
    }

    /**
     * The order of the children is the contract with _binditem: image at index 0, title label at
     * 1, click overlay at 2. The sizes given here are provisional, because _binditem lays the
     * views out again from the item view's size on every bind.
     */
    public static String _recycler_oncreateviewholder(PanelWrapper pnl, int vt) throws Exception {
        ImageViewWrapper img = new ImageViewWrapper();
        img.Initialize(mostCurrent.activityBA, "Image");
        img.setGravity(Gravity.FILL);
        img.setColor(Colors.Gray);
        pnl.AddView(img.getObject(), Common.DipToCurrent(8), Common.DipToCurrent(8), pnl.getWidth(),
                pnl.getWidth());
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(mostCurrent.activityBA, "Title");
        lbl.setGravity(Gravity.CENTER);
        lbl.setTextColor(Colors.White);
        lbl.setColor(Colors.ARGB(190, 96, 96, 96));
        lbl.setTypeface(TypefaceWrapper.getFONTAWESOME());
        lbl.setTextSize(15.0F);
        pnl.AddView(lbl.getObject(), Common.DipToCurrent(8) + img.getLeft() + img.getWidth(), Common.DipToCurrent(8),
                pnl.getWidth() - (img.getLeft() + img.getWidth() + Common.DipToCurrent(16)),
                Common.DipToCurrent(32));
        ColorDrawable cd2 = new ColorDrawable();
        cd2.Initialize(Colors.ARGB(190, 96, 96, 96), Common.DipToCurrent(5));
        lbl.setBackground(cd2.getObject());
        // transparent panel on top that receives the item clicks
        PanelWrapper pnlItemAction = new PanelWrapper();
        pnlItemAction.Initialize(mostCurrent.activityBA, "ItemAction");
        pnlItemAction.setColor(Colors.Transparent);
        pnlItemAction.BringToFront();
        pnl.AddView(pnlItemAction.getObject(), 0, 0, pnl.getWidth(), pnl.getHeight());
        return "";
    }

    /**
     * Lays out and fills one recycled item view. A title other than VIDEO, GIF or IMAGE leaves the
     * label text from the previous bind. The overlay's tag carries the map to _itemaction_click.
     */
    public static String _binditem(PanelWrapper itemView, Map m, int position, int layoutType, int dataType)
            throws Exception {
        ImageViewWrapper imWrapper = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) itemView.GetView(0).getObject());
        LabelWrapper lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) itemView.GetView(1).getObject());
        PanelWrapper pnlItemAction = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) itemView.GetView(2).getObject());
        // Each title text is preceded by a glyph from the icon font set on the label. GIF and
        // IMAGE use the same glyph code.
        if (m.Get("title").equals("VIDEO")) {
            lbl.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61501))) + " "
                    + BA.ObjectToString(m.Get("title"))));
        }
        if (m.Get("title").equals("GIF")) {
            lbl.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61893))) + " "
                    + BA.ObjectToString(m.Get("title"))));
        }
        if (m.Get("title").equals("IMAGE")) {
            lbl.setText(BA.ObjectToCharSequence(BA.ObjectToString(Character.valueOf(Common.Chr(61893))) + " "
                    + BA.ObjectToString(m.Get("title"))));
        }
        // The image keeps 8 dip on each side, 4 dip at the top and 12 dip less height. An item 285
        // px wide at density 3 gives an image 285 - 48 = 237 px wide.
        imWrapper.SetLayout(Common.DipToCurrent(8), Common.DipToCurrent(4), itemView.getWidth() - Common.DipToCurrent(16),
                itemView.getHeight() - Common.DipToCurrent(12));
        lbl.SetLayout(Common.DipToCurrent(10), Common.DipToCurrent(6),
                imWrapper.getWidth() - Common.DipToCurrent(6), Common.DipToCurrent(30));
        _loadcentercrop(imWrapper, BA.ObjectToString(m.Get("thumbnail")));
        pnlItemAction.setTag(m.getObject());
        pnlItemAction.setHeight(itemView.getHeight());
        return "";
    }

    /**
     * Downloads the master playlist and fills the quality spinner. The returned wrapper lets
     * ShowPreview wait for it.
     */
    public static Common.ResumableSubWrapper _loadm3u8qualities(String linkm3u8) throws Exception {
        ResumableSub_loadm3u8qualities rsub = new ResumableSub_loadm3u8qualities(null, linkm3u8);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    public static void _jobdone(httpjob j) throws Exception {}

    /**
     * Downloads one quality's playlist. The awaited result is the list of absolute segment URLs.
     */
    public static Common.ResumableSubWrapper _loadm3u8segments(String linkm3u8) throws Exception {
        ResumableSub_loadm3u8segments rsub = new ResumableSub_loadm3u8segments(null, linkm3u8);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    public static String _sectionholder_click() throws Exception {
        Common.LogImpl("515728641", "1112", 0);
        return "";
    }

    /**
     * A ColorStateList uses the first state set that matches, so the order matters. A checked box
     * takes checkedColor even when disabled, an enabled unchecked box takes uncheckedColor, and a
     * disabled unchecked box takes disabledColor. setButtonTintList is called through JavaObject
     * on the underlying view.
     */
    public static String _tintcheckbox(CompoundButtonWrapper.CheckBoxWrapper checkBox,
            int checkedColor, int uncheckedColor, int disabledColor) throws Exception {
        int[][] states = new int[3][];
        for (int i = 0; i < states.length; i++) {
            states[i] = new int[1];
        }
        states[0][0] = android.R.attr.state_checked;
        states[1][0] = android.R.attr.state_enabled;
        states[2][0] = -android.R.attr.state_enabled;
        int[] colors = {checkedColor, uncheckedColor, disabledColor};
        JavaObject colorStateList = new JavaObject();
        colorStateList.InitializeNewInstance("android.content.res.ColorStateList", new Object[]{states, colors});
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), checkBox.getObject()))
                .RunMethod("setButtonTintList", new Object[]{colorStateList.getObject()});
        return "";
    }

    /**
     * Wraps drawable in a ClipDrawable clipped horizontally from the left, so only the part that
     * matches the current level shows. It then puts this into the progress layer of the bar's
     * progress drawable. The type names passed to Reflection pick the constructor and
     * setDrawableByLayerId overloads, and the progress drawable must be a layer drawable with a
     * progress layer.
     */
    public static String _applyclipdrawable(ProgressBarWrapper progressbar, Object drawable) throws Exception {
        Reflection r = new Reflection();
        Object[] args = new Object[3];
        args[0] = drawable;
        args[1] = Gravity.LEFT;
        args[2] = ClipDrawable.HORIZONTAL;
        Object clipDrawable = r.CreateObject2("android.graphics.drawable.ClipDrawable", args,
                new String[]{"android.graphics.drawable.Drawable", "java.lang.int", "java.lang.int"});
        r.Target = progressbar.getObject();
        r.Target = r.RunMethod("getProgressDrawable");
        r.RunMethod4("setDrawableByLayerId",
                new Object[]{r.GetStaticField("android.R$id", "progress"), clipDrawable},
                new String[]{"java.lang.int", "android.graphics.drawable.Drawable"});
        return "";
    }

    /**
     * A typeConvert of 1 shows the video message, and any other value shows the MP3 message.
     * _onconvertdone or _xongxuoi_loi hides it.
     */
    public static String _show_progressconvert(int typeConvert) throws Exception {
        if (typeConvert == 1) {
            Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Converting to video..."));
        } else {
            Common.ProgressDialogShow(mostCurrent.activityBA, BA.ObjectToCharSequence("Converting to MP3..."));
        }
        return "";
    }

    public static void _showpreview(Map mapvao) throws Exception {
        new ResumableSub_ShowPreview(null, mapvao).resume(processBA, null);
    }

    /**
     * With fromFirst the search starts at the first start marker, otherwise at the last one. The
     * result ends at the first end marker found from that position. For example, abc_720w.m3u8
     * with _ and . gives 720w. Both markers must be present in that order, or substring throws.
     */
    public static String _extractbetween(String text, String start, String end, boolean fromFirst) throws Exception {
        String result;
        if (fromFirst) {
            int i1 = text.indexOf(start);
            int i2 = text.indexOf(end, i1);
            result = text.substring(i1 + start.length(), i2);
        } else {
            int i1 = text.lastIndexOf(start);
            int i2 = text.indexOf(end, i1);
            result = text.substring(i1 + start.length(), i2);
        }
        return result;
    }

    /**
     * Replaces any earlier recycler, points _items at l, builds a horizontal list with events
     * named Recycler, prepares the empty-state text, and adds the recycler to fill pnlresult.
     */
    public static String _setuprecycler(List l) throws Exception {
        if (mostCurrent._recycler.IsInitialized()) {
            mostCurrent._recycler.RemoveView();
        }
        mostCurrent._items.Initialize();
        mostCurrent._items = l;
        mostCurrent._recycler.Initializer(processBA, "Recycler").ListView().Horizontal().Build();
        CSBuilder csb = new CSBuilder();
        csb.Initialize().Size(15)
                .Append(BA.ObjectToCharSequence("Your videos/gifs/images will be here....\nIf you can not find, please "))
                .Append(BA.ObjectToCharSequence(_contactuslink("contact us").getObject())).PopAll();
        mostCurrent._lblemty.setText(BA.ObjectToCharSequence(csb.getObject()));
        csb.EnableClickEvents(mostCurrent._lblemty.getObject());
        Amir_RVAdapter rvItem = new Amir_RVAdapter();
        rvItem.Initialize(processBA, "Recycler", 0);
        // Each item is a square a third of the panel wide less 25 dip. A 1080 px panel at density
        // 3 gives 360 - 75 = 285 px.
        rvItem.SetLayout((int) (mostCurrent._pnlresult.getWidth() / 3.0 - Common.DipToCurrent(25)),
                (int) (mostCurrent._pnlresult.getWidth() / 3.0 - Common.DipToCurrent(25)));
        mostCurrent._pnlresult.AddView(mostCurrent._recycler.getObject(),
                Common.DipToCurrent(0), Common.DipToCurrent(0),
                mostCurrent._pnlresult.getWidth() - Common.DipToCurrent(0),
                mostCurrent._pnlresult.getHeight() - Common.DipToCurrent(0));
        mostCurrent._recycler.setAdapter((RecyclerView.Adapter) rvItem.getObject());
        // The empty-state label is raised above the recycler so that it stays visible over an
        // empty list.
        mostCurrent._lblemty.BringToFront();
        return "";
    }

    /**
     * A URL already present is ignored. Otherwise the map is appended, the adapter is told, and
     * the list scrolls to the new last item.
     */
    public static String _addmediaitem(Map item) throws Exception {
        if (!_containsurl(item)) {
            mostCurrent._mediaitems.Add(item.getObject());
            mostCurrent._recycler.getAdapter2().NotifyDataSetChanged();
            mostCurrent._recycler.SmoothScrollToPosition(mostCurrent._mediaitems.getSize() - 1);
        }
        return "";
    }

    /**
     * Converts the screen height to dip and picks the ad height from it. For example, 1920 px at
     * scale 3 is 640 dip, which is over 400 but not over 720, so 50 dip is used.
     */
    public static int _getdevicemargin() throws Exception {
        int result = (int) ((double) Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height
                / Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale);
        return result > 720 ? Common.DipToCurrent(90)
                : result > 400 ? Common.DipToCurrent(50) : Common.DipToCurrent(32);
    }

    /**
     * Goes back in web history when possible. On the first page the screen closes instead.
     */
    public static String _txtcurrentaddress_backpage() throws Exception {
        if (mostCurrent._webextras.CanGoback()) {
            mostCurrent._webextras.Back();
        } else {
            Common.LogImpl("517367044", "nen hoi co thoat khong?", 0);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * The address bar text is loaded only when sharelib._isvalidurl accepts it. Otherwise a
     * message box asks for a valid URL and nothing loads.
     */
    public static String _txtcurrentaddress_gopage() throws Exception {
        if (sharelib._isvalidurl(mostCurrent.activityBA, mostCurrent._txtcurrentaddress._gettext())) {
            mostCurrent._webextras.LoadUrl(mostCurrent._txtcurrentaddress._gettext());
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("Please enter Pinterest url to download..."),
                    BA.ObjectToCharSequence("Incorrect url"), mostCurrent.activityBA);
        }
        return "";
    }

    public static String _txtcurrentaddress_refreshpage() throws Exception {
        mostCurrent._webextras.Reload();
        return "";
    }

    /**
     * Raised by the chrome client registered as wvloaderchl with the page load progress, which is
     * shown directly on progressbar1.
     */
    public static String _wvloaderchl_progresschanged(int newProgress) throws Exception {
        Common.LogImpl("514942209", BA.NumberToString(newProgress), 0);
        mostCurrent._progressbar1.setProgress(newProgress);
        return "";
    }

    /**
     * Sorts each loaded resource into a media item. Playlist URLs become VIDEO items, with a
     * thumbnail URL made by swapping the path segment, extension and host prefix. URLs in the
     * originals image folder become GIF or IMAGE by their extension, and URLs in the 750x folder
     * become IMAGE.
     */
    public static String _wvloadercl_loadresource(String url) throws Exception {
        if (url.toLowerCase().endsWith(".m3u8")) {
            // playlists whose file name contains "_" are quality variants, not the master playlist
            if (!sharelib._getfilename(mostCurrent.activityBA, url.toLowerCase()).contains("_")) {
                _addmediaitem(Common.createMap(new Object[]{"title",
                        "VIDEO", "type", "m3u8", "thumbnail",
                        url.replace("/mc/hls/", "/thumbnails/originals/").replace(".m3u8", ".0000001.jpg")
                        .replace("https://v.", "https://i."), "url", url}));
            }
        }
        // Only identical URLs are dropped by _containsurl, so the same picture loaded from both
        // the 750x and the originals folder gives two items.
        if (url.toLowerCase().contains("i.pinimg.com/750x/")) {
            _addmediaitem(Common.createMap(new Object[]{"title",
                    "IMAGE", "type", "image", "thumbnail", url, "url", url}));
        }
        if (url.toLowerCase().contains("i.pinimg.com/originals/")) {
            if (url.toLowerCase().endsWith(".gif")) {
                _addmediaitem(Common.createMap(new Object[]{"title",
                        "GIF", "type", "image", "thumbnail", url, "url", url}));
            } else {
                _addmediaitem(Common.createMap(new Object[]{"title",
                        "IMAGE", "type", "image", "thumbnail", url, "url", url}));
            }
        }
        return "";
    }

    /**
     * Returning false lets the WebView load the URL itself. Only the address bar is updated.
     */
    public static boolean _wvloadercl_overrideurl(String url) throws Exception {
        Common.LogImpl("514614529", "overrride", 0);
        mostCurrent._txtcurrentaddress._settext(url);
        return false;
    }

    public static String _wvloadercl_pagefinished(String url) throws Exception {
        Common.LogImpl("514680065", "wvloadercl_PageFinished", 0);
        mostCurrent._txtcurrentaddress._settext(url);
        return "";
    }

    /**
     * Deletes the cached file with exactly this name, then runs the finish step. A failed delete
     * is logged and does not stop the finish.
     */
    public static String _xongxuoi_chedo1(String filename) throws Exception {
        Common.LogImpl("557212929", "Xoa file goc voi nhe", 0);
        try {
            File.Delete(File.getDirInternalCache(), filename);
            Common.LogImpl("557212933", "Da xoa file cache mp4", 0);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("557212935", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        _onconvertdone(filename);
        return "";
    }

    /**
     * Deletes the cached .mp4 that matches the given .mp3 name, so clip.mp3 removes clip.mp4. It
     * then runs the finish step with the .mp3 name. A failed delete is logged only.
     */
    public static String _xongxuoi_chedo2(String filename) throws Exception {
        Common.LogImpl("557344001", "Xoa file goc voi nhe", 0);
        try {
            File.Delete(File.getDirInternalCache(), filename.replace(".mp3", ".mp4"));
            Common.LogImpl("557344004", "Da xoa file cache mp4", 0);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("557344006", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        _onconvertdone(filename);
        return "";
    }

    /**
     * Conversion of filename failed. The converting message hides, the error shows and the screen
     * stays, so the user may try again.
     */
    public static String _xongxuoi_loi(String filename) throws Exception {
        Common.ProgressDialogHide();
        Common.Msgbox(BA.ObjectToCharSequence("Has error , please try it again!!"),
                BA.ObjectToCharSequence("Unknow error!"), mostCurrent.activityBA);
        return "";
    }

    /**
     * Builds the preview panel for one media map, configures it for video or image, and shows it
     * in the dialog until the user closes it. As in every resumable sub here, state selects the
     * next step, and a WaitFor sets state and returns so that resume runs again with the awaited
     * result.
     */
    public static class ResumableSub_ShowPreview extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        String _ok = "";
        Common.ResumableSubWrapper _rs = null;
        int _result = 0;
        act_newdownloader parent;
        Map _mapvao;

        public ResumableSub_ShowPreview(act_newdownloader parent, Map mapvao) {
            this.parent = parent;
            _mapvao = mapvao;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    // Inner loop runs steps until a WaitFor or the end breaks out. The outer loop
                    // re-enters it after an exception is redirected to catchState.
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                {
                                    state = 1;
                                    Common.LogImpl("516056321", BA.ObjectToString(_mapvao), 0);
                                    // The panel fills the screen less 2 dip on each side and 80
                                    // dip of height, and xml_previewmedia binds the preview views
                                    // used below.
                                    _p = B4XViewWrapper.XUI.CreatePanel(act_newdownloader.processBA, "");
                                    _p.SetLayoutAnimated(0, Common.DipToCurrent(2), Common.DipToCurrent(2),
                                            Common.PerXToCurrent(100.0F, act_newdownloader.mostCurrent.activityBA)
                                            - Common.DipToCurrent(4),
                                            Common.PerYToCurrent(100.0F, act_newdownloader.mostCurrent.activityBA)
                                            - Common.DipToCurrent(80));
                                    _p.LoadLayout("xml_previewmedia", act_newdownloader.mostCurrent.activityBA);
                                    act_newdownloader._tintcheckbox(act_newdownloader.mostCurrent._checkbox1,
                                            Colors.RGB(78, 195, 82), Colors.White, Colors.Gray);
                                    // the download button reads the media map back from its tag
                                    act_newdownloader.mostCurrent._cmd_downloadvid.setTag(_mapvao.getObject());
                                    continue;
                                }
                            case 1:
                                state = 6;
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                {
                                    state = 6;
                                    catchState = 5;
                                    // The ad view goes below lblinfodownload with a height from
                                    // _getdevicemargin. catchState 5 makes a failure here skip the
                                    // ad, and the preview still shows.
                                    _p.AddView(act_newdownloader.mostCurrent._adview.getObject(), Common.DipToCurrent(0),
                                            act_newdownloader.mostCurrent._lblinfodownload.getTop() + act_newdownloader.mostCurrent._lblinfodownload.getHeight()
                                            + Common.DipToCurrent(10), _p.getWidth(),
                                            act_newdownloader._getdevicemargin());
                                    continue;
                                }
                            case 5:
                                state = 6;
                                catchState = 0;
                                continue;
                            case 6:
                                state = 17;
                                catchState = 0;
                                // The map's title chooses the branch. VIDEO plays and loads
                                // qualities, and every other title shows the image viewer.
                                if (_mapvao.Get("title").equals("VIDEO")) {
                                    state = 8;
                                    continue;
                                }
                                state = 10;
                                continue;
                            case 8:
                                {
                                    state = 17;
                                    act_newdownloader.mostCurrent._lbltitlepreview.setText(BA.ObjectToCharSequence("Download Video"));
                                    act_newdownloader._player.Prepare(act_newdownloader._player.CreateHLSSource(BA.ObjectToString(_mapvao.Get("url"))));
                                    act_newdownloader.mostCurrent._simpleexoplayerview1.setPlayer(act_newdownloader._player);
                                    act_newdownloader._player.Play();
                                    // The dialog is shown only after the quality loader returns in
                                    // state 22, so the spinner is already filled when the user
                                    // sees it.
                                    Common.WaitFor("complete", act_newdownloader.processBA, this,
                                            act_newdownloader._loadm3u8qualities(BA.ObjectToString(_mapvao.Get("url"))));
                                    state = 22;
                                    break;
                                }
                            case 10:
                                state = 11;
                                continue;
                            case 11:
                                state = 16;
                                if (_mapvao.Get("title").equals("GIF")) {
                                    state = 13;
                                    continue;
                                }
                                state = 15;
                                continue;
                            case 13:
                                state = 16;
                                act_newdownloader.mostCurrent._lbltitlepreview.setText(BA.ObjectToCharSequence("Download GIF"));
                                continue;
                            case 15:
                                state = 16;
                                act_newdownloader.mostCurrent._lbltitlepreview.setText(BA.ObjectToCharSequence("Download Image"));
                                continue;
                            case 16:
                                {
                                    state = 17;
                                    act_newdownloader.mostCurrent._simpleexoplayerview1.setVisible(false);
                                    act_newdownloader.mostCurrent._spn_hd.setVisible(false);
                                    act_newdownloader.mostCurrent._checkbox1.setVisible(false);
                                    act_newdownloader.mostCurrent._zoomimageview1._mbase.setVisible(true);
                                    act_newdownloader._loadimage((ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                                            (ImageView) act_newdownloader.mostCurrent._zoomimageview1._imageview.getObject()),
                                            BA.ObjectToString(_mapvao.Get("url")));
                                    continue;
                                }
                            case 17:
                                {
                                    state = 18;
                                    act_newdownloader.mostCurrent._dialog._bordercolor = Colors.Transparent;
                                    act_newdownloader.mostCurrent._dialog._backgroundcolor = Colors.RGB(40, 43, 51);
                                    act_newdownloader.mostCurrent._dialog._bordercornersradius = Common.DipToCurrent(10);
                                    // The loading dialog from _itemaction_click is hidden only now
                                    // that the preview is up. The sub then waits in state 23 for
                                    // the close result.
                                    _rs = act_newdownloader.mostCurrent._dialog._showcustom(_p, "", "", "");
                                    Common.ProgressDialogHide();
                                    Common.WaitFor("complete", act_newdownloader.processBA, this, _rs);
                                    state = 23;
                                    break;
                                }
                            case 18:
                                state = 21;
                                // -1 = DialogResponse_Positive
                                if (_result == -1) {
                                    state = 20;
                                }
                                // Both outcomes reach state 21 and end the sub. Nothing more runs
                                // after the dialog closes.
                                continue;
                            case 20:
                                state = 21;
                                continue;
                            case 21:
                                state = -1;
                                continue;
                            case 22:
                                {
                                    state = 17;
                                    // _ok receives the quality loader's return value. The branch
                                    // goes on the same way whatever it is, showing the player,
                                    // spinner and check box.
                                    _ok = (String) result[0];
                                    act_newdownloader.mostCurrent._simpleexoplayerview1.setVisible(true);
                                    act_newdownloader.mostCurrent._spn_hd.setVisible(true);
                                    act_newdownloader.mostCurrent._checkbox1.setVisible(true);
                                    act_newdownloader.mostCurrent._zoomimageview1._mbase.setVisible(false);
                                    continue;
                                }
                            case 23:
                                state = 18;
                                _result = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler, so the exception leaves resume. Otherwise it
                    // is stored as the last exception and execution continues at catchState.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    act_newdownloader.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Downloads a media playlist and turns each line that names a playlist or media file into an
     * absolute URL under the playlist's folder. The result goes to the awaiting sub.
     */
    public static class ResumableSub_loadm3u8segments extends BA.ResumableSub {
        List _listfiletstaive = null;
        httpjob _j = null;
        String _baseurl = "";
        String _data = "";
        Regex.MatcherWrapper _matcher1 = null;
        act_newdownloader parent;
        String _linkm3u8;

        public ResumableSub_loadm3u8segments(act_newdownloader parent, String linkm3u8) {
            this.parent = parent;
            _linkm3u8 = linkm3u8;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        {
                            state = 1;
                            _listfiletstaive = new List();
                            _listfiletstaive.Initialize();
                            _j = new httpjob();
                            _j._initialize(act_newdownloader.processBA, "", act_newdownloader.getObject());
                            _j._download(_linkm3u8);
                            _baseurl = act_newdownloader._getparentpath(_linkm3u8);
                            // The job reports back through jobdone. State 11 stores the returned
                            // job and moves to state 1 to check success.
                            Common.WaitFor("jobdone", act_newdownloader.processBA, this, _j);
                            state = 11;
                            break;
                        }
                    case 1:
                        state = 10;
                        if (_j._success) {
                            state = 3;
                            continue;
                        }
                        // On a failed download the list is returned empty, so the caller gets zero
                        // segments rather than an error.
                        state = 9;
                        continue;
                    case 3:
                        {
                            state = 4;
                            _data = _j._getstring();
                            // Dot does not cross line breaks, so each match runs from a line start
                            // to the last .m3u, .m3u8, .mp4, .ts or .strm on that line. Tag lines
                            // without such an extension are skipped.
                            _matcher1 = Regex.Matcher(".*\\.(m3u[8]{0,1}|mp4|ts|strm)", _data);
                            continue;
                        }
                    case 4:
                        state = 7;
                        if (_matcher1.Find()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 4;
                        // Matches are prefixed with the parent path: with the base X/hls, the line
                        // seg1.ts gives X/hls/seg1.ts.
                        _listfiletstaive.Add(_baseurl + "/" + _matcher1.getMatch());
                        continue;
                    case 7:
                        {
                            state = 10;
                            // The job is released on both paths before returning, so its resources
                            // are freed whatever the outcome.
                            _j._release();
                            Common.ReturnFromResumableSub(this, _listfiletstaive);
                            break;
                        }
                    case 9:
                        {
                            state = 10;
                            _j._release();
                            Common.ReturnFromResumableSub(this, _listfiletstaive);
                            break;
                        }
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Downloads the master playlist, keeps its variant playlist URLs in the spinner's tag, and
     * adds one styled label per variant to the spinner. The returned string is what ShowPreview
     * stores in _ok.
     */
    public static class ResumableSub_loadm3u8qualities extends BA.ResumableSub {
        int limit20;
        int step20;
        httpjob _j = null;
        String _baseurl = "";
        String _data = "";
        Regex.MatcherWrapper _matcher1 = null;
        List _listm3u8noibo = null;
        int _i = 0;
        String _s = "";
        RichStringBuilder.RichString _rs = null;
        act_newdownloader parent;
        String _linkm3u8;

        public ResumableSub_loadm3u8qualities(act_newdownloader parent, String linkm3u8) {
            this.parent = parent;
            _linkm3u8 = linkm3u8;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        {
                            state = 1;
                            _j = new httpjob();
                            _j._initialize(act_newdownloader.processBA, "", act_newdownloader.getObject());
                            _j._download(_linkm3u8);
                            _baseurl = act_newdownloader._getparentpath(_linkm3u8);
                            Common.WaitFor("jobdone", act_newdownloader.processBA, this, _j);
                            state = 18;
                            break;
                        }
                    case 1:
                        state = 17;
                        if (_j._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            _data = _j._getstring();
                            // Same line-matching rule as in ResumableSub_loadm3u8segments.
                            _matcher1 = Regex.Matcher(".*\\.(m3u[8]{0,1}|mp4|ts|strm)", _data);
                            _listm3u8noibo = new List();
                            _listm3u8noibo.Initialize();
                            continue;
                        }
                    case 4:
                        state = 7;
                        if (_matcher1.Find()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 4;
                        _listm3u8noibo.Add(_baseurl + "/" + _matcher1.getMatch());
                        continue;
                    case 7:
                        state = 16;
                        // With no variant lines the spinner is left untouched and ERROR is
                        // returned.
                        if (_listm3u8noibo.getSize() > 0) {
                            state = 9;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 9:
                        {
                            state = 10;
                            act_newdownloader.mostCurrent._spn_hd.Clear();
                            // The tag keeps the URL list in its original order. The click handler
                            // maps a spinner index back into it.
                            act_newdownloader.mostCurrent._spn_hd.setTag(_listm3u8noibo.getObject());
                            continue;
                        }
                    case 10:
                        // the spinner lists the qualities in reverse order
                        state = 13;
                        step20 = -1;
                        limit20 = 0;
                        _i = _listm3u8noibo.getSize() - 1;
                        state = 19;
                        continue;
                    case 12:
                        {
                            state = 20;
                            // The label is the text between the first underscore and the next dot,
                            // uppercased, with W changed to P and HLS removed. For example, a URL
                            // ending in /abc_720w.m3u8 gives 720P, as long as no earlier
                            // underscore appears in the URL.
                            _s = act_newdownloader._extractbetween(BA.ObjectToString(_listm3u8noibo.Get(_i)),
                                    "_", ".", true).toUpperCase().replace("W", "P").replace("HLS", "");
                            _rs = new RichStringBuilder.RichString();
                            _rs.Initialize(BA.ObjectToCharSequence(_s));
                            _rs.BackColor(0, 0, _rs.getLength());
                            _rs.Color(Colors.RGB(78, 195, 82), 0, _rs.getLength());
                            _rs.RelativeSize(0.9285714F, 0, _rs.getLength());
                            _rs.ScaleX(1.0F, 0, _rs.getLength());
                            _rs.Style(0, 0, _rs.getLength());
                            act_newdownloader.mostCurrent._spn_hd.AddAll(Common.ArrayToList(new Object[]{_rs.getObject()}));
                            continue;
                        }
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        {
                            state = 16;
                            _j._release();
                            Common.ReturnFromResumableSub(this, "ERROR");
                            break;
                        }
                    case 16:
                        state = 17;
                        continue;
                    case 17:
                        {
                            state = -1;
                            _j._release();
                            Common.ReturnFromResumableSub(this, "ERROR");
                            break;
                        }
                    case 18:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    case 19:
                        state = 13;
                        // Loop test for the counter that steps down from size - 1 to 0. With three
                        // variants it visits indexes 2, 1 and 0, then leaves through state 13.
                        if (step20 > 0 && _i <= limit20 || step20 < 0 && _i >= limit20) {
                            state = 12;
                        }
                        continue;
                    case 20:
                        state = 19;
                        _i = _i + step20;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Wires the WebView to the extras, JavaScript interface and the two clients whose event
     * prefixes name the wvloaderchl and wvloadercl subs. It then applies the page settings and
     * loads the address.
     */
    public static class ResumableSub_openpinterest extends BA.ResumableSub {
        DefaultWebViewClient _webviewclient = null;
        act_newdownloader parent;
        String _diachi;

        public ResumableSub_openpinterest(act_newdownloader parent, String diachi) {
            this.parent = parent;
            _diachi = diachi;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        {
                            state = -1;
                            act_newdownloader.mostCurrent._webextras.Initialize(act_newdownloader.mostCurrent._wvloader.getObject());
                            act_newdownloader.mostCurrent._jsinterface.Initialize(act_newdownloader.mostCurrent.activityBA);
                            // The interface is exposed to page scripts under the name B4A.
                            act_newdownloader.mostCurrent._webextras.AddJavascriptInterface(act_newdownloader.mostCurrent._jsinterface,
                                    "B4A");
                            act_newdownloader.mostCurrent._webchromeclient.Initialize(act_newdownloader.mostCurrent.activityBA,
                                    "wvloaderchl");
                            act_newdownloader.mostCurrent._webextras.SetWebChromeClient(act_newdownloader.mostCurrent._webchromeclient.getObject());
                            _webviewclient = new DefaultWebViewClient();
                            _webviewclient.Initialize(act_newdownloader.mostCurrent.activityBA, "wvloadercl");
                            act_newdownloader.mostCurrent._webextras.SetWebViewClient(_webviewclient.getObject());
                            // Two zero-length sleeps yield to the message loop before the settings
                            // are applied and the page is loaded.
                            Common.Sleep(act_newdownloader.mostCurrent.activityBA, this, 0);
                            state = 1;
                            break;
                        }
                    case 1:
                        state = -1;
                        Common.Sleep(act_newdownloader.mostCurrent.activityBA, this, 0);
                        state = 2;
                        break;
                    case 2:
                        {
                            state = -1;
                            act_newdownloader.mostCurrent._webextras.setColor(Colors.White);
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetDOMStorageEnabled(true);
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetJavaScriptCanOpenWindowsAutomatically(true);
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetDatabaseEnabled(true);
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetAppCacheEnabled(true);
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetPluginState("ON");
                            // A fixed mobile user-agent string, so the server returns its mobile
                            // pages.
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 12_3_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 Instagram 105.0.0.11.118 (iPhone11,8; iOS 12_3_1; en_US; en-US; scale=2.00; 828x1792; 165586599)");
                            act_newdownloader.mostCurrent._webextras.GetSettings()
                                    .SetSaveFormData(true);
                            act_newdownloader.mostCurrent._webextras.LoadUrl(_diachi);
                            continue;
                        }
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Saves a finished download from downloadservice into starter._sharedpath under the URL's file
     * name, then runs the shared finish step.
     */
    public static class ResumableSub_dd_Complete extends BA.ResumableSub {
        /**
         * Copies the finished download from the job's stream into starter._sharedpath, then resets
         * the progress bar and runs the finish step. Any failure from the copy onward goes to
         * state 5.
         */
        downloadservice._jobtag _tag = null;
        String _mapdoc = "";
        File.OutputStreamWrapper _o = null;
        File.InputStreamWrapper _i = null;
        act_newdownloader parent;
        httpjob _job;

        public ResumableSub_dd_Complete(act_newdownloader parent, httpjob job) {
            this.parent = parent;
            _job = job;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                state = 1;
                                _tag = (downloadservice._jobtag) _job._tag;
                                // The saved file takes the last URL segment as its name, and a
                                // file with that name is overwritten because OpenOutput is called
                                // without append.
                                _mapdoc = act_newdownloader._getfilename(_tag.Data.url);
                                Common.LogImpl("516777228",
                                        "Job completed: " + BA.ObjectToString(_job._success), 0);
                                // _o is created unopened here, so the error path can test
                                // IsInitialized and close only a file that was opened.
                                _o = new File.OutputStreamWrapper();
                                Common.Sleep(act_newdownloader.mostCurrent.activityBA, this, 0);
                                state = 7;
                                break;
                            case 1:
                                state = 6;
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                {
                                    state = 6;
                                    catchState = 5;
                                    // The job's stream is taken first: a failed download
                                    // throws before the file is opened, and no file is left.
                                    _i = _job._getinputstream();
                                    _o = File.OpenOutput(starter._sharedpath, _mapdoc, false);
                                    File.Copy2(_i.getObject(), _o.getObject());
                                    Common.Sleep(act_newdownloader.mostCurrent.activityBA, this, 0);
                                    state = 8;
                                    break;
                                }
                            // A failed download or write ends the sub here: the file is closed,
                            // the progress reset and the error shown. The finish step in state 9
                            // is skipped.
                            case 5:
                                state = 6;
                                catchState = 0;
                                // A file that was opened before the failure is closed here, and
                                // the progress bar goes back to 0 and idle.
                                if (_o.IsInitialized()) {
                                    _o.Close();
                                }
                                act_newdownloader.mostCurrent._anotherprogressbar1._setisdownloading(false);
                                act_newdownloader.mostCurrent._anotherprogressbar1._setprogress(0);
                                Common.Msgbox(BA.ObjectToCharSequence("Has error , please try it again!!"),
                                        BA.ObjectToCharSequence("Unknow error!"),
                                        act_newdownloader.mostCurrent.activityBA);
                                continue;
                            case 6:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 7:
                                state = 1;
                                continue;
                            case 8:
                                state = 6;
                                _o.Close();
                                Common.Sleep(act_newdownloader.mostCurrent.activityBA, this, 0);
                                state = 9;
                                break;
                            case 9:
                                {
                                    state = 6;
                                    Common.ProgressDialogHide();
                                    act_newdownloader.mostCurrent._anotherprogressbar1._setisdownloading(false);
                                    act_newdownloader.mostCurrent._anotherprogressbar1._setprogress(0);
                                    // The file name is derived again from the URL, the same value
                                    // as _mapdoc.
                                    act_newdownloader._onconvertdone(act_newdownloader._getfilename(_tag.Data.url));
                                    continue;
                                }
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    act_newdownloader.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the download for the map stored on the download button. Videos go through the segment
     * loader to savetsfile, and GIFs and images go to downloadservice. Any exception shows the
     * error message in state 17.
     */
    public static class ResumableSub_cmd_downloadvid_Click extends BA.ResumableSub {
        Map _maphientai = null;
        List _listquality = null;
        String _linkm3u8getts = "";
        List _listts = null;
        String _url = "";
        downloadservice._downloaddata _dd = null;
        act_newdownloader parent;

        public ResumableSub_cmd_downloadvid_Click(act_newdownloader parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                {
                                    state = 1;
                                    // The map was placed on the button's tag by ShowPreview.
                                    _maphientai = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) act_newdownloader.mostCurrent._cmd_downloadvid.getTag());
                                    continue;
                                }
                            case 1:
                                state = 18;
                                catchState = 17;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 17;
                                continue;
                            case 4:
                                state = 15;
                                if (_maphientai.Get("title").equals("VIDEO")) {
                                    state = 6;
                                    continue;
                                }
                                state = 14;
                                continue;
                            case 6:
                                {
                                    state = 7;
                                    _listquality = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                            (java.util.List) act_newdownloader.mostCurrent._spn_hd.getTag());
                                    // spinner items are in reverse order of the quality list
                                    Common.LogImpl("516711691",
                                            BA.ObjectToString(_listquality.Get(act_newdownloader.mostCurrent._spn_hd.getSize()
                                            - act_newdownloader.mostCurrent._spn_hd.getSelectedIndex() - 1)), 0);
                                    // With three qualities, the spinner shows list items 2, 1 and
                                    // 0, so selecting index 0 reads item 3 - 0 - 1 = 2.
                                    _linkm3u8getts = BA.ObjectToString(_listquality.Get(act_newdownloader.mostCurrent._spn_hd.getSize()
                                            - act_newdownloader.mostCurrent._spn_hd.getSelectedIndex() - 1));
                                    Common.WaitFor("complete", act_newdownloader.processBA, this,
                                            act_newdownloader._loadm3u8segments(_linkm3u8getts));
                                    state = 19;
                                    break;
                                }
                            case 7:
                                {
                                    state = 12;
                                    // The check box picks savetsfile.convertType: 1 when unchecked, 2 when
                                    // checked. The same segment list and playlist URL are passed
                                    // either way.
                                    if (!act_newdownloader.mostCurrent._checkbox1.getChecked()) {
                                        state = 9;
                                        continue;
                                    }
                                    state = 11;
                                    continue;
                                }
                            case 9:
                                {
                                    state = 12;
                                    // The service is started before the delayed call so that
                                    // download_tsfiles has a running service to reach.
                                    Common.StartService(act_newdownloader.processBA, savetsfile.getObject());
                                    savetsfile.convertType = 1;
                                    Common.CallSubDelayed3(act_newdownloader.processBA, savetsfile.getObject(), "download_tsfiles",
                                            _listts, _linkm3u8getts);
                                    continue;
                                }
                            case 11:
                                {
                                    state = 12;
                                    savetsfile.convertType = 2;
                                    Common.StartService(act_newdownloader.processBA, savetsfile.getObject());
                                    Common.CallSubDelayed3(act_newdownloader.processBA, savetsfile.getObject(), "download_tsfiles",
                                            _listts, _linkm3u8getts);
                                    continue;
                                }
                            case 12:
                                state = 15;
                                continue;
                            case 14:
                                {
                                    state = 15;
                                    Common.LogImpl("516711708", "GIF HOAC ANH", 0);
                                    _url = BA.ObjectToString(_maphientai.Get("url"));
                                    act_newdownloader.mostCurrent._anotherprogressbar1._setisdownloading(true);
                                    // The event name dd and this class as target match
                                    // _dd_progress and _dd_complete in this class.
                                    _dd = new downloadservice._downloaddata();
                                    _dd.url = _url;
                                    _dd.EventName = "dd";
                                    _dd.Target = act_newdownloader.getObject();
                                    Common.CallSubDelayed2(act_newdownloader.processBA, downloadservice.getObject(), "Start_Download",
                                            _dd);
                                    continue;
                                }
                            case 15:
                                state = 18;
                                continue;
                            // Reached from any exception after state 3. It shows the error and
                            // ends the sub without starting a download.
                            case 17:
                                state = 18;
                                catchState = 0;
                                Common.Msgbox(BA.ObjectToCharSequence("Has error , please try it again!!"),
                                        BA.ObjectToCharSequence("Unknow error!"),
                                        act_newdownloader.mostCurrent.activityBA);
                                continue;
                            case 18:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 19:
                                state = 7;
                                _listts = (List) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    act_newdownloader.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Posted by onResume. It raises activity_resume only if the instance that posted it is still
     * the current one, and holds that instance weakly so a pending post does not keep a closed
     * screen alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            act_newdownloader current = act_newdownloader.mostCurrent;
            if (current != null && current == activity.get()) {
                act_newdownloader.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (act_newdownloader) Resume **");
                if (current == act_newdownloader.mostCurrent) {
                    act_newdownloader.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress either at once or from a posted message. A result of false for back
     * finishes the activity. A null or true result counts as handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) act_newdownloader.processBA.raiseEvent2(act_newdownloader.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    act_newdownloader.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Turns a platform menu click into the item's lowercased event name plus _click, with the
     * title as the sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            act_newdownloader.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a nonzero width. Then it fixes the layout params to
     * the measured size and calls afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!act_newdownloader.afterFirstLayout && act_newdownloader.mostCurrent != null) {
                if (act_newdownloader.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Pinning the params to the measured size keeps later layout changes from
                    // resizing the root after subs have laid out views against it.
                    act_newdownloader.mostCurrent.layout.getLayoutParams().height = act_newdownloader.mostCurrent.layout.getHeight();
                    act_newdownloader.mostCurrent.layout.getLayoutParams().width = act_newdownloader.mostCurrent.layout.getWidth();
                    act_newdownloader.afterFirstLayout = true;
                    act_newdownloader.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
