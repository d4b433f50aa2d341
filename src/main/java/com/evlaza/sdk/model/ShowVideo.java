/*
 * One type serves as both the incoming request and the outgoing reply: the constructor sets
 * channel and status, and only channel has a getter.
 */
package com.evlaza.sdk.model;

/**
 * A video ad request from Unity, and its result sent back with a status of 1 or 0.
 */
public class ShowVideo {

    public String channel;
    public int status;

    public ShowVideo(String channel, int status) {
        this.channel = channel;
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }
}
