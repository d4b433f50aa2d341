package com.evlaza.solana.utils;

/**
 * Stand-in for the wallet module's Continuation: gets a call's result or its error.
 */
public abstract class Continuation<T> {

    public void onSuccess(T result) {
    }

    public void onError(Throwable error) {
    }
}
