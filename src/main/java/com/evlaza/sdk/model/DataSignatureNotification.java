/*
 * Holds one signing outcome: a signature string and an err flag. SolanaDelegate reads both through
 * the getters when it builds the onSignData JSON for Unity.
 */
package com.evlaza.sdk.model;

public class DataSignatureNotification {

    public String signature;
    public boolean err;

    public DataSignatureNotification(String signature, boolean err) {
        this.signature = signature;
        this.err = err;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isErr() {
        return err;
    }

    public void setErr(boolean err) {
        this.err = err;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
