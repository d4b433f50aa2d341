/*
 * Builds the window from GameWindowBinding and creates a UnityPlayerDelegate, giving it the
 * activity, the binding and the app's manifest meta-data, then copies four boolean switches from
 * that meta-data onto it. It registers a connectivity receiver that reports to the delegate, then
 * starts ads and a Branch session with the launch link. Any push payload from the launch intent or
 * a later intent goes to the delegate. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.evlaza.sdk.UnityPlayerDelegate;
import com.evlaza.sdk.databinding.GameWindowBinding;
import com.evlaza.sdk.receiver.NetStateReceiver;

import io.branch.referral.Branch;

/**
 * The game's activity, as a Unity export keeps it in the game's sources. It joins the
 * UnityPlayerDelegate that the game's scripts call through the public field.
 */
public class UnityPlayerActivity extends Activity {

    public UnityPlayerDelegate delegate;
    private NetStateReceiver netStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameWindowBinding binding = GameWindowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        delegate = new UnityPlayerDelegate();
        delegate.activity = this;
        delegate.binding = binding;
        try {
            // appMetaData can end up null, either when this lookup fails or when the manifest has
            // no meta-data; the next line handles both cases.
            delegate.appMetaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getBoolean returns false for an absent key, so any switch not set in the manifest leaves
        // its module off.
        Bundle switches = delegate.appMetaData != null ? delegate.appMetaData : Bundle.EMPTY;
        delegate.authModuleEnabled = switches.getBoolean("authModuleEnabled");
        delegate.zendeskModuleEnabled = switches.getBoolean("zendeskModuleEnabled");
        delegate.adModule = switches.getBoolean("adModule");
        delegate.pushEnabled = switches.getBoolean("pushEnabled");

        netStateReceiver = new NetStateReceiver();
        netStateReceiver.connectionListener = delegate;
        registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        delegate.initAds();
        Branch.getInstance().initSession(delegate, getIntent().getData());
        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        setIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netStateReceiver);
        super.onDestroy();
    }

    private void handlePushIntent(Intent intent) {
        // A launch without a custom extra, such as an ordinary launcher start, sends nothing to
        // the delegate.
        String custom = intent.getStringExtra("custom");
        if (custom != null) {
            delegate.transmitPushData(custom);
        }
    }
}
