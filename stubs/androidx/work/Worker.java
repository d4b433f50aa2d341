package androidx.work;

import android.content.Context;

/**
 * Stand-in for androidx.work's Worker: work that WorkManager runs, answering a Result.
 */
public abstract class Worker {

    /**
     * Drops both arguments, which androidx's Worker keeps for getApplicationContext.
     */
    public Worker(Context context, WorkerParameters workerParams) {
    }

    public abstract Result doWork();

    public static class Result {

        public static Result success() {
            return new Result();
        }
    }
}
