package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's Task: a finished result or exception, handed to each listener (a).
 * i() is successful, g() the result, f() the exception.
 */
public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> a(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean i() {
        return exception == null;
    }

    public T g() {
        return result;
    }

    public Exception f() {
        return exception;
    }
}
