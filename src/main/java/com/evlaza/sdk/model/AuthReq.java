/*
 * Public fields with matching getters for the sign-in type and the permissions list; both stay
 * null until set.
 */
package com.evlaza.sdk.model;

import java.util.List;

/**
 * gameAuthLogin's request: the sign-in type and the permissions asked for.
 */
public class AuthReq {

    public String authType;
    public List<String> permissions;

    public String getAuthType() {
        return authType;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
