/*
 * On process start, records whether the build is debuggable and keeps the Application in a static
 * field that PreferenceStore and SdkHelper read, so neither may be used before this onCreate runs.
 * It then registers the notification channel and queues PushWorker to repeat every 15 minutes.
 */
package com.evlaza.sdk;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.evlaza.sdk.worker.PushWorker;

import java.util.concurrent.TimeUnit;

/**
 * Sets the debug flag and the static context, creates the "system" notification channel that
 * PushWorker posts to, and schedules PushWorker.
 */
public class App extends Application {

    public static boolean isDebug;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // FLAG_DEBUGGABLE is one bit of ApplicationInfo.flags, so masking it gives true only for
        // debuggable builds.
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        context = this;
        // NotificationChannel exists only from API 26 (O), so older devices skip creating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("system", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        WorkManager.getInstance(this).enqueue(new PeriodicWorkRequest.Builder(PushWorker.class, 15, TimeUnit.MINUTES).build());
    }
}
