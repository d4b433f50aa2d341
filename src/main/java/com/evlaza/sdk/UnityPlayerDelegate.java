/*
 * Bridges a Unity game to the native Android SDKs: Unity calls the public game* methods, which
 * parse JSON arguments with Gson and pass work to ads, login, analytics, remote config,
 * notification, review and vibration services. Results go back to Unity through
 * UnityPlayer.UnitySendMessage on the "EvlaZaSystem" object. Push data and Branch origin data that
 * arrive before Unity reports readiness are held in pending fields and replayed by
 * gameInitCompleted. Ad calls depend on initAds having finished, which is tracked in
 * adInitSuccess. Network-state callbacks share netErrorDialog with the dialog helpers so that at
 * most one error dialog is shown at a time.
 */
package com.evlaza.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.log.DebugLogger;

import game.sdk.core.ads.AdCloseResult;
import game.sdk.core.ads.AppUtils;
import game.sdk.core.ads.InterstitialRequest;
import game.sdk.core.ads.RewardVideoRequest;
import game.sdk.core.callback.AdCallback;
import game.sdk.core.dialog.NetErrorDialog;
import game.sdk.core.util.PreferenceStore;
import game.sdk.core.util.PushListTypeToken;
import game.sdk.core.util.SdkHelper;
import game.sdk.core.util.StringListTypeToken;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evlaza.login.AuthManager;
import com.evlaza.max.AdManager;
import com.evlaza.max.AdUnitConfig;
import com.evlaza.sdk.databinding.GameWindowBinding;
import com.evlaza.sdk.model.AuthReq;
import com.evlaza.sdk.model.BranchPurchaseData;
import com.evlaza.sdk.model.NativeUnityData;
import com.evlaza.sdk.model.NotificationData;
import com.evlaza.sdk.model.ShowVideo;
import com.evlaza.sdk.model.ToggleBanner;
import com.evlaza.sdk.model.VibratorAmplitudeData;
import com.evlaza.sdk.receiver.NetStateReceiver;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives Branch session results through onInitFinished and connectivity changes through
 * onConnected and onDisConnected, besides serving the Unity-facing API; activity and binding must
 * be set before any method that shows UI or ads is called.
 */
public class UnityPlayerDelegate implements Branch.BranchUniversalReferralInitListener, NetStateReceiver.NetStateListener {

    public Activity activity;

    public GameWindowBinding binding;

    /**
     * Becomes true only in gameInitCompleted; until then transmitPushData and sendUserOrigin store
     * their data instead of sending it to Unity.
     */
    public boolean gameInited;
    /**
     * Holds only the latest value: a second call before Unity is ready overwrites the first, so
     * just one origin payload is replayed.
     */
    public String pendingUserOrigin;
    /**
     * Like pendingUserOrigin, keeps one push payload at most; earlier undelivered payloads are
     * overwritten.
     */
    public String pendingPushData;

    public boolean pushEnabled;
    public boolean moduleEnabled;
    public boolean zendeskModuleEnabled;
    public boolean authModuleEnabled;

    public boolean debugEnabled = true;
    public Bundle appMetaData;
    /**
     * Non-null while an error dialog is up; showNetErrorDialog uses it to avoid stacking dialogs,
     * and it is cleared on reconnect or when the user opens settings.
     */
    public NetErrorDialog netErrorDialog;

    /**
     * When false, interstitial and reward-video calls throw, while banner and MREC toggles just
     * return without doing anything.
     */
    public boolean adModule = true;
    /**
     * Set only by the ad SDK's init callback; banner and MREC toggles are ignored until it is
     * true.
     */
    public boolean adInitSuccess;
    /**
     * Created once on first show and reused afterwards; hiding only stops refresh, so the same
     * view is restarted next time.
     */
    public MaxAdView bannerAd;

    /**
     * Unlike bannerAd, destroyed and nulled on hide, so each later show builds a new view.
     */
    public MaxAdView mrecAd;
    public Vibrator vibrator;

