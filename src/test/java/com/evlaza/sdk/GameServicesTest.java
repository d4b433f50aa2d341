/*
 * Robolectric tests that drive the UnityPlayerDelegate of a freshly launched activity. They cover
 * the ad toggles and the remote_unity_show_banner switch, event routing, user properties, remote
 * config, app rating, vibration, Zendesk, Branch purchases and the network-loss dialog. Results
 * are read from view state, delegate fields and the per-tag log lines collected by ShadowLog. SHOW
 * and HIDE are the toggle payloads for channel home with status 1 and 0.
 */
package com.evlaza.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;


public class GameServicesTest extends GameTestBase {

    private static final String SHOW = json("{'channel':'home','status':1}");
    private static final String HIDE = json("{'channel':'home','status':0}");

    /**
     * Hiding the banner keeps the same MaxAdView and only sets its container GONE, so showing it
     * again reuses the view. Hiding the MREC destroys its view, clears mrecAd and logs the destroy
     * call.
     */
    @Test
    public void bannerHidingKeepsItsViewWhileMrecHidingDestroysIt() {
        // Remote value 1 allows the banner; value 0 blocks it, as the next test shows.
        FirebaseRemoteConfig.getInstance().setRemoteValue("remote_unity_show_banner", "1");
        delegate.gameToggleBanner(SHOW);
        MaxAdView banner = delegate.bannerAd;
        assertSame(banner, delegate.binding.adContainer.getChildAt(0));
        delegate.gameToggleBanner(HIDE);
        assertEquals(View.GONE, delegate.binding.adContainer.getVisibility());
        delegate.gameToggleBanner(SHOW);
        assertSame(banner, delegate.bannerAd);
        assertEquals(View.VISIBLE, delegate.binding.adContainer.getVisibility());
        delegate.gameToggleMrec(SHOW);
        assertTrue(delegate.binding.mrecContainer.getChildAt(0) instanceof MaxAdView);
        delegate.gameToggleMrec(HIDE);
        assertNull(delegate.mrecAd);
        assertEquals(View.GONE, delegate.binding.mrecContainer.getVisibility());
        assertTrue(log("MaxAdView").contains("mrec-unit destroy"));
    }

    /**
     * Value 0 blocks the banner, while a value that cannot be read as a number, such as on, lets
     * it show.
     */
    @Test
    public void remoteSwitchDecidesTheBannerAndAFailedReadShowsIt() {
        FirebaseRemoteConfig.getInstance().setRemoteValue("remote_unity_show_banner", "0");
        delegate.gameToggleBanner(SHOW);
        assertNull(delegate.bannerAd);
        FirebaseRemoteConfig.getInstance().setRemoteValue("remote_unity_show_banner", "on");
        delegate.gameToggleBanner(SHOW);
        assertNotNull(delegate.bannerAd);
    }

    /**
     * Both toggles return without creating views while adInitSuccess is false, and again while
     * adModule is false, even though the remote switch allows the banner.
     */
    @Test
    public void togglesReturnQuietlyBeforeAdsInitOrWithAdsOff() {
        FirebaseRemoteConfig.getInstance().setRemoteValue("remote_unity_show_banner", "1");
        delegate.adInitSuccess = false;
        delegate.gameToggleBanner(SHOW);
        delegate.gameToggleMrec(SHOW);
        delegate.adInitSuccess = true;
        delegate.adModule = false;
        delegate.gameToggleBanner(SHOW);
        delegate.gameToggleMrec(SHOW);
        assertNull(delegate.bannerAd);
        assertNull(delegate.mrecAd);
    }

    /**
     * The third argument is a JSON list of sinks. Only umeng and branch receive the event; the
     * unknown name other is ignored, and Firebase and Facebook log nothing. The number 4 arrives
     * as the text 4.
     */
    @Test
    public void eventsReachOnlyTheListedSinks() {
        delegate.gameLogEvent("level_up", json("{'level':4}"), json("['umeng','branch','other']"));
        assertLog("UMGameAgent", "onEvent level_up {level=4}");
        assertLog("BranchEvent", "logEvent level_up {level=4}");
        assertTrue(log("FirebaseAnalytics").isEmpty());
        assertTrue(log("AppEventsLogger").isEmpty());
    }

    /**
     * Each top-level entry becomes one Firebase user property, in order and with numbers as text.
     * An absent remote key reads as an empty string, and Unity error text reaches Crashlytics
     * wrapped in a Throwable.
     */
    @Test
    public void userPropertiesRemoteConfigAndErrorReports() {
        delegate.gameSetUserProperty(json("{'vip':'gold','tier':2}"));
        assertLog("FirebaseAnalytics", "setUserProperty vip=gold", "setUserProperty tier=2");
        FirebaseRemoteConfig.getInstance().setRemoteValue("greeting", "hi");
        assertEquals("hi", delegate.gameObtainRemoteConfig("greeting"));
        assertEquals("", delegate.gameObtainRemoteConfig("absent"));
        delegate.gameReportUnityError("NullReferenceException");
        assertLog("FirebaseCrashlytics", "recordException java.lang.Throwable: NullReferenceException");
    }

