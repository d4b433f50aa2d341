/*
 * Public fields only; lists of these are typed with PushListTypeToken, and id is the key that a
 * status-1 entry removes.
 */
package com.evlaza.sdk.model;

/**
 * A local notification: status 0 adds it, status 1 removes it by id; pushDate is in epoch
 * milliseconds.
 */
public class NotificationData {

    public String id;
    public int status;
    public String title;
    public String content;
    public String extra;
    public long pushDate;
}
