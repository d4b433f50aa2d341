/*
 * Checks that starting the activity joins it to the delegate: the delegate holds the activity, its
 * ad container and the manifest metadata, has every module on with ads initialized and the MREC
 * container hidden, the "system" notification channel exists, and a NetStateReceiver is registered
 * with the delegate as its connection listener.
 */
package com.evlaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;

import com.evlaza.sdk.receiver.NetStateReceiver;

import org.junit.Test;

public class UnityPlayerActivityTest extends GameTestBase {

    @Test
    public void startJoinsTheDelegate() {
        assertSame(activity, delegate.activity);
        assertSame(activity.findViewById(R.id.ad_container), delegate.binding.adContainer);
        assertEquals("banner-unit", delegate.appMetaData.getString("com.unit.BannerAd"));
        assertTrue(delegate.authModuleEnabled && delegate.zendeskModuleEnabled && delegate.adModule && delegate.pushEnabled);
        assertTrue(delegate.adInitSuccess);
        assertEquals(View.GONE, delegate.binding.mrecContainer.getVisibility());
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("system"));
        // Takes the first receiver registered on the application, so this cast holds only while
        // the network receiver is registered before any other.
        NetStateReceiver receiver = (NetStateReceiver) shadowOf(activity.getApplication()).getRegisteredReceivers().get(0).broadcastReceiver;
        assertSame(delegate, receiver.connectionListener);
        assertLog("Branch", "initSession null");
    }
}
