/*
 * A single method, so a lambda can supply it; T is AdCloseResult or Boolean in the request types.
 */
package game.sdk.core.callback;

/**
 * Receives an ad's result.
 */
public interface AdCallback<T> {

    void onResult(T result);
}
