/*
 * Three strings set once by the constructor; the fields stay public and writable, and nothing here
 * checks them for null.
 */
package com.evlaza.sdk.model;

/**
 * The user origin sent to Unity as NativeUserOrigin.
 */
public class NativeUnityData {

    public String params;
    public String origin;
    public String path;

    public NativeUnityData(String params, String origin, String path) {
        this.params = params;
        this.origin = origin;
        this.path = path;
    }
}
