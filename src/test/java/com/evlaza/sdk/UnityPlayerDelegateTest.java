/*
 * Exercises the delegate's game-facing calls on the test base's activity and reads the results
 * from stored preferences, log lines under a tag and the messages sent to Unity. The tests cover
 * level progress, Facebook auth, local notifications, the push token, deep-link origin,
 * notification controls and ad shows. Push data and user origin are held back until
 * gameInitCompleted. The tests that use them check that nothing has reached Unity before that call
 * and read the messages after it.
 */
package com.evlaza.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evlaza.max.AdManager;
import com.evlaza.max.AdUnitConfig;
import com.evlaza.sdk.push.GameMessagingService;

import game.sdk.core.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class UnityPlayerDelegateTest extends GameTestBase {

    /**
     * Gives an empty string when the key is absent, so the comparisons below never see null.
     */
    private static String stored(String key) {
        return PreferenceStore.getPreferences().getString(key, "");
    }

    @Test
    public void completedLevelsRaiseTheStoredMaximumOnly() {
        delegate.gameEnterLevel(3);
        delegate.gameCompleteLevel(3);
        delegate.gameCompleteLevel(5, false);
        delegate.gameCompleteLevel(4, true, "map");
        assertEquals(5, PreferenceStore.getPreferences().getInt("pref_finished_max_level", 0));
        // Completing 3 and then 5 raises the stored maximum, and each logs setPlayerLevel.
        // Completing 4 afterwards logs only finishLevel, because 4 is below 5, so the stored
        // maximum stays at 5.
        assertLog("UMGameAgent", "startLevel 3", "finishLevel 3", "setPlayerLevel 3", "finishLevel 5", "setPlayerLevel 5", "finishLevel 4");
        // Only two of the level calls reach Firebase Analytics, and the second carries the page
        // name passed as the third argument.
        List<String> events = log("FirebaseAnalytics");
        assertEquals(2, events.size());
        assertTrue(events.get(1).contains("page_name=map"));
    }

    @Test
    public void facebookSignInAndOut() {
        delegate.gameAuthLogin(json("{'authType':'facebook','permissions':['email']}"));
        assertTrue(delegate.gameCheckAuthValid("facebook"));
        delegate.gameAuthLogout("facebook");
        assertFalse(delegate.gameCheckAuthValid("facebook"));
        // With the auth module off, the same check throws instead of answering false.
        delegate.authModuleEnabled = false;
        assertThrows(RuntimeException.class, () -> delegate.gameCheckAuthValid("facebook"));
    }

    @Test
    public void unknownOrMissingAuthTypeThrows() {
        // google is not an accepted type, and a body with no authType fails too. The empty
        // AuthManager log shows that each call throws before the sign-in module is reached.
        assertThrows(RuntimeException.class, () -> delegate.gameCheckAuthValid("google"));
        assertThrows(RuntimeException.class, () -> delegate.gameAuthLogin(json("{'authType':'google'}")));
        assertThrows(RuntimeException.class, () -> delegate.gameAuthLogin("{}"));
        assertTrue(log("AuthManager").isEmpty());
    }

    @Test
    public void dueNotificationIsPostedOnceAndItsTapReachesUnity() {
        // A pushDate of 0 is already past, so notification a is due at once. The much larger
        // pushDate of b is not reached within the half hour idled below, so only a is posted.
        delegate.gameLocalNotification(json("{'id':'a','status':0,'title':'Chest','extra':'gift','pushDate':0}"));
        delegate.gameLocalNotification(json("{'id':'b','status':0,'title':'Later','pushDate':4102444800000}"));
        // Running the main looper forward lets the scheduled work post the notification, which
        // goes out with id 1001.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertLog("NotificationManagerCompat", "notify 1001: Chest");
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The tap delivers the last saved intent of the content intent, and its extra must wait
        // for init before Unity hears it.
        Intent[] intents = shadowOf(posted.contentIntent).getSavedIntents();
        controller.newIntent(intents[intents.length - 1]);
        assertTrue(unity().isEmpty());
        // The push data held from the tap goes out only now.
        delegate.gameInitCompleted();
        assertUnity("EvlaZaSystem.NativePushData: gift");
    }

    @Test
    public void addAppendsRepeatedIdsAndRemoveTakesTheFirstMatchOnly() {
        // Both adds with id a are kept. The first remove drops only the entry with title 1, and
        // removing zzz changes nothing. The status-2 call still leaves entry a stored, with
        // pushDate defaulted to 0.
        delegate.gameLocalNotification(json("{'id':'a','status':0,'title':'1'}"));
        delegate.gameLocalNotification(json("{'id':'a','status':0,'title':'2'}"));
        delegate.gameLocalNotification(json("{'id':'a','status':1}"));
        delegate.gameLocalNotification(json("{'id':'zzz','status':1}"));
        delegate.gameLocalNotification(json("{'id':'a','status':2}"));
        assertEquals(json("[{'id':'a','status':0,'title':'2','pushDate':0}]"), stored("pushKeyListKey"));
    }

    @Test
    public void initCompletedSendsTheLatestPushDataThenTheLatestOrigin() {
        // Only the newest value of each is kept, and push data is sent before origin. The second
        // gameInitCompleted sends nothing more, so exactly two messages arrive.
        delegate.sendUserOrigin("origin1");
        delegate.transmitPushData("push1");
        delegate.sendUserOrigin("origin2");
        delegate.transmitPushData("push2");
        assertTrue(unity().isEmpty());
        delegate.gameInitCompleted();
        delegate.gameInitCompleted();
        assertUnity("EvlaZaSystem.NativePushData: push2", "EvlaZaSystem.NativeUserOrigin: origin2");
    }

    @Test
    public void pushTokenIsTheOneThePushServiceStored() {
        // The token is empty until the messaging service's onNewToken stores one, and the delegate
        // then reads that value back.
        assertEquals("", delegate.gamePushToken());
        Robolectric.buildService(GameMessagingService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", delegate.gamePushToken());
    }

    @Test
    public void deepLinkOriginWaitsForInitAndMakesThePlayerNotOrganic() {
        // The link's feature, link_params and deep-link path ("%24" is a URL-encoded "$") become
        // origin, params and path. A player who arrives through a link counts as not organic (0).
        delegate = launch("https://evlaza.app.link/i?~feature=invite&link_params=p1&%24android_deeplink_path=shop");
        assertEquals(0, delegate.gameIsOrganic());
        assertTrue(unity().isEmpty());
        delegate.gameInitCompleted();
        assertUnity(json("EvlaZaSystem.NativeUserOrigin: {'params':'p1','origin':'invite','path':'shop'}"));
    }

    @Test
    public void onlyTheFirstDeepLinkKeepsItsFeature() {
        // BRANCH_FEATURE_KEY keeps the first launch's feature, and the mailto launch does not
        // overwrite it. The second launch's delegate still holds only its own feature as the
        // pending origin.
        launch("https://evlaza.app.link/i?~feature=invite");
        delegate = launch("https://evlaza.app.link/i?~feature=ads");
        launch("mailto:someone");
        assertEquals("invite", stored("BRANCH_FEATURE_KEY"));
        assertEquals(json("{'origin':'ads'}"), delegate.pendingUserOrigin);
    }

    @Test
    public void notificationControls() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.notify(7, new Notification.Builder(activity, "system").setSmallIcon(R.mipmap.app_icon).build());
        assertTrue(delegate.gameNotificationState());
        delegate.gameClearNotification();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Opens the system notification settings screen for this app's package instead of changing
        // anything itself.
        delegate.gameOpenNotification();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.evlaza.sdk", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void interstitialClosesWithOneOnlyWhenShown() {
        // This show runs on the ad setup made when the activity started and closes with 1.
        delegate.gameShowInterstitialAd(json("{'channel':'level_end'}"));
        AdManager.getInstance().init(activity, new AdUnitConfig("r", "", "m", "b"), configuration -> {
        });
        // After AdManager is initialized again with this config, the show closes with 0, the
        // not-shown result. AdManager shows an interstitial only when its config has a non-empty
        // interstitial unit.
        delegate.gameShowInterstitialAd(json("{'channel':'shop'}"));
        assertUnity("EvlaZaSystem.NativeCloseInterstitialVideoAd: 1", "EvlaZaSystem.NativeCloseInterstitialVideoAd: 0");
    }

    @Test
    public void rewardVideoEchoesItsChannelWithTheStatus() {
        // The reply echoes the request's channel with status 1 for a video that was shown.
        delegate.gameShowRewardVideoAd(json("{'channel':'revive'}"));
        assertUnity(json("EvlaZaSystem.NativeShowRewardVideoAd: {'channel':'revive','status':1}"));
    }

    @Test
    public void adsOffMakesTheShowCallsThrow() {
        // With adModule off, both show calls throw before anything reaches Unity.
        delegate.adModule = false;
        assertThrows(RuntimeException.class, () -> delegate.gameShowInterstitialAd(json("{'channel':'a'}")));
        assertThrows(RuntimeException.class, () -> delegate.gameShowRewardVideoAd(json("{'channel':'a'}")));
        assertTrue(unity().isEmpty());
    }
}