    /**
     * Clearing the field first lets a later disconnect show a fresh dialog, because the dialog is
     * left behind once the user goes to system settings.
     */
    private void openNetworkSettings(Integer integer) {
        netErrorDialog = null;
        startActivityFromActivity(activity, new Intent(Settings.ACTION_SETTINGS));

    }

    /**
     * Debug mode is passed to the ad manager before the metadata check, but without manifest
     * metadata the init is skipped, so adInitSuccess stays false and banner and MREC toggles do
     * nothing.
     */
    public final void initAds() {
        AdManager.getInstance().setDebug(App.isDebug);
        if (appMetaData == null) {
            return;
        }
        // Ad unit IDs come from manifest meta-data keys in the order reward, interstitial, MREC,
        // banner; a missing key gives null for that unit.
        AdManager.getInstance().init(
                activity,
                new AdUnitConfig(
                        appMetaData.getString("com.unit.RewardAd"),
                        appMetaData.getString("com.unit.InterstitialAd"),
                        appMetaData.getString("com.unit.MRecAd"),
                        appMetaData.getString("com.unit.BannerAd")),
                this::onAdsInitialized
        );
    }

    private void onAdsInitialized(AppLovinSdkConfiguration configuration) {
        adInitSuccess = true;
    }

    /**
     * Returns at once if a dialog is already tracked, so repeated disconnect events show a single
     * dialog.
     */
    public final void showNetErrorDialog() {
        if (netErrorDialog != null) {
            return;
        }
        netErrorDialog = new NetErrorDialog();
        netErrorDialog.actionListener = integer -> openNetworkSettings(integer);
        // If showing fails, the field still holds the dialog, so later calls return early until
        // onConnected or openNetworkSettings clears it.
        try {
            netErrorDialog.show(activity.getFragmentManager(), "dialog_net_error");
        } catch (Exception e) {
            // the dialog may not be showable in the current activity state
        }
    }

    /**
     * Unity Native API
     **/

    public void gameEnterLevel(int level) {
        DebugLogger.debug("gameEnterLevel %s", level);
        UMGameAgent.startLevel(String.valueOf(level));
    }

    public void gameExitLevel(int level) {
        DebugLogger.debug("gameExitLevel %s", level);
        UMGameAgent.failLevel(String.valueOf(level));
    }

    public void gameCompleteLevel(int level) {
        DebugLogger.debug("gameCompleteLevel %s", level);
        gameCompleteLevel(level, true);
    }

    /**
     * Keeps the highest finished level in preferences: with a stored 5, level 7 stores 7 and
     * updates the player level, while a later level 3 leaves it at 7.
     */
    public void gameCompleteLevel(int level, boolean trackExceptUMeng) {
        DebugLogger.debug("gameCompleteLevel %s trackExceptUMeng:%s", level, String.valueOf(trackExceptUMeng));
        UMGameAgent.finishLevel(String.valueOf(level));
        if (level > PreferenceStore.getPreferences().getInt("pref_finished_max_level", 0)) {
            PreferenceStore.putInt("pref_finished_max_level", level);
            UMGameAgent.setPlayerLevel(level);
        }
        // When false, only the level-finish event is recorded and SdkHelper.trackLevelComplete is
        // skipped.
        if (trackExceptUMeng) {
            SdkHelper.trackLevelComplete(level, "");
        }
    }

    /**
     * Only "facebook" is accepted; it is valid when a current access token exists and has not
     * expired, while any other value, null included, throws.
     */
    public boolean gameCheckAuthValid(String authType) {
        checkAuthModuleEnabled();

        if (TextUtils.equals(authType, "facebook")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            return accessToken != null && !accessToken.isExpired();
        } else {
            throw new RuntimeException("isAuthValid 参数不正确");
        }
    }

