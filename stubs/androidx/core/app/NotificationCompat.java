/*
 * Builder subclasses the platform Notification.Builder, unlike androidx's separate builder class.
 * Only the six setters overridden here return this type when chained.
 */
package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for androidx.core's NotificationCompat: its Builder is android.app.Notification.Builder,
 * with the setters that PushWorker chains before storing the builder.
 */
public class NotificationCompat {

    public static class Builder extends Notification.Builder {

        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        @Override
        public Builder setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public Builder setVibrate(long[] pattern) {
            super.setVibrate(pattern);
            return this;
        }

        @Override
        public Builder setWhen(long when) {
            super.setWhen(when);
            return this;
        }

        @Override
        public Builder setColor(int color) {
            super.setColor(color);
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }
    }
}
