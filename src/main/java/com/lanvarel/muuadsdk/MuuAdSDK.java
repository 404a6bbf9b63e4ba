/*
 * Manages one rewarded video ad for the game. It starts the AppLovin SDK when the application
 * starts, initializes Google Mobile Ads from an activity, then keeps one loaded rewarded ad and
 * shows it on request. Every call shares two static fields: mRewardedAd holds the loaded ad, and
 * videoListener receives every outcome. Calls should run in the order appStartUp, then
 * SetAdVideoListener and init, then playAdVideo. A listener set after init misses load results
 * that already arrived. Each load failure and each closed or failed ad starts a fresh load, so
 * after init the class keeps trying to have an ad ready.
 */
package com.lanvarel.muuadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.utils.FileUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.ScreenUtil;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.ads.mediation.tapjoy.TapjoyAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;

import java.util.List;
import java.util.Map;

public class MuuAdSDK {
    //SDK运行报错
    private static final int AD_NOT_READY = -1002;
    private static final int USER_NOT_LOGIN = -1003;

    private static final String TAG = MuuAdSDK.class.getSimpleName();
    /**
     * Holds the single ad that is ready to show. It is null before the first load succeeds, after
     * a load fails and after an ad is dismissed.
     */
    private static RewardedAd mRewardedAd = null;
    /**
     * Receives load, show and reward events. Every event checks it for null, so with no listener
     * set the events are only logged.
     */
    private static MuuVideoListener videoListener = null;

    private MuuAdSDK() {
    }

    /**
     * Reads the AppLovin key from manifest meta-data and starts that SDK. It needs only an
     * Application, not an activity.
     */
    public static void appStartUp(final Application application) {
        String AppLovin_SDK_Key = getAppLovinKey(application);

        LogUtil.debugLog(TAG, "AppLovin_SDK_Key:" + AppLovin_SDK_Key);
        AppLovinSdk.getInstance(AppLovin_SDK_Key, new AppLovinSdkSettings(application), application).initializeSdk();
    }


