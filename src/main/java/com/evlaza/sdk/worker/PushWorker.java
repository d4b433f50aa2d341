/*
 * Background WorkManager job that shows at most one due local notification per run. Scheduled
 * entries are kept as a Gson JSON list in preferences under pushKeyListKey. Each run picks a due
 * entry, posts it with a tap intent back into UnityPlayerActivity, removes it and writes the
 * shortened list back. Entries that are still pending, and any other due entries, stay stored for
 * later runs.
 */
package com.evlaza.sdk.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import game.sdk.core.util.PreferenceStore;
import game.sdk.core.util.PushListTypeToken;

import com.google.gson.Gson;
import com.evlaza.sdk.R;
import com.evlaza.sdk.model.NotificationData;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class PushWorker extends Worker {

    public Context context;

    public PushWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        // Kept so notification building and resource lookups use the application context handed
        // over by WorkManager.
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        String notificationListStrCache = PreferenceStore.getPreferences().getString("pushKeyListKey", "");
        List<NotificationData> notificationDataList;
        // A missing or empty cache yields an empty list, so the run posts nothing and still
        // succeeds.
        if (!TextUtils.isEmpty(notificationListStrCache)) {
            notificationDataList = new Gson().fromJson(notificationListStrCache, new PushListTypeToken().getType());
        } else {
            notificationDataList = new ArrayList<>();
        }

        int index = -1;
        // The index keeps being overwritten, so it ends at the last due entry in list order. For
        // pushDates [past, future, past], index ends at 2.
        for (int i = 0; i < notificationDataList.size(); i++) {
            NotificationData notificationData = notificationDataList.get(i);
            // pushDate is compared against System.currentTimeMillis(), so it is read as epoch
            // milliseconds.
            if (notificationData.pushDate < System.currentTimeMillis()) {
                index = i;
            }
        }
        if (index != -1) {
            NotificationData notificationData = notificationDataList.get(index);
            String title = notificationData.title;
            String content = notificationData.content;
            String extra = notificationData.extra;
            Intent intent = new Intent(context, UnityPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The entry's extra string travels to the activity under the "custom" key.
            intent.putExtra("custom", extra);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Building the parent stack means a tap opens the activity with its declared back
            // stack, not as a lone task.
            stackBuilder.addParentStack(UnityPlayerActivity.class);
            stackBuilder.addNextIntent(intent);
            // FLAG_UPDATE_CURRENT lets the extras of a later notification replace those of an
            // earlier pending intent with request code 0.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            if (TextUtils.isEmpty(title)) {
                // An empty title falls back to the app name, so the notification always shows a
                // heading.
                title = context.getString(R.string.app_name);
            }
            NotificationCompat.Builder notificationBuilder;
            if (context == null) {
                notificationBuilder = null;
            } else {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The builder posts on the "system" channel. The vibrate pattern waits 300 ms,
                // vibrates 100 ms, pauses 300 ms, then vibrates 100 ms.
                notificationBuilder = new NotificationCompat.Builder(context, "system").setSound(soundUri)
                        .setVibrate(new long[]{300L, 100L, 300L, 100L}).setWhen(System.currentTimeMillis())
                        .setColor(ContextCompat.getColor(context, R.color.colorAccent)).setAutoCancel(true)
                        .setSmallIcon(R.mipmap.app_icon);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon));
            }
            // The fixed id 1001 makes each new notification replace the one shown before.
            notificationManager.notify(1001,
                    notificationBuilder.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).build());
            // Only the posted entry is dropped, e.g. [past, future, past] becomes [past, future]
            // and is saved.
            notificationDataList.remove(index);
            PreferenceStore.putString("pushKeyListKey", new Gson().toJson(notificationDataList));
        }

        // The job reports success on every path that returns, so WorkManager does not retry it.
        return Result.success();
    }
}
