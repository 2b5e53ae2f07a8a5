// Stand-in for the B4A runtime's NotificationWrapper (written from its callers): builds an
// android.app.Notification (on its own channel from API 26) that opens an activity when tapped.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private int importance;
    private int icon;
    private boolean sound = true, vibrate = true, light = true;
    private CharSequence title, body;
    private PendingIntent intent;

    public void Initialize2(int importance) {
        this.importance = importance;
    }

    /** The drawable resource of this name, e.g. "icon". */
    public void setIcon(String drawableName) {
        Context c = BA.applicationContext;
        icon = c.getResources().getIdentifier(drawableName, "drawable", c.getPackageName());
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setVibrate(boolean value) {
        vibrate = value;
    }

    public void setLight(boolean value) {
        light = value;
    }

    /** Title and text, and the activity (a Class) that a tap opens. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        this.title = title;
        this.body = body;
        Intent i = new Intent(ba.context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent = PendingIntent.getActivity(ba.context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public Notification getObject() {
        Context c = BA.applicationContext;
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "channel_" + importance + (sound ? "s" : "") + (vibrate ? "v" : "") + (light ? "l" : "");
            NotificationChannel ch = new NotificationChannel(id, "Notifications", importance);
            if (!sound)
                ch.setSound(null, null);
            ch.enableVibration(vibrate);
            ch.enableLights(light);
            c.getSystemService(NotificationManager.class).createNotificationChannel(ch);
            b = new Notification.Builder(c, id);
        } else {
            b = new Notification.Builder(c).setPriority(importance - 3)
                    .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                            | (light ? Notification.DEFAULT_LIGHTS : 0));
        }
        return b.setSmallIcon(icon).setContentTitle(title).setContentText(body).setContentIntent(intent).build();
    }
}