    /**
     * No rewarded ad is loaded until Mobile Ads reports that initialization is complete.
     */
    public static void init(final Activity activity) {

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                rewardVideoLoad(activity);
            }
        });
    }


    /**
     * Builds one request that carries extras for each mediation network, then loads a rewarded ad
     * for the unit id found in manifest meta-data. On success the ad goes into mRewardedAd. On
     * failure the listener gets the error and a new load starts at once, with no delay and no
     * retry limit.
     */
    private static void rewardVideoLoad(final Context context) {
        // User consent is set to true again before every request.
        AppLovinPrivacySettings.setHasUserConsent(true, context);
        Bundle applovinExtras = new AppLovinExtras.Builder()
                .setMuteAudio(true)//静音
                .build();
        Bundle facebookExtras = new FacebookExtras().setNativeBanner(true).build();
        Bundle tapjoyExtras = new TapjoyAdapter.TapjoyExtrasBundleBuilder()
                .setDebug(false) // Set to false when releasing live.
                .build();
        AdColonyMediationAdapter.getAppOptions();
        AdColonyBundleBuilder.setShowPostPopup(true);

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(ApplovinAdapter.class, applovinExtras)
                .addNetworkExtrasBundle(FacebookAdapter.class, facebookExtras)
                .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                .addNetworkExtrasBundle(TapjoyAdapter.class, tapjoyExtras)
                .build();

        String Unit_id = getAdUnitId(context);
        LogUtil.debugLog(TAG, "Unit_id:" + Unit_id);

        RewardedAd.load(context, Unit_id,
                request, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        LogUtil.debugLog(TAG, "onAdLoaded:" + (videoListener == null));
                        FileUtil.saveLogToDevice(context, "Muu_Ad_加载成功:" + (videoListener == null));

                        mRewardedAd = rewardedAd;
                        if (videoListener != null) {
                            videoListener.videoLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        FileUtil.saveLogToDevice(context, "Muu_Ad_加载失败:" + (videoListener == null));
                        LogUtil.debugLog(TAG, "onAdFailedToLoad:" + (videoListener == null));

                        if (videoListener != null) {
                            videoListener.videoLoadFailed(adError.getCode(), adError.getMessage());
                        }

                        // Clearing the field makes playAdVideo report AD_NOT_READY until the new
                        // load succeeds.
                        mRewardedAd = null;

                        rewardVideoLoad(context);
                    }
                });
    }


    /**
     * Replaces any earlier listener. Passing null stops callbacks, but events are still logged.
     */
    public static void SetAdVideoListener(final MuuVideoListener listener) {
        videoListener = listener;
    }

    /**
     * Shows the stored ad only when the session holds a non-empty token and an ad is loaded.
     * Otherwise the listener gets USER_NOT_LOGIN (-1003) or AD_NOT_READY (-1002). The token is
     * checked first, so with no login a loaded ad stays stored for a later call.
     */
    public static void playAdVideo(final Activity activity) {
        if (TextUtils.isEmpty(SdkSession.getInstance().getToken())) {
            FileUtil.saveLogToDevice(activity, "Muu_Ad_未登录:" + (videoListener == null));

            LogUtil.debugLog(TAG, "USER_NOT_LOGIN");
            if (videoListener != null) {
                videoListener.videoShowFailed(USER_NOT_LOGIN, "Please login first");
            }
        } else {
            if (mRewardedAd != null) {
                // Callbacks are attached again on each show. They capture this activity for the
                // density calls and for the next load.
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        FileUtil.saveLogToDevice(activity, "Muu_Ad_播放成功:" + (videoListener == null));
                        LogUtil.debugLog(TAG, "onAdShowedFullScreenContent:" + (videoListener == null));
                        if (videoListener != null) {
                            videoListener.videoShowed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show ends this ad's use like a dismissal: the field is cleared
                        // and the next load starts.
                        ScreenUtil.modifyDensity(activity.getApplication(), activity);
                        FileUtil.saveLogToDevice(activity, "Muu_Ad_播放失败:" + (videoListener == null));
                        LogUtil.debugLog(TAG, "onAdFailedToShowFullScreenContent:" + (videoListener == null) + "__" + adError.getCode()
                                + "__" + adError.getMessage());
                        if (videoListener != null) {
                            videoListener.videoShowFailed(adError.getCode(), adError.getMessage());
                        }
                        mRewardedAd = null;
                        rewardVideoLoad(activity);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        ScreenUtil.modifyDensity(activity.getApplication(), activity);
                        FileUtil.saveLogToDevice(activity, "Muu_Ad_广告关闭:" + (videoListener == null));
                        LogUtil.debugLog(TAG, "onAdDismissedFullScreenContent:" + (videoListener == null));
                        if (videoListener != null) {
                            videoListener.videoClosed();
                        }
                        // Dismissal ends this ad's use. The field is cleared before the next load
                        // starts, so a play call before that load finishes gets AD_NOT_READY.
                        mRewardedAd = null;
                        rewardVideoLoad(activity);
                    }
                });
                // Metrics are reset right before showing. Both end paths, dismissal and show
                // failure, then call modifyDensity.
                ScreenUtil.resetMetrics(activity.getApplication(), activity);
                mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(final RewardItem rewardItem) {

                        // Reports the view to the server with the unit id. Both results are only
                        // logged, so the reward below reaches the listener whatever the report
                        // returns.
                        UserRequestApi.upVideoInfo(getAdUnitId(activity), new IRequestListener<Map<String, String>>() {
                            @Override
                            public void success(Map<String, String> map) {
                                LogUtil.debugLog(TAG, "upVideoInfo:sucess");
                            }

                            @Override
                            public void failed(int code, String message) {
                                LogUtil.debugLog(TAG, "upVideoInfo:failed");
                            }
                        });

                        // The amount and type are passed to the listener unchanged.
                        int rewardAmount = rewardItem.getAmount();
                        String rewardType = rewardItem.getType();
                        LogUtil.debugLog(TAG, "onUserEarnedReward:" + (videoListener == null)
                                + "___" + rewardAmount + "___" + rewardType);
                        FileUtil.saveLogToDevice(activity, "Muu_Ad_广告获取奖励:" + (videoListener == null));
                        if (videoListener != null) {
                            videoListener.videoEarnedReward(rewardAmount, rewardType);
                        }
                    }
                });
            } else {
                FileUtil.saveLogToDevice(activity, "Muu_Ad_广告未准备:" + (videoListener == null));
                LogUtil.debugLog(TAG, "AD_NOT_READY");
                if (videoListener != null) {
                    videoListener.videoShowFailed(AD_NOT_READY, "The rewarded ad wasn't ready yet.");
                }
            }
        }

    }

    /**
     * Sets the given device ids as test devices for every later request, then opens the mediation
     * test suite over this activity.
     */
    public static void TestLaunch(final Activity context, List<String> deviceList) {
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(deviceList)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MediationTestSuite.launch(context);
    }

    /**
     * Reads the ad unit id from the app's manifest meta-data. It returns null if the package
     * lookup fails or there is no meta-data. String.valueOf turns a number into text and turns a
     * missing key into the text "null".
     */
    @SuppressWarnings("deprecation")
    private static String getAdUnitId(Context mContext) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            return String.valueOf(applicationInfo.metaData
                    .get("Mg_Ad_Unit_Id"));
        }
        return null;
    }


    /**
     * Reads the AppLovin key from manifest meta-data, the same way getAdUnitId reads the unit id,
     * with the same null and "null" outcomes.
     */
    @SuppressWarnings("deprecation")
    private static String getAppLovinKey(Context mContext) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            return String.valueOf(applicationInfo.metaData
                    .get("Ad_AppLovin_SDK_Key"));
        }
        return null;
    }

}
