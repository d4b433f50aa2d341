package androidx.work;

/**
 * Stand-in for androidx.work's WorkerParameters, which WorkManager hands to each worker it makes.
 */
public class WorkerParameters {
}
