package io.branch.referral.util;

/**
 * Stand-in for Branch's LinkProperties of the link that opened the app.
 */
public class LinkProperties {
}