    /**
     * Keeps a JSON list of scheduled notifications in preferences under "pushKeyListKey": status 0
     * adds the entry, status 1 removes an entry with the same id, and other status values change
     * nothing.
     */
    public void gameLocalNotification(String jsonData) {
        DebugLogger.debug("gameLocalNotification: %s", jsonData);

        NotificationData notificationData = new Gson().fromJson(jsonData, NotificationData.class);

        if (notificationData.status == 0) {
            String data = PreferenceStore.getPreferences().getString("pushKeyListKey", "");
            Gson gson = new Gson();
            List<NotificationData> notificationDatas;
            if (!TextUtils.isEmpty(data)) {
                notificationDatas = gson.fromJson(data, new PushListTypeToken().getType());
            } else {
                notificationDatas = new ArrayList<>();
            }
            // Duplicate ids are not checked, so adding the same id twice stores two entries.
            notificationDatas.add(notificationData);
            PreferenceStore.putString("pushKeyListKey", gson.toJson(notificationDatas));

        } else if (notificationData.status == 1) {
            String searchId = notificationData.id;
            String data = PreferenceStore.getPreferences().getString("pushKeyListKey", "");
            Gson gson = new Gson();
            List<NotificationData> notificationDatas;
            if (!TextUtils.isEmpty(data)) {
                notificationDatas = gson.fromJson(data, new PushListTypeToken().getType());
                if (notificationDatas != null && notificationDatas.size() > 0) {
                    int index = -1;
                    // Only the first entry whose id matches is removed; if none matches, the
                    // stored list is not rewritten.
                    for (int i = 0; i < notificationDatas.size(); i++) {
                        NotificationData item = notificationDatas.get(i);
                        if (item.id.equals(searchId)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        notificationDatas.remove(index);
                        PreferenceStore.putString("pushKeyListKey", gson.toJson(notificationDatas));
                    }
                }
            }
        }
    }

    /**
     * Unity calls this once it can receive messages; setting gameInited first makes the replay
     * calls below send immediately and clear their pending fields.
     */
    public void gameInitCompleted() {
        DebugLogger.debug("gameInitCompleted");
        this.gameInited = true;

        if (pendingPushData != null) {
            transmitPushData(pendingPushData);
        }

        if (pendingUserOrigin != null) {
            sendUserOrigin(pendingUserOrigin);
        }
    }

    /**
     * The auth module must be enabled and authType must be "facebook"; a missing authType and any
     * other type both throw, and login is started with the requested permissions.
     */
    public void gameAuthLogin(String authReqJson) {

        DebugLogger.debug("gameAuthLogin: %s", authReqJson);

        checkAuthModuleEnabled();

        AuthReq req = AppUtils.gson().fromJson(authReqJson, AuthReq.class);

        if (req.getAuthType() == null) {
            throw new RuntimeException("authType不能为空!");
        }

        if (TextUtils.equals(req.getAuthType(), "facebook")) {
            AuthManager.authLogin(activity, req.getPermissions(), new AuthManager.AuthLoginResult() {
            });
        } else {
            throw new RuntimeException("gameAuthLogin 参数不正确");
        }
    }

    /**
     * Same contract as gameCheckAuthValid: "facebook" logs out through the Facebook login manager,
     * and anything else throws.
     */
    public void gameAuthLogout(String authType) {
        checkAuthModuleEnabled();

        if (TextUtils.equals(authType, "facebook")) {
            LoginManager.getInstance().logOut();
        } else {
            throw new RuntimeException("isAuthValid 参数不正确");
        }
    }

    /**
     * Returns an empty string when no token has been stored.
     */
    public String gamePushToken() {
        return PreferenceStore.getPreferences().getString("pref_push_token", "");
    }

    /**
     * A user counts as organic when no Branch feature was saved on first open: an empty stored
     * value returns 1, and any non-empty value returns 0.
     */
    public int gameIsOrganic() {
        String branchFeature = PreferenceStore.getPreferences().getString("BRANCH_FEATURE_KEY", "");
        int i = TextUtils.isEmpty(branchFeature) ? 1 : 0;
        DebugLogger.debug("gameIsOrganic: %s", i);
        return i;
    }

    public void gameClearNotification() {
        // Cancels every notification this app has posted, whether or not it came from
        // gameLocalNotification.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    public boolean gameNotificationState() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        return manager.areNotificationsEnabled();
    }

    /**
     * Tries the app's notification settings screen first; if that start throws, it falls back to
     * the app details screen for the package, and that second start is not guarded.
     */
    public void gameOpenNotification() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            localIntent.putExtra("app_package", activity.getPackageName());
            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);

