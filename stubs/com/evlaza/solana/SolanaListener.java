package com.evlaza.solana;

import android.util.Pair;

import com.evlaza.sdk.model.DataSignatureNotification;

/**
 * Stand-in for the wallet module's SolanaListener: told of wallet events.
 */
public abstract class SolanaListener {

    public void onOpenWallet() {
    }

    public void onSignData(Pair<SignType, DataSignatureNotification> pair) {
    }

    public void onCreateWalletError(Exception e) {
    }

    public void onCreateWalletSuccess(String publicKey) {
    }

    public void onImportWalletError(Exception e) {
    }

    public void onImportWalletSuccess(String publicKey) {
    }
}
