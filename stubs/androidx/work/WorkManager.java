/*
 * doWork runs on the main looper, first only after one whole interval, and nothing is kept across
 * restarts. androidx runs periodic work on a background thread and persists it.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for androidx.work's WorkManager: a periodic request's worker runs on the main looper
 * once every interval.
 */
public class WorkManager {

    private static final String TAG = "WorkManager";
    private final Context context;

    private WorkManager(Context context) {
        this.context = context;
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(context.getApplicationContext());
    }

    public void enqueue(PeriodicWorkRequest request) {
        Log.d(TAG, "enqueue " + request.workerClass.getName() + " every " + request.intervalMillis + " ms");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters());
                    worker.doWork();
                    Log.d(TAG, request.workerClass.getSimpleName() + " finished");
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "cannot run " + request.workerClass.getName(), e);
                }
                handler.postDelayed(this, request.intervalMillis);
            }
        }, request.intervalMillis);
    }
}
