package com.evlaza.solana;

import android.util.Log;

import com.evlaza.solana.metaplex.Metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Solana network that the wallet module talks to: token balances and NFTs kept in
 * memory. A test or the example funds an address (airdrop) and mints NFTs as the network would.
 */
public class Ledger {

    private static final String TAG = "Ledger";
    private static final Map<String, Map<String, Double>> balances = new LinkedHashMap<>();
    private static final Map<String, Metadata> nfts = new LinkedHashMap<>();

    public static synchronized void airdrop(String address, String token, double amount) {
        Log.d(TAG, "airdrop " + amount + " " + token + " to " + address);
        balances(address).merge(token, amount, Double::sum);
    }

    public static synchronized void mint(Metadata nft) {
        Log.d(TAG, "mint " + nft.mint + " (" + nft.name + ") to " + nft.owner);
        nfts.put(nft.mint, nft);
    }

    static synchronized Map<String, Double> balances(String address) {
        return balances.computeIfAbsent(address, key -> new LinkedHashMap<>());
    }

    /**
     * Moves amount of token; a null receiver burns it (a fee). Fails when the sender holds less.
     */
    static synchronized void transfer(String from, String to, String token, double amount) {
        double held = balances(from).getOrDefault(token, 0.0);
        if (amount <= 0 || held < amount) {
            throw new IllegalStateException("Insufficient " + token + ": holds " + held + ", needs " + amount);
        }
        balances(from).put(token, held - amount);
        if (to != null) {
            balances(to).merge(token, amount, Double::sum);
        }
        Log.d(TAG, "transfer " + amount + " " + token + " from " + from + " to " + to);
    }

    static synchronized List<Metadata> nfts(String owner, String collection) {
        List<Metadata> owned = new ArrayList<>();
        for (Metadata nft : nfts.values()) {
            if (nft.owner.equals(owner) && (collection == null || collection.isEmpty() || collection.equals(nft.collection))) {
                owned.add(nft);
            }
        }
        return owned;
    }

    static synchronized Metadata nft(String mint) {
        return nfts.get(mint);
    }
}
