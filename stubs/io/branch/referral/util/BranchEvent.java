package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Branch's BranchEvent: logs the event's name and properties.
 */
public class BranchEvent {

    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public BranchEvent(String name) {
        this.name = name;
    }

    public BranchEvent setRevenue(double revenue) {
        properties.put("revenue", revenue);
        return this;
    }

    public BranchEvent setCurrency(String currency) {
        properties.put("currency", currency);
        return this;
    }

    public BranchEvent setTransactionID(String transactionId) {
        properties.put("transaction_id", transactionId);
        return this;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    /**
     * This only logs, while Branch's logEvent sends the event to Branch's servers.
     */
    public void logEvent(Context context) {
        Log.d("BranchEvent", "logEvent " + name + " " + properties);
    }
}
