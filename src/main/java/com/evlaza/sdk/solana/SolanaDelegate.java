/*
 * Bridges Unity script calls to the static Solana wallet SDK. Creating an instance runs
 * initSolana, which turns on debug mode and picks DEVNET in debug builds (MAINNET otherwise), then
 * registers a listener for wallet events. Synchronous getters return SDK values directly, with
 * token lists encoded as JSON through Gson. Asynchronous operations pass a Continuation whose
 * result is sent back through sendUnityMessage under paired names such as loadTokensSuccess and
 * loadTokensError. Errors are reported as the exception class name, a space and its message.
 */
package com.evlaza.sdk.solana;

import android.util.Pair;

import androidx.annotation.NonNull;

import game.sdk.core.ads.AppUtils;

import com.evlaza.sdk.App;
import com.evlaza.sdk.model.DataSignatureNotification;
import com.evlaza.solana.SignType;
import com.evlaza.solana.Solana;
import com.evlaza.solana.SolanaListener;
import com.evlaza.solana.metaplex.Metadata;
import com.evlaza.solana.send.model.SendResult;
import com.evlaza.solana.utils.Continuation;
import com.unity3d.player.UnityPlayer;

import game.sdk.core.util.StringListTypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.p2p.solanaj.rpc.Environment;

/**
 * SolanaSystem delegate.
 */

public class SolanaDelegate {

    public SolanaDelegate() {
        // Each new delegate initializes the SDK again and replaces the registered listener.
        initSolana();
    }

    public final void initSolana() {
        if (App.isDebug) {
            Solana.enableDebug();
        }
        Solana.init(App.context, App.isDebug ? Environment.DEVNET : Environment.MAINNET);
        // Each callback calls super before forwarding the event to Unity under the same method
        // name.
        Solana.setSolanaListener(new SolanaListener() {
            @Override
            public void onOpenWallet() {
                super.onOpenWallet();
                sendUnityMessage(SolanaDelegate.this, "onOpenWallet", "");
            }

            @Override
            public void onSignData(@NonNull Pair<SignType, DataSignatureNotification> pair) {
                super.onSignData(pair);
                Map<String, Object> map = new HashMap<>();
                // The type and signature fields are added only when present, so Unity may receive
                // a map without "type", or without "signature" and "err".
                if (pair.first != null) {
                    map.put("type", pair.first.toString());
                }
                if (pair.second != null) {
                    map.put("signature", pair.second.getSignature());
                    map.put("err", pair.second.isErr());
                }

                String json = AppUtils.gson().toJson(map);
                // The replacements inline a JSON string held in the signature. For example, a
                // signature of {"a":1} is serialized as "signature":"{\"a\":1}" and becomes
                // "signature":{"a":1}. The same stripping applies to every backslash and every
                // quote next to a brace in the payload.
                sendUnityMessage(SolanaDelegate.this, "onSignData", json.replace("\\", "").replace("\"{", "{").replace("}\"", "}"));
            }

            @Override
            public void onCreateWalletError(@NonNull Exception e) {
                super.onCreateWalletError(e);
                // The payload is the exception class and message, e.g. "java.io.IOException
                // timeout". A null message appears as the text "null".
                sendUnityMessage(SolanaDelegate.this, "onCreateWalletError", e.getClass().getName() + " " + e.getMessage());
            }

            @Override
            public void onCreateWalletSuccess(@NonNull String publicKey) {
                super.onCreateWalletSuccess(publicKey);

                // The public key is not forwarded; Unity only learns that creation succeeded.
                sendUnityMessage(SolanaDelegate.this, "onCreateWalletSuccess", "");
            }

            @Override
            public void onImportWalletError(@NonNull Exception e) {
                super.onImportWalletError(e);
                // Unlike onCreateWalletError, this sends an empty payload, so the error details
                // stay on the native side.
                sendUnityMessage(SolanaDelegate.this, "onImportWalletError", "");
            }

            @Override
            public void onImportWalletSuccess(@NonNull String publicKey) {
                super.onImportWalletSuccess(publicKey);
                sendUnityMessage(SolanaDelegate.this, "onImportWalletSuccess", "");
            }
        });
    }

    /**
     * Every message goes to the Unity GameObject named SolanaSystem. The method argument selects
     * the receiving script method, and msg is passed as a string.
     */
    public static void sendUnityMessage(SolanaDelegate delegate, String method, String msg) {
        UnityPlayer.UnitySendMessage("SolanaSystem", method, msg);
    }

