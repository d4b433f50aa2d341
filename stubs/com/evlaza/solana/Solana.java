package com.evlaza.solana;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Stand-in for the wallet module: one Ed25519 wallet (the JDK's) kept in the app's preferences,
 * balances and NFTs read from the Ledger stand-in. A call that needs a wallet fails without one:
 * a getter throws IllegalStateException, a call with a Continuation hands it to onError.
 */
public class Solana {

    private static final String TAG = "Solana";
    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final double FEE = 0.000005;
    private static Context context;
    private static SolanaListener listener;
    private static List<Token> tokens;

    public static void enableDebug() {
        Log.d(TAG, "debug output on");
    }

    public static void init(Context appContext, Environment environment) {
        context = appContext;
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

    private static SharedPreferences wallet() {
        return context.getSharedPreferences("solana_wallet", Context.MODE_PRIVATE);
    }

    public static boolean isBindWallet() {
        return wallet().contains("public");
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
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] x509 = pair.getPublic().getEncoded();
        byte[] pkcs8 = pair.getPrivate().getEncoded();
        byte[] secret = new byte[64];
        System.arraycopy(pkcs8, pkcs8.length - 32, secret, 0, 32);
        System.arraycopy(x509, x509.length - 32, secret, 32, 32);
        String publicKey = base58(Arrays.copyOfRange(secret, 32, 64));
        wallet().edit()
                .putString("public", publicKey)
                .putString("secret", Base64.getEncoder().encodeToString(secret))
                .putString("private", Base64.getEncoder().encodeToString(pkcs8))
                .apply();
        Log.d(TAG, "wallet " + publicKey + (uploadMnemonic ? ", mnemonic uploaded" : ""));
        return publicKey;
    }

    public static String getPublicKey() {
        if (!isBindWallet()) {
            throw new IllegalStateException("No wallet is bound");
        }
        return wallet().getString("public", null);
    }

    public static byte[] getSecretKey() {
        getPublicKey();
        return Base64.getDecoder().decode(wallet().getString("secret", ""));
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

    /**
     * Reads the wallet's tokens from the network when none are loaded yet, or when forced.
     */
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

    /**
     * The wallet's NFTs of one collection, or all of them when collection is empty.
     */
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

    /**
     * Signs the transaction and pays its fee in SOL; the listener gets the result as JSON.
     */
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
        byte[] pkcs8 = Base64.getDecoder().decode(wallet().getString("private", ""));
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(KeyFactory.getInstance("Ed25519").generatePrivate(new PKCS8EncodedKeySpec(pkcs8)));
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

    /**
     * A token the wallet holds.
     */
    public static class Token {

        public final String symbol;
        public final double amount;

        Token(String symbol, double amount) {
            this.symbol = symbol;
            this.amount = amount;
        }
    }
}
