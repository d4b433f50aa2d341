package com.evlaza.solana;

/**
 * Stand-in for the wallet module's SignType: what a signature was made for.
 */
public enum SignType {
    MESSAGE,
    TRANSACTION
}
