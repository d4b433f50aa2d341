/*
 * Pairs a transaction signature with an error text. Both are nullable, public, and reachable
 * through getters and setters, so either, both or neither may be set when read.
 */
package com.evlaza.sdk.model;

import androidx.annotation.Nullable;

public class TransactionResult {

    @Nullable
    public String signature;
    @Nullable
    public String error;

    public TransactionResult(@Nullable String signature, @Nullable String error) {
        this.signature = signature;
        this.error = error;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @Nullable
    public String getSignature() {
        return signature;
    }

    public void setError(@Nullable String error) {
        this.error = error;
    }

    public void setSignature(@Nullable String signature) {
        this.signature = signature;
    }
}
