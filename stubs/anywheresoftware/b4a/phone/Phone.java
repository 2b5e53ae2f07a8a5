// Stand-in for the B4A Phone library (written from its callers): the SDK version and a partial wake lock.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneWakeState {
        private PowerManager.WakeLock partialLock;

        /** Keeps the CPU running (screen may turn off) until ReleasePartialLock. */
        public void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
                partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
            }
            if (!partialLock.isHeld())
                partialLock.acquire();
        }

        public void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld())
                partialLock.release();
        }
    }
}
