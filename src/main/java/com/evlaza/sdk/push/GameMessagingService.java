/*
 * Firebase calls onNewToken whenever the device's push token is created or replaced. Each call
 * overwrites pref_push_token in the SDK preferences, so only the latest token is kept.
 */
package com.evlaza.sdk.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

import game.sdk.core.util.PreferenceStore;

/**
 * Keeps the push token where gamePushToken reads it.
 */
public class GameMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        PreferenceStore.putString("pref_push_token", token);
    }
}
