/*
 * Supplies the parts of Android that Robolectric only records, so that app flows across activities
 * and services run end to end in a test. The constructor wipes the app modules' static state and
 * the billing store, so each test starts like a new process. start launches main with a VIEW
 * intent and then calls run. Each pass of run advances the main looper, starts recorded services,
 * brings recorded activities up, and tears down a finishing top. It repeats until a pass does
 * nothing. runUntil repeats run with real sleeps so background threads can finish. screen
 * describes the visible text for failure messages.
 */
package belritor.video.downloader.forpinterest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.BillingClientWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part of Android under Robolectric: starts the app from main with an address, runs the
 * main looper, creates the services and activities that the app starts (Robolectric only records
 * them), resumes the activity below when the top one finishes, and describes the screen.
 */
public class Host {
    /**
     * Only these classes have their static fields reset. A module with static state that is
     * missing here keeps its values from one test to the next.
     */
    static final Class<?>[] MODULES = {main.class, starter.class, act_newdownloader.class, savetsfile.class,
            mediaconverter.class, downloadservice.class};
    /**
     * Ordered bottom to top; only the last entry is ever resumed.
     */
    final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents for other apps (no component of this app). */
    final ArrayList<Intent> others = new ArrayList<>();
    /**
     * Counts startCommand calls across all services, so the first start gets id 1.
     */
    private int startId;

    /** A new process: the modules' static state as the class loader first gave it. */
    public Host() throws Exception {
        BA.reset();
        ShadowProcess.clearKilledProcesses();
        // Clears BillingClientWrapper's private static collections by reflection. The names must
        // match its fields, or getDeclaredField throws NoSuchFieldException.
        for (String store : new String[]{"purchases", "acknowledged"}) {
            Field f = BillingClientWrapper.class.getDeclaredField(store);
            f.setAccessible(true);
            ((Collection<?>) f.get(null)).clear();
        }
        for (Class<?> cls : MODULES)
            for (Field f : cls.getDeclaredFields()) {
                // Instance fields are left alone, and final statics are skipped because assigning
                // them by reflection would fail.
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                // isFirst starts true, other booleans false, ints 0, and everything else null. A
                // static long, float or double field would make set throw
                // IllegalArgumentException, because null can't go into a primitive.
                f.set(null, f.getName().equals("isFirst") ? Boolean.TRUE
                        : t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) 0 : null);
            }
    }

    public static Host start(String address) throws Exception {
        Host host = new Host();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        intent.setClassName(RuntimeEnvironment.getApplication(), main.class.getName());
        // setup takes main through create, start and resume before the first run.
        host.stack.add(Robolectric.buildActivity(main.class, intent).setup());
        // The first run lets main's start-up open services and the downloader, so start returns
        // with the downloader on top.
        host.run();
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public boolean exited() {
        // True once the app kills its own process; ShadowProcess records the kill instead of
        // ending the JVM.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /** Runs what is due now until nothing more starts or finishes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void run() throws Exception {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Stops after a pass that starts and finishes nothing, or as soon as the process was
        // killed.
        for (boolean busy = true; busy && !exited();) {
            // Advances the looper's clock by 10 ms each pass, so delayed posts come due after
            // enough passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            busy = false;
            Intent intent;
            while ((intent = app.getNextStartedService()) != null) {
                busy = true;
                Class cls = Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> sc = services.get(cls);
                // A service is created only on its first start; later intents reuse it and only
                // call startCommand again.
                if (sc == null)
                    services.put(cls, sc = Robolectric.buildService(cls, intent).create());
                sc.withIntent(intent).startCommand(0, ++startId);
            }
            while ((intent = app.getNextStartedActivity()) != null) {
                busy = true;
                // Intents without a component (mail, other apps) are only recorded in others.
                if (intent.getComponent() == null) {
                    others.add(intent);
                    continue;
                }
                Class cls = Class.forName(intent.getComponent().getClassName());
                // A start of the activity already on top is dropped, so the stack never holds it
                // twice in a row.
                if (top() != null && top().getClass() == cls)
                    continue;
                ActivityController<? extends Activity> below = find(cls);
                // The current top is only paused, not stopped, before another activity is raised.
                stack.get(stack.size() - 1).pause();
                // An activity already in the stack is moved to the top and resumed, not rebuilt,
                // so its fields and views survive.
                if (below != null) {
                    stack.remove(below);
                    stack.add(below);
                    below.resume();
                } else {
                    stack.add(Robolectric.buildActivity(cls, intent).setup());
                }
            }
            // Only the top is checked, once per pass. Setting busy forces another pass, so a chain
            // of finishing activities unwinds one per pass.
            if (top() != null && top().isFinishing()) {
                busy = true;
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty())
                    stack.get(stack.size() - 1).resume();
            }
        }
    }

    private ActivityController<? extends Activity> find(Class<?> cls) {
        for (ActivityController<? extends Activity> c : stack)
            if (c.get().getClass() == cls)
                return c;
        return null;
    }

    /** Runs the app, letting time pass, until done says so (background threads are real). */
    public void runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        // The timeout is wall-clock time, not the looper's clock, because the work being waited on
        // runs on real threads.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            run();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; screen: " + screen());
            // The real sleep lets background threads make progress; idling then advances the
            // looper's clock 20 ms for timed posts.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** What the screen shows: the activity on top, the address bar, the visible labels. */
    public String screen() {
        return screen(top());
    }

    public String screen(Activity a) {
        StringBuilder sb = new StringBuilder("activity: " + (a == null ? "none" : a.getClass().getSimpleName()));
        // The address bar is shown only once the downloader has created it; before that the field
        // is null.
        if (a instanceof act_newdownloader && ((act_newdownloader) a)._txtcurrentaddress != null)
            sb.append("\naddress bar: ").append(((act_newdownloader) a)._txtcurrentaddress._gettext());
        if (a != null)
            labels(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void labels(View v, StringBuilder sb) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!v.isShown())
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append("\nlabel: ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                labels(((ViewGroup) v).getChildAt(i), sb);
    }
}
