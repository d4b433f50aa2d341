package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's Task: a finished result or exception, handed to each listener.
 */
public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * The listener is called at once on the caller's thread, while Play Core's Task runs it on the
     * main thread once the task is done.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