            startActivityFromContext(this.activity, localIntent);
        } catch (Exception e) {
            e.printStackTrace();

            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            localIntent.setData(uri);

            startActivityFromContext(this.activity, localIntent);
        }
    }

    /**
     * Throws when adModule is off; otherwise reads the channel from the JSON and reports the close
     * result to Unity through sendInterstitialResult.
     */
    public void gameShowInterstitialAd(String data) {
        DebugLogger.debug("gameShowInterstitialAd %s", data);
        if (!adModule) {
            throw new RuntimeException("adModule 未引入,调用API失败!");
        }
        TypeToken<ShowVideo> typeToken = new TypeToken<ShowVideo>() {
        };
        ShowVideo showVideo = AppUtils.gson().fromJson(data, typeToken.getType());
        String channel = showVideo.getChannel();
        AdCallback<AdCloseResult> callback = UnityPlayerDelegate::sendInterstitialResult;
        AdManager.getInstance().showInterstitial(new InterstitialRequest(channel, callback));
    }

    public void gameReportUnityError(String error) {
        // Wraps the Unity error text in a new Throwable so it appears as a non-fatal report; the
        // stack trace is the native one, not Unity's.
        FirebaseCrashlytics.getInstance().recordException(new Throwable(error));
    }

    /**
     * Each top-level key of the JSON object becomes a Firebase user property with the value read
     * as a string; any exception ends the loop, so entries after a failing one are not set.
     */
    public void gameSetUserProperty(String userProperties) {
        DebugLogger.debug("gameSetUserProperty: %s", userProperties);
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(userProperties).getAsJsonObject().entrySet()) {
                DebugLogger.info("setUserProperties " + entry.getKey() + " ->>" + entry.getValue());
                FirebaseAnalytics.getInstance(App.context).setUserProperty(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 谷歌应用评价功能
     **/
    public void gameOpenAppRate() {
        // Runs in two asynchronous steps: request review info, then launch the flow from
        // onReviewTaskComplete; Unity is never told the outcome.
        DebugLogger.debug("gameOpenAppRate");
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewTaskComplete(reviewManager, task));
    }

    /**
     * Does nothing when no activity is set; the vibrator service is looked up once and cached for
     * later calls.
     */
    public void gameVibrator(long duration) {
        DebugLogger.debug("gameVibrator duration: %s", duration);
        if (activity == null) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        }

        if (vibrator.hasVibrator()) {
            // Stopping any running vibration first keeps quick successive calls from overlapping.
            vibrator.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(duration);
            }
        }
    }

    /**
     * @param amplitudeParams
     *        timings : 震动间隔/ 毫秒
     *        amplitudes: 震动强度 取值0-255
     *        repeat -1 单次 0 循环震动
     */
    public void gameVibratorAmplitude(String amplitudeParams) {
        // Expects JSON with timings, amplitudes and repeat; both lists must be the same length or
        // it throws.
        DebugLogger.debug("gameVibratorWave duration: %s  ", amplitudeParams);
        if (activity == null) {
            return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        }

        if (vibrator.hasVibrator()) {
            vibrator.cancel();
            VibratorAmplitudeData vibratorData = AppUtils.gson().fromJson(amplitudeParams, VibratorAmplitudeData.class);
            List<Integer> timings = vibratorData.getTimings();
            List<Integer> amplitudes = vibratorData.getAmplitudes();
            if (timings.size() != amplitudes.size()) {
                throw new RuntimeException("震动参数错误！");
            }
            int repeat = vibratorData.getRepeat();
            // From Android O, timings and amplitudes are paired into a waveform, e.g. timings
            // [100,200] and amplitudes [255,0] vibrate at full strength for 100 ms and then stay
            // still for 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                long[] durations = new long[timings.size()];
                int[] amps = new int[timings.size()];
                for (int i = 0; i < timings.size(); i++) {
                    durations[i] = timings.get(i);
                    amps[i] = amplitudes.get(i);
                }
                vibrator.vibrate(VibrationEffect.createWaveform(durations, amps, repeat));

            } else {
                // Before Android O amplitudes are ignored and a leading zero delay is added, so
                // timings [100,200] become the pattern [0,100,200]: start at once, vibrate 100 ms,
                // pause 200 ms.
                long[] timingList = new long[timings.size() + 1];
                timingList[0] = 0;
                for (int i = 1; i <= timings.size(); i++) {
                    timingList[i] = timings.get(i - 1);
                }
                vibrator.vibrate(timingList, repeat);
            }
        }
    }

    /**
     * 横幅广告开关
     *
     * @param toggleParams
     *  "channel": 根据值打点配置自定义广告类型，
     *  "status": 是否开启 0关闭 1开启，
     */
    public void gameToggleBanner(String toggleParams) {
        // Status 1 goes through showBanner, which can still decline based on remote config; any
        // other status stops the banner refreshing and hides its container without destroying the
        // view.
        DebugLogger.debug("gameToggleBanner %s", toggleParams);
        if (!adModule) {
            // Api 调用，禁用广告时，不响应其调用
            return;
        }
        // Returns quietly before init completes, so Unity has to call again later; nothing is
        // queued.
        if (!adInitSuccess) {
            DebugLogger.error("gameToggleBanner, Ad not init success");
            return;
        }
        ToggleBanner toggle = AppUtils.gson().fromJson(toggleParams, new TypeToken<ToggleBanner>() {
        }.getType());

        if (toggle.getStatus() == 1) {
            showBanner(toggle.getChannel());
        } else {
            if (bannerAd != null) {
                bannerAd.stopAutoRefresh();
            }
            binding.adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载中矩形广告
     *
     * @param toggleParams
     *  "channel": 根据值打点配置自定义广告类型，
     *  "status": 是否开启 0关闭 1开启，
     */
    public void gameToggleMrec(String toggleParams) {
        // Status 1 logs the channel to both analytics services, shows the container and creates or
        // restarts the MREC view; any other status destroys the view so the next show creates a
        // new one.
        DebugLogger.debug("gameToggleMrec %s", toggleParams);
        if (!adModule) {
            // Api 调用，禁用广告时，不响应其调用
            return;
        }
        if (!adInitSuccess) {
            DebugLogger.error("gameToggleMrec, Ad not init success");
            return;
        }
        ToggleBanner toggle = AppUtils.gson().fromJson(toggleParams, new TypeToken<ToggleBanner>() {
        }.getType());

        if (toggle.getStatus() == 1) {
            String channel = toggle.getChannel();
            SdkHelper.logFirebaseEvent("custom_ad_banner_mrec_max_type_path", SdkHelper.channelBundle(channel));
            SdkHelper.logUmengEvent("custom_ad_banner_mrec_max_type_path", SdkHelper.channelUmengParams(channel));

            binding.mrecContainer.setVisibility(View.VISIBLE);
            if (mrecAd == null) {
                mrecAd = AppUtils.createMrecView(activity, binding.mrecContainer, toggle.getChannel(), false);
            } else {
                mrecAd.startAutoRefresh();
            }
        } else {
            if (mrecAd != null) {
                mrecAd.stopAutoRefresh();
                mrecAd.destroy();
                mrecAd = null;
            }
            binding.mrecContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 展示激励视频广告
     *
     * @param data channel: 根据值打点配置自定义广告类型
     */
    public void gameShowRewardVideoAd(String data) {
        // Throws when adModule is off; the parsed request is captured in the callback so its
        // channel goes back to Unity with the result.
        DebugLogger.debug("gameShowRewardVideoAd %s", data);
        if (!adModule) {
            throw new RuntimeException("adModule 未引入,调用API失败!");
        }
        TypeToken<ShowVideo> typeToken = new TypeToken<ShowVideo>() {
        };
        ShowVideo rewardVideo = AppUtils.gson().fromJson(data, typeToken.getType());
        String channel = rewardVideo.getChannel();
        AdCallback<Boolean> callback = result -> sendRewardVideoResult(rewardVideo, result);
        AdManager.getInstance().showRewardVideo(new RewardVideoRequest(callback, channel));
    }

    /**
     * Same max-level bookkeeping as the two-argument overload, but passes pageName to the
     * level-complete tracking instead of an empty string.
     */
    public void gameCompleteLevel(int levelId, boolean trackExceptUMeng, String pageName) {
        DebugLogger.debug("gameCompleteLevel %s trackExceptUMeng:%s", levelId, String.valueOf(trackExceptUMeng));
        UMGameAgent.finishLevel(String.valueOf(levelId));
        if (levelId > PreferenceStore.getPreferences().getInt("pref_finished_max_level", 0)) {
            PreferenceStore.putInt("pref_finished_max_level", levelId);
            UMGameAgent.setPlayerLevel(levelId);
        }
        if (trackExceptUMeng) {
            SdkHelper.trackLevelComplete(levelId, pageName);
        }
    }

    /**
     * platforms is a JSON array of names; each of "firebase", "umeng", "facebook" and "branch"
     * that it contains gets the event, and unrecognized names are ignored.
     */
    public void gameLogEvent(String eventId, String paramJson, String platforms) {
        DebugLogger.debug("gameLogEvent %s, param:%s jsonPlatform:%s", eventId, paramJson, platforms);

        List<String> list = AppUtils.gson().fromJson(platforms, new StringListTypeToken().getType());

        if (list.contains("firebase")) {
            Bundle bundle = SdkHelper.toBundle(paramJson);
            SdkHelper.logFirebaseEvent(eventId, bundle);
        }
        if (list.contains("umeng")) {
            SdkHelper.logUmengEvent(eventId, SdkHelper.toUmengParams(paramJson));
        }
        if (list.contains("facebook")) {
            Bundle bundle = SdkHelper.toBundle(paramJson);
            SdkHelper.logFacebookEvent(eventId, bundle);
        }
        if (list.contains("branch")) {
            Bundle bundle = SdkHelper.toBundle(paramJson);
            SdkHelper.logBranchEvent(eventId, bundle);
        }
    }

    /**
     * 获取远程配置参数
     *
     * @param name: 参数名称
     */
    public String gameObtainRemoteConfig(String name) {
        // In debug builds the key gets a "_debug" suffix, so "level_cfg" is read as
        // "level_cfg_debug"; a read failure returns an empty string.
        if (App.isDebug) {
            name += "_debug";
        }
        DebugLogger.debug("gameObtainRemoteConfig %s", name);
        String value;
        try {
            value = FirebaseRemoteConfig.getInstance().getString(name);
        } catch (Exception e) {
            Log.e("FirebaseUtils", "Get Remote Config Error", e);
            value = "";
        }
        Log.d("FirebaseUtils", "Get Remote Config: " + name + " = " + value);
        return value;
    }

    /**
     * Throws when the module flag is off; otherwise opens the support screen with the given user
     * id and name.
     */
    public void gameShowZendesk(String userId, String userName) {
        if (!zendeskModuleEnabled) {
            throw new RuntimeException("zendeskModule 未引入,调用API失败!");
        }
        SdkHelper.showZendesk(activity, userId, userName);
    }

    /**
     * Parse and tracking errors are caught and printed, so Unity never sees a failure from this
     * call.
     */
    public void gameBranchPurchaseEvent(String jsonStr) {
        DebugLogger.debug("gameBranchPurchaseEvent: %s", jsonStr);
        try {
            BranchPurchaseData branchPurchaseData = AppUtils.gson().fromJson(jsonStr, BranchPurchaseData.class);
            AppUtils.trackBranchPurchase(activity, branchPurchaseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------
    // InitListener Api 监听回调
    // ---------------------------------

    /**
     * @param branchUniversalObject 回调事件所携带的参数
     * @param error                 建立会话的错误信息(如果失败，否则为null)
     */
    @Override
    public void onInitFinished(@Nullable BranchUniversalObject branchUniversalObject, @Nullable LinkProperties linkProperties,
            @Nullable BranchError error) {
        DebugLogger.debug("BRANCH SDK onInitFinished");

        // With an error, only the message and code are logged and Unity gets nothing.
        if (error == null) {
            try {
                NativeUnityData data;
                Gson gson = new Gson();
                if (branchUniversalObject != null) {
                    DebugLogger.debug("BRANCH BranchUniversalObject - %s", gson.toJson(branchUniversalObject));

                    // Path, parameters and the "~feature" origin are read from the link's custom
                    // metadata; absent keys stay null in the payload sent to Unity.
                    String path = branchUniversalObject.getContentMetadata().getCustomMetadata().get("$android_deeplink_path");
                    String params = branchUniversalObject.getContentMetadata().getCustomMetadata().get("link_params");
                    String origin = branchUniversalObject.getContentMetadata().getCustomMetadata().get("~feature");
                    data = new NativeUnityData(params, origin, path);
                    String originJson = gson.toJson(data);

                    // Only the first session with link data records the feature; later links still
                    // go to Unity but never change what gameIsOrganic reads.
                    if (!PreferenceStore.getPreferences().getBoolean("HAS_SAVE_BRANCH_FEATURE", false)) {
                        // collect user lifecycle first open
                        PreferenceStore.putString("BRANCH_FEATURE_KEY", origin);
                        SharedPreferences.Editor editor = PreferenceStore.getPreferences().edit();
                        editor.putBoolean("HAS_SAVE_BRANCH_FEATURE", true);
                        editor.commit();
                    }

                    // 发送用户 origin 数据
                    sendUserOrigin(originJson);
                } else {
                    DebugLogger.debug("BRANCH onInitFinished UniversalObject is null");
                }
                if (linkProperties != null) {
                    DebugLogger.debug("BRANCH LinkProperties - %s", gson.toJson(linkProperties));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.error("BRANCH SDK BranchError-- %s  --- %s", error.getMessage(), error.getErrorCode());
        }
    }

    // ---------------------------------
    // NetStateListener 回调
    // ---------------------------------

    /**
     * 网络恢复时关闭网络错误弹窗
     */
    @Override
    public void onConnected() {
        // The dialog is dropped even if dismissing throws, so a later disconnect can show a new
        // one.
        if (netErrorDialog != null) {
            try {
                netErrorDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            netErrorDialog = null;
        }
    }

    @Override
    public void onDisConnected() {
        showNetErrorDialog();
    }

    /**
     * Sends right away once the game is ready; otherwise it keeps the data for gameInitCompleted
     * to replay.
     */
    public void transmitPushData(String data) {
        if (gameInited) {
            DebugLogger.debug("native call unity,game object name is %s,method is %s,data is %s", "EvlaZaSystem", "NativePushData", data);
            UnityPlayer.UnitySendMessage("EvlaZaSystem", "NativePushData", data);
            pendingPushData = null;
        } else {
            pendingPushData = data;
        }
    }

    /**
     * A failed request is logged only when it carries an exception, and there is no retry.
     */
    private void onReviewTaskComplete(ReviewManager reviewManager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            launchReviewFlow(reviewManager, reviewInfo);
        } else {
            // There was some problem, continue regardless of the result.
            if (task.getException() != null) {
                DebugLogger.exception(task.getException(), "OpenAppRate Error");
            }
        }
    }

    public final void launchReviewFlow(ReviewManager reviewManager, ReviewInfo reviewInfo) {
        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(task -> {
            DebugLogger.debug("User rate app complete");
        });
    }

    // ---------------------------------
    // Callback Unity
    // ---------------------------------

    public final void sendUserOrigin(String originParams) {
        if (gameInited) {
            DebugLogger.debug("native call unity,game object name is %s,method is %s,data is %s", "EvlaZaSystem", "NativeUserOrigin", originParams);
            UnityPlayer.UnitySendMessage("EvlaZaSystem", "NativeUserOrigin", originParams);
            pendingUserOrigin = null;
        } else {
            pendingUserOrigin = originParams;
        }
    }

    /**
     * Sends the request's channel with status 1 for success and 0 otherwise, e.g. a successful
     * reward produces a ShowVideo with status 1.
     */
    public static void sendRewardVideoResult(ShowVideo rewardVideo, Boolean succeed) {
        DebugLogger.debug("unity showRewardVideoAd callback %s", succeed);
        ShowVideo result = new ShowVideo(rewardVideo.getChannel(), succeed ? 1 : 0);
        String json = AppUtils.gson().toJson(result);
        DebugLogger.debug("native call unity,game object name is %s,method is %s,data is %s", "EvlaZaSystem", "NativeShowRewardVideoAd", json);
        UnityPlayer.UnitySendMessage("EvlaZaSystem", "NativeShowRewardVideoAd", json);
    }

    /**
     * Unity receives "1" only for AdCloseResult.Success and "0" for every other close result;
     * neither static sender checks gameInited.
     */
    public static void sendInterstitialResult(AdCloseResult result) {
        String valueStr = "" + (result == AdCloseResult.Success ? 1 : 0);
        DebugLogger.debug("native call unity,game object name is %s,method is %s,data is %s", "EvlaZaSystem", "NativeCloseInterstitialVideoAd", valueStr);
        UnityPlayer.UnitySendMessage("EvlaZaSystem", "NativeCloseInterstitialVideoAd", valueStr);
    }

    public final void checkAuthModuleEnabled() {
        if (!authModuleEnabled) {
            throw new RuntimeException("authModule 未引入,调用API失败!");
        }
    }

    /**
     * The remote flag must equal 1 to show; the key gets "_debug" in debug builds, and if the read
     * throws the banner is shown anyway.
     */
    public final void showBanner(String channel) {

        boolean open = false;
        try {
            String adKeyConfig = "remote_unity_show_banner";
            if (App.isDebug) {
                adKeyConfig += "_debug";
            }
            // 总开关，决定是否显示广告
            open = FirebaseRemoteConfig.getInstance().getLong(adKeyConfig) == 1;
        } catch (Exception e) {
            Log.e("FirebaseUtils", "Get Remote Config Error", e);
            // 读取失败时默认显示
            open = true;
        }
        if (open) {
            SdkHelper.logFirebaseEvent("custom_ad_banner_path", SdkHelper.channelBundle(channel));
            SdkHelper.logUmengEvent("custom_ad_banner_path", SdkHelper.channelUmengParams(channel));

            binding.adContainer.setVisibility(View.VISIBLE);
            binding.adContainer.setOnClickListener(view -> DebugLogger.debug("Banner Container Click"));
            if (bannerAd == null) {
                bannerAd = AppUtils.createBannerView(activity, binding.adContainer, false);
            } else {
                bannerAd.startAutoRefresh();
            }
        }
    }

    // Logs the call for SafeDK, then starts the activity
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        // The marker is logged even when the intent is null and nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call for SafeDK, then starts the activity
    public static void startActivityFromContext(Context context, Intent intent) {
        // As in startActivityFromActivity, but works from any Context; the log line comes before
        // the null check.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
