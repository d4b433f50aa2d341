package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for androidx.work's PeriodicWorkRequest: a worker class and its interval.
 */
public class PeriodicWorkRequest {

    final Class<? extends Worker> workerClass;
    final long intervalMillis;

    private PeriodicWorkRequest(Class<? extends Worker> workerClass, long intervalMillis) {
        this.workerClass = workerClass;
        this.intervalMillis = intervalMillis;
    }

    public static class Builder {

        private final Class<? extends Worker> workerClass;
        private final long intervalMillis;

        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            // The interval is kept as given. androidx's builder raises any interval under fifteen
            // minutes to that minimum.
            this.intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, intervalMillis);
        }
    }
}
