/*
 * notify also logs the id and title before posting, while androidx's notify only posts.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for androidx.core's NotificationManagerCompat, over the platform NotificationManager.
 */
public class NotificationManagerCompat {

    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public void notify(int id, Notification notification) {
        Log.d("NotificationManagerCompat", "notify " + id + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        manager.notify(id, notification);
    }
}
