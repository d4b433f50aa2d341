/*
 * Public fields that AppUtils.trackBranchPurchase copies onto a PURCHASE BranchEvent.
 */
package com.evlaza.sdk.model;

/**
 * A purchase reported to Branch.
 */
public class BranchPurchaseData {

    public double revenue;
    public String currency;
    public String transactionId;
}
