// Stand-in for the B4A runtime's BA (written from its callers in this project): one BA per module
// (and per live activity), holding the module's subs; raises events, resumes waiting resumable subs
// and runs delayed sub calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public static final Locale cul = Locale.US;
    /** Resumable subs waiting for an event: {BA, event, sender filter, sub}. */
    static final ArrayList<Object[]> waiting = new ArrayList<>();
    /** Sub calls waiting for a component to start or resume: module class name -> {sub, args}. */
    static final HashMap<String, ArrayList<Object[]>> delayed = new HashMap<>();

    public final Context context;
    public final String className;
    public final Object eventsTarget;
    public HashMap<String, Method> htSubs;
    public final SharedProcessBA sharedProcessBA;
    public final BALayout vg;
    public final Activity activity;
    public Service service;
    private final BA processBA;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean paused = true;
        Exception lastException;
    }

    /** A module's BA: the process BA of an activity or service, or an activity instance's BA. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
            anywheresoftware.b4a.keywords.Common.Density = applicationContext.getResources().getDisplayMetrics().density;
        }
        this.context = context;
        this.vg = vg;
        this.className = className;
        this.eventsTarget = null;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.htSubs = processBA == null ? null : processBA.htSubs;
    }

    /** A class instance's BA: its events run on eventsTarget. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.vg = parent.vg;
        this.activity = parent.activity;
        this.className = className;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
    }

    /** The process-wide BA of this module (this one for process BAs and class BAs). */
    public BA processBA() {
        return processBA == null || eventsTarget != null ? this : processBA;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers()))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.paused = value;
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.paused;
    }

    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Runs the resumable sub that waits for this event and sender, or else the sub named event.
     * Returns the sub's result; a missing sub is no error.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        // Ignores allowDuringPause and throwErrorIfMissingSub, so events run while the activity is
        // paused and a missing sub gives null. The B4A runtime skips events during a pause unless
        // they are allowed, and throws for a missing sub when asked to.
        event = event.toLowerCase(cul);
        Object[] w = takeWaiting(event, sender);
        try {
            senderHolder.set(sender);
            if (w != null) {
                ((ResumableSub) w[3]).resume(this, params);
                return null;
            }
            Method m = htSubs == null ? null : htSubs.get(event);
            if (m == null)
                return null;
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget,
                    params == null ? new Object[m.getParameterCount()] : params);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (Exception e) {
            throw rethrow(e);
        } finally {
            if (event.equals("service_start") || event.equals("activity_resume"))
                runDelayedCalls(className);
        }
    }

    static RuntimeException rethrow(Throwable t) {
        Log.e("B4A", "Error in sub", t);
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    private Object[] takeWaiting(String event, Object sender) {
        for (Iterator<Object[]> it = waiting.iterator(); it.hasNext();) {
            Object[] w = it.next();
            if (((BA) w[0]).className.equals(className) && w[1].equals(event) && (w[2] == null || w[2] == sender)) {
                it.remove();
                return w;
            }
        }
        return null;
    }

    /** Common.WaitFor: the next event of this module with a matching sender resumes rs. */
    public void waitFor(String event, ResumableSub rs, Object senderFilter) {
        if (senderFilter instanceof ObjectWrapper)
            senderFilter = ((ObjectWrapper<?>) senderFilter).getObjectOrNull();
        waiting.add(new Object[]{this, event.toLowerCase(cul), senderFilter, rs});
    }

    /** Common.ReturnFromResumableSub: later, the sub that waits for rs to complete gets value. */
    public static void completeResumableSub(final ResumableSub rs, final Object value) {
        rs.completed = true;
        handler.post(() -> {
            for (Object[] w : waiting) {
                if (w[1].equals("complete") && w[2] == rs) {
                    ((BA) w[0]).raiseEvent2(rs, true, "complete", false, value);
                    return;
                }
            }
        });
    }

    /** Raises the event on the main thread later. */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent2(sender, true, event, false, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object instance, int index, final String event,
            boolean throwErrorIfMissingSub, final Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    /** Runs callable on a background thread, then raises fullEventName with its result. */
    public static void runAsync(final BA ba, final Object sender, final String fullEventName,
            final Object[] errorResult, final Callable<Object[]> callable) {
        new Thread(() -> {
            Object[] result;
            try {
                result = callable.call();
            } catch (Exception e) {
                Log.e("B4A", fullEventName, e);
                ba.setLastException(e);
                result = errorResult;
            }
            ba.raiseEventFromUI(sender, fullEventName, result);
        }).start();
    }

    /** CallSubDelayed to a component that isn't running: the call runs after it starts or resumes. */
    public static void addDelayedCall(String className, String sub, Object[] args) {
        delayed.computeIfAbsent(className, k -> new ArrayList<>()).add(new Object[]{sub, args});
    }

    private void runDelayedCalls(String className) {
        final ArrayList<Object[]> calls = delayed.remove(className);
        if (calls != null)
            handler.post(() -> {
                for (Object[] c : calls)
                    processBA().raiseEvent2(null, true, (String) c[0], false, (Object[]) c[1]);
            });
    }

    /** Forgets every waiting sub and delayed call (a new process). */
    public static void reset() {
        applicationContext = null;
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.reset();
        waiting.clear();
        delayed.clear();
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static void LogError(String msg) {
        Log.e("B4A", msg);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String NumberToString(double d) {
        return d == Math.floor(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static String NumberToString(long l) {
        return String.valueOf(l);
    }

    public static String NumberToString(int i) {
        return String.valueOf(i);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /** A sub that can pause and go on: state is where it resumes. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }
}
