package com.evlaza.solana.metaplex;

/**
 * Stand-in for Metaplex's NFT metadata: its mint, collection, name, uri and owner.
 */
public class Metadata {

    public final String mint;
    public final String collection;
    public final String name;
    public final String uri;
    public final String owner;

    public Metadata(String mint, String collection, String name, String uri, String owner) {
        this.mint = mint;
        this.collection = collection;
        this.name = name;
        this.uri = uri;
        this.owner = owner;
    }
}
