package com.evlaza.solana.send.model;

/**
 * Stand-in for the wallet module's SendResult: a transfer's signature, receiver and amount.
 */
public class SendResult {

    public final String signature;
    public final String to;
    public final double amount;

    public SendResult(String signature, String to, double amount) {
        this.signature = signature;
        this.to = to;
        this.amount = amount;
    }
}
