package io.branch.referral;

/**
 * Stand-in for Branch's BranchError: a() the message, b() the code.
 */
public class BranchError {

    private final String message;
    private final int code;

    public BranchError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String a() {
        return message;
    }

    public int b() {
        return code;
    }
}