    /**
     * Setting properties stops at the first entry that fails, here the nested object bag, so c is
     * never set. Invalid JSON sets nothing and does not throw.
     */
    @Test
    public void aBadUserPropertyStopsTheLoop() {
        delegate.gameSetUserProperty(json("{'a':'1','bag':{'x':1},'c':'3'}"));
        delegate.gameSetUserProperty("not json");
        assertLog("FirebaseAnalytics", "setUserProperty a=1");
    }

    /**
     * With App.isDebug true, both remote reads use the key with _debug appended, so the debug
     * value 0 hides the banner even though the plain key says 1.
     */
    @Test
    public void debugBuildsReadTheDebugKeys() {
        App.isDebug = true;
        FirebaseRemoteConfig.getInstance().setRemoteValue("greeting_debug", "debug hi");
        FirebaseRemoteConfig.getInstance().setRemoteValue("remote_unity_show_banner", "1");
        FirebaseRemoteConfig.getInstance().setRemoteValue("remote_unity_show_banner_debug", "0");
        assertEquals("debug hi", delegate.gameObtainRemoteConfig("greeting"));
        delegate.gameToggleBanner(SHOW);
        assertNull(delegate.bannerAd);
    }

    /**
     * With the network on, rating requests a review flow and launches it in the activity, giving
     * two log lines. Offline, only one more ReviewManager line appears, for three in all, and
     * OpenAppRate Error is logged.
     */
    @Test
    public void appRateRunsTheReviewFlowAndNeedsTheNetwork() {
        delegate.gameOpenAppRate();
        assertLog("ReviewManager", "requestReviewFlow", "launchReviewFlow in UnityPlayerActivity");
        setNetwork(activity, false);
        delegate.gameOpenAppRate();
        assertEquals(3, log("ReviewManager").size());
        assertTrue(log("DebugLogger").contains("OpenAppRate Error"));
    }

    /**
     * A single duration plays a one-shot vibration; the waveform's timings become the long
     * pattern, and repeat -1 plays it once.
     */
    @Test
    public void vibrationPlaysOneShotsAndWaveforms() {
        delegate.gameVibrator(200);
        ShadowVibrator vibrator = shadowOf(delegate.vibrator);
        assertEquals(200, vibrator.getMilliseconds());
        delegate.gameVibratorAmplitude(json("{'timings':[100,200],'amplitudes':[255,0],'repeat':-1}"));
        assertArrayEquals(new long[]{100, 200}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    /**
     * Lists of different lengths throw, and the earlier waveform of 10 and 20 with repeat 0 is
     * still the last one played, so nothing new started.
     */
    @Test
    public void mismatchedVibrationListsThrowBeforeAnythingPlays() {
        delegate.gameVibratorAmplitude(json("{'timings':[10,20],'amplitudes':[9,0],'repeat':0}"));
        assertThrows(RuntimeException.class, () -> delegate.gameVibratorAmplitude(json("{'timings':[100,200],'amplitudes':[255],'repeat':-1}")));
        assertArrayEquals(new long[]{10, 20}, shadowOf(delegate.vibrator).getPattern());
        assertEquals(0, shadowOf(delegate.vibrator).getRepeat());
    }

    /**
     * A purchase logs one PURCHASE event carrying revenue, currency and transaction_id, while
     * invalid JSON logs nothing and does not throw. With the Zendesk module off, opening Zendesk
     * throws.
     */
    @Test
    public void zendeskAndBranchPurchase() {
        delegate.gameShowZendesk("p42", "Alice");
        delegate.gameBranchPurchaseEvent(json("{'revenue':4.99,'currency':'USD','transactionId':'T1'}"));
        delegate.gameBranchPurchaseEvent("not json");
        assertLog("Zendesk", "showMessaging for p42 (Alice)");
        assertLog("BranchEvent", "logEvent PURCHASE {revenue=4.99, currency=USD, transaction_id=T1}");
        delegate.zendeskModuleEnabled = false;
        assertThrows(RuntimeException.class, () -> delegate.gameShowZendesk("p42", "Alice"));
    }

    /**
     * A second loss while the dialog is up shows no second dialog, and regaining the network
     * dismisses it. A new loss shows a fresh dialog whose settings button starts the system
     * settings screen and clears netErrorDialog.
     */
    @Test
    public void lostNetworkShowsOneDialogWhoseButtonOpensSettingsAndReturningClosesIt() {
        setNetwork(activity, false);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        setNetwork(activity, false);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        setNetwork(activity, true);
        assertFalse(first.isShowing());
        setNetwork(activity, false);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the click's effects are in place before the checks.
        idle();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(delegate.netErrorDialog);
    }
}