    public double getG3Balance() {
        return Solana.getG3Balance();
    }

    public String getPublicKey() {
        return Solana.getPublicKey();
    }

    public byte[] getSecretKey() {
        return Solana.getSecretKey();
    }

    public String getSecretKeyString() {
        return Solana.getSecretKeyString();
    }

    public double getSolBalance() {
        return Solana.getSolBalance();
    }

    public String getTokens() {
        // The SDK token list is serialized to a JSON string, because only strings are returned
        // across to Unity here.
        return AppUtils.gson().toJson(Solana.getTokens());
    }

    public void importWallet(boolean uploadMnemonic) {
        Solana.importWallet(uploadMnemonic);
    }

    public boolean isBindWallet() {
        return Solana.isBindWallet();
    }

    public void loadNFTs(String mintAddress) {
        Solana.loadNFTs(mintAddress, new Continuation<List<Metadata>>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                // This loader and loadNFTsByMintAddress report under the same loadNFTS* names.
                // Success sends the Metadata list as JSON.
                sendUnityMessage(SolanaDelegate.this, "loadNFTSError", error.getClass().getName() + " " + error.getMessage());
            }

            @Override
            public void onSuccess(List<Metadata> result) {
                super.onSuccess(result);
                sendUnityMessage(SolanaDelegate.this, "loadNFTSSuccess", AppUtils.gson().toJson(result));
            }
        });
    }

    public void loadNFTsByMintAddress(String addressList) {
        // Expects a JSON array of strings, e.g. ["mintA","mintB"], which Gson parses into a List
        // of mint addresses.
        List<String> addrList = AppUtils.gson().fromJson(addressList, new StringListTypeToken().getType());
        Solana.loadNFTsByMintAddress(addrList, new Continuation<List<Metadata>>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                sendUnityMessage(SolanaDelegate.this, "loadNFTSError", error.getClass().getName() + " " + error.getMessage());
            }

            @Override
            public void onSuccess(List<Metadata> result) {
                super.onSuccess(result);
                sendUnityMessage(SolanaDelegate.this, "loadNFTSSuccess", AppUtils.gson().toJson(result));
            }
        });
    }

    public void loadTokens(boolean force) {
        // On success only a bare loadTokensSuccess is sent; Unity must call getTokens to read the
        // loaded list.
        Solana.loadTokens(force, new Continuation<Unit>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                sendUnityMessage(SolanaDelegate.this, "loadTokensError", error.getClass().getName() + " " + error.getMessage());
            }

            @Override
            public void onSuccess(Unit result) {
                super.onSuccess(result);
                sendUnityMessage(SolanaDelegate.this, "loadTokensSuccess", "");
            }
        });
    }

    public void openWallet() {
        Solana.openWallet();
    }

    public void refreshTokens(boolean force) {
        Solana.refreshTokens(force, new Continuation<Unit>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                sendUnityMessage(SolanaDelegate.this, "refreshTokensError", error.getClass().getName() + " " + error.getMessage());
            }

            @Override
            public void onSuccess(Unit result) {
                super.onSuccess(result);
                sendUnityMessage(SolanaDelegate.this, "refreshTokensSuccess", "");
            }
        });
    }

    public void sendG3Token(String to, double amount) {
        Solana.sendG3Token(to, amount, new Continuation<SendResult>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);

                sendUnityMessage(SolanaDelegate.this, "sendG3TokenError", error.getClass().getName() + " " + error.getMessage());
            }

            @Override
            public void onSuccess(SendResult result) {
                super.onSuccess(result);
                // The SendResult is serialized with Gson, so Unity receives its fields as JSON.
                sendUnityMessage(SolanaDelegate.this, "sendG3TokenSuccess", AppUtils.gson().toJson(result));
            }
        });
    }

    public void sendTransaction(String transaction) {
        Solana.sendTransaction(transaction, new Continuation<String>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                sendUnityMessage(SolanaDelegate.this, "sendTransactionError", error.getClass().getName() + " " + error.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The result string is forwarded unchanged as the payload.
                sendUnityMessage(SolanaDelegate.this, "sendTransactionSuccess", result);
            }
        });
    }

    public void setEnvironment(int index) {
        // The index is an ordinal of Environment.values(). An index outside that array throws
        // ArrayIndexOutOfBoundsException.
        Solana.setEnvironment(Environment.values()[index]);
    }

    public String sign(String data) {
        return Solana.sign(data);
    }

    public void createWallet(boolean uploadMnemonic) {
        Solana.createWallet(uploadMnemonic);
    }
}
