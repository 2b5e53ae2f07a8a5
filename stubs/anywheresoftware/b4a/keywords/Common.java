// Stand-in for the B4A runtime's keywords (written from their callers in this project): resumable
// subs, calls between components, dialogs and toasts, units and formatting.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static float Density = 1;
    public static final File File = null;
    public static final B4AApplication Application = null;
    private static ProgressDialog progressDialog;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static class LayoutValues {
        public int Width, Height;
        public float Scale;
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.waitFor(event, rs, senderFilter);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        BA.completeResumableSub(rs, value);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(() -> {
            try {
                rs.resume(ba, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, ms);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    /** The process BA of a component (an activity or service class), null if it never ran. */
    private static BA componentBA(Object component) {
        try {
            Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
            return (BA) cls.getField("processBA").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA target = componentBA(component);
        return target == null || target.isActivityPaused();
    }

    public static void StartService(BA ba, Object component) {
        Context context = BA.applicationContext;
        context.startService(new Intent(context, (Class<?>) component));
    }

    public static void StartActivity(BA ba, Object component) {
        Context context = activityContext(ba);
        Intent intent = new Intent(context, (Class<?>) component);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Calls the sub now if the component runs; does nothing otherwise. */
    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(ba, component, sub);
    }

    private static Object callSub(BA ba, Object component, String sub, Object... args) {
        BA target = component instanceof B4AClass ? ((B4AClass) component).getBA() : componentBA(component);
        if (target == null || target.eventsTarget == null && target.isActivityPaused())
            return "";
        return target.raiseEvent2(ba.eventsTarget, true, sub, false, args);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        callSubDelayed(ba, component, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        callSubDelayed(ba, component, sub, arg1, arg2);
    }

    /**
     * Posts the call. A service that isn't running is started and gets the call after its
     * service_start; a paused activity is brought up and gets the call when it resumes.
     */
    private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
        final Object sender = ba.eventsTarget;
        BA.handler.post(() -> {
            Class<?> cls = (Class<?>) component;
            BA target = componentBA(cls);
            boolean running = target != null && !target.isActivityPaused()
                    && (!Service.class.isAssignableFrom(cls) || target.service != null);
            if (running) {
                target.raiseEvent2(sender, true, sub, false, args);
                return;
            }
            BA.addDelayedCall(cls.getName(), sub, args);
            Context context = BA.applicationContext;
            Intent intent = new Intent(context, cls);
            if (Service.class.isAssignableFrom(cls)) {
                context.startService(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        });
    }

    public static Map createMap(Object[] keysAndValues) {
        Map map = new Map();
        map.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.Put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.Initialize();
        for (Object o : array)
            list.Add(o);
        return list;
    }

    private static Context activityContext(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return activityBA == null ? ba.context : activityBA.context;
    }

    @SuppressWarnings("deprecation")
    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(activityContext(ba));
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // In this stub the dialog is shown and the call returns at once, while B4A's Msgbox is
        // modal and returns only after the user closes it.
        new AlertDialog.Builder(activityContext(ba)).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static char Chr(int codePoint) {
        return (char) codePoint;
    }

    public static String SmartStringFormatter(String format, Object value) {
        // In this stub format is ignored and the value goes through String.valueOf, while B4A's
        // smart strings apply the format given, such as a number format with set integer and
        // fraction digits.
        return String.valueOf(value);
    }

    /** value with at least minInt integer digits and at most maxFrac decimals, grouped. */
    public static String NumberFormat(double value, int minInt, int maxFrac) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(Math.max(1, minInt));
        f.setMaximumFractionDigits(maxFrac);
        return f.format(value);
    }

    /** Ends the app's process. */
    public static void ExitApplication() {
        Process.killProcess(Process.myPid());
    }
}
