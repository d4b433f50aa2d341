/*
 * Getters over two public fields; gameToggleBanner and gameToggleMrec both read this shape, as the
 * tests' {channel, status} JSON shows.
 */
package com.evlaza.sdk.model;

/**
 * Banner and MREC toggle: status 1 shows, any other value hides.
 */
public class ToggleBanner {

    public String channel;
    public int status;

    public String getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }
}
