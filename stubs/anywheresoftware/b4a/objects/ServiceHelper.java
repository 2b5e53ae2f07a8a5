// Stand-in for the B4A runtime's ServiceHelper (written from its callers): foreground mode of a
// service, and the starter service that runs before any other component.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    /**
     * Stored but never read, so no automatic foreground mode is ever entered, unlike the library,
     * which acts on this value when the service starts.
     */
    public int AutomaticForegroundMode;
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public void StopForeground(int id) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /** Automatic foreground mode is never entered here, so there is nothing to leave. */
    public void StopAutomaticForeground() {
    }

    /** Holds other components' start until the starter service has run service_create. */
    public static class StarterHelper {
        static boolean starterReady;
        static final ArrayList<Runnable> waiting = new ArrayList<>();

        public static void reset() {
            starterReady = false;
            waiting.clear();
        }

        private static void startStarter(Context context) {
            try {
                context.startService(new Intent(context, Class.forName(context.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /** True if the activity may go on now; else it goes on once the starter has run. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean b) {
            if (starterReady)
                return true;
            waiting.add(waitForLayout);
            startStarter(activity.getApplicationContext());
            return false;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> ba) {
            context.startService(intent);
        }

        /** Called by the starter at the end of its creation: the held components go on. */
        public static void runWaitForLayouts() {
            starterReady = true;
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterReady)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
        }

        public static boolean startFromServiceCreate(BA processBA, boolean b) {
            if (!starterReady)
                startStarter(BA.applicationContext);
            return starterReady;
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            iw.setObject(intent);
            return iw;
        }
    }
}
