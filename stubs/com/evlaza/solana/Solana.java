package com.evlaza.solana;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.evlaza.sdk.model.DataSignatureNotification;
import com.evlaza.sdk.model.TransactionResult;
import com.evlaza.solana.metaplex.Metadata;
import com.evlaza.solana.send.model.SendResult;
import com.evlaza.solana.utils.Continuation;
import com.google.gson.Gson;

import org.p2p.solanaj.rpc.Environment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Stand-in for the wallet module: one Ed25519 wallet (the JDK's) in memory from init on,
 * balances and NFTs read from the Ledger stand-in; loadNFTs takes a collection (empty: all), and
 * sendTransaction pays a fee in SOL. Without a wallet a getter throws IllegalStateException and a
 * call with a Continuation hands it to onError.
 */
public class Solana {

    private static final String TAG = "Solana";
    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final double FEE = 0.000005;
    private static SolanaListener listener;
    private static KeyPair keyPair;
    private static byte[] secretKey;
    private static String publicKey;
    private static List<Token> tokens;

    public static void enableDebug() {
        Log.d(TAG, "debug output on");
    }

    public static void init(Context appContext, Environment environment) {
        keyPair = null;
        tokens = null;
        Log.d(TAG, "init " + environment);
    }

    public static void setSolanaListener(SolanaListener solanaListener) {
        listener = solanaListener;
    }

    public static void setEnvironment(Environment environment) {
        tokens = null;
        Log.d(TAG, "environment " + environment);
    }

    public static boolean isBindWallet() {
        return keyPair != null;
    }

    public static void createWallet(boolean uploadMnemonic) {
        try {
            listener.onCreateWalletSuccess(newWallet(uploadMnemonic));
        } catch (Exception e) {
            listener.onCreateWalletError(e);
        }
    }

    public static void importWallet(boolean uploadMnemonic) {
        try {
            listener.onImportWalletSuccess(newWallet(uploadMnemonic));
        } catch (Exception e) {
            listener.onImportWalletError(e);
        }
    }

    private static String newWallet(boolean uploadMnemonic) throws GeneralSecurityException {
        if (isBindWallet()) {
            throw new IllegalStateException("A wallet is already bound");
        }
        keyPair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] pkcs8 = keyPair.getPrivate().getEncoded();
        byte[] x509 = keyPair.getPublic().getEncoded();
        secretKey = new byte[64];
        System.arraycopy(pkcs8, pkcs8.length - 32, secretKey, 0, 32);
        System.arraycopy(x509, x509.length - 32, secretKey, 32, 32);
        publicKey = base58(Arrays.copyOfRange(secretKey, 32, 64));
        Log.d(TAG, "wallet " + publicKey + (uploadMnemonic ? ", mnemonic uploaded" : ""));
        return publicKey;
    }

    public static String getPublicKey() {
        if (!isBindWallet()) {
            throw new IllegalStateException("No wallet is bound");
        }
        return publicKey;
    }

    public static byte[] getSecretKey() {
        getPublicKey();
        return secretKey.clone();
    }

    public static String getSecretKeyString() {
        return base58(getSecretKey());
    }

    public static double getSolBalance() {
        return Ledger.balances(getPublicKey()).getOrDefault("SOL", 0.0);
    }

    public static double getG3Balance() {
        return Ledger.balances(getPublicKey()).getOrDefault("G3", 0.0);
    }

    public static List<Token> getTokens() {
        return tokens != null ? tokens : new ArrayList<>();
    }

    public static void loadTokens(boolean force, Continuation<Unit> continuation) {
        try {
            String owner = getPublicKey();
            if (tokens == null || force) {
                List<Token> loaded = new ArrayList<>();
                for (Map.Entry<String, Double> balance : Ledger.balances(owner).entrySet()) {
                    loaded.add(new Token(balance.getKey(), balance.getValue()));
                }
                tokens = loaded;
            }
        } catch (Exception e) {
            continuation.onError(e);
            return;
        }
        continuation.onSuccess(Unit.INSTANCE);
    }

    public static void refreshTokens(boolean force, Continuation<Unit> continuation) {
        Log.d(TAG, "refreshTokens force=" + force);
        loadTokens(true, continuation);
    }

    public static void loadNFTs(String collection, Continuation<List<Metadata>> continuation) {
        String owner;
        try {
            owner = getPublicKey();
        } catch (Exception e) {
            continuation.onError(e);
            return;
        }
        continuation.onSuccess(Ledger.nfts(owner, collection));
    }

    public static void loadNFTsByMintAddress(List<String> mints, Continuation<List<Metadata>> continuation) {
        List<Metadata> found = new ArrayList<>();
        for (String mint : mints) {
            Metadata nft = Ledger.nft(mint);
            if (nft == null) {
                continuation.onError(new IllegalArgumentException("Unknown mint " + mint));
                return;
            }
            found.add(nft);
        }
        continuation.onSuccess(found);
    }

    public static void sendG3Token(String to, double amount, Continuation<SendResult> continuation) {
        SendResult result;
        try {
            String from = getPublicKey();
            Ledger.transfer(from, to, "G3", amount);
            result = new SendResult(signBytes(("G3 " + from + " " + to + " " + amount).getBytes(StandardCharsets.UTF_8)), to, amount);
        } catch (Exception e) {
            continuation.onError(e);
            return;
        }
        continuation.onSuccess(result);
    }

    public static void sendTransaction(String transaction, Continuation<String> continuation) {
        String signature;
        try {
            Ledger.transfer(getPublicKey(), null, "SOL", FEE);
            signature = signBytes(transaction.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            notifySigned(SignType.TRANSACTION, new Gson().toJson(new TransactionResult(null, e.getMessage())), true);
            continuation.onError(e);
            return;
        }
        notifySigned(SignType.TRANSACTION, new Gson().toJson(new TransactionResult(signature, null)), false);
        continuation.onSuccess(signature);
    }

    public static String sign(String data) {
        String signature = null;
        try {
            signature = signBytes(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "sign failed: " + e.getMessage());
        }
        notifySigned(SignType.MESSAGE, signature, signature == null);
        return signature;
    }

    public static void openWallet() {
        Log.d(TAG, "openWallet " + getPublicKey());
        listener.onOpenWallet();
    }

    private static void notifySigned(SignType type, String signature, boolean err) {
        listener.onSignData(new Pair<>(type, new DataSignatureNotification(signature, err)));
    }

    private static String signBytes(byte[] data) throws GeneralSecurityException {
        getPublicKey();
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(keyPair.getPrivate());
        signer.update(data);
        return base58(signer.sign());
    }

    private static String base58(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        BigInteger value = new BigInteger(1, bytes);
        BigInteger radix = BigInteger.valueOf(58);
        while (value.signum() > 0) {
            BigInteger[] divided = value.divideAndRemainder(radix);
            out.append(BASE58.charAt(divided[1].intValue()));
            value = divided[0];
        }
        for (int i = 0; i < bytes.length && bytes[i] == 0; i++) {
            out.append('1');
        }
        return out.reverse().toString();
    }

    public static class Token {

        public final String symbol;
        public final double amount;

        Token(String symbol, double amount) {
            this.symbol = symbol;
            this.amount = amount;
        }
    }
}
