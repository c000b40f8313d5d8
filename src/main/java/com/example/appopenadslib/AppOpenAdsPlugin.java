/*
 * Connects a Unity game to Google Mobile Ads app-open ads. The Unity side sets the ad unit and
 * test devices, calls MobieAdsInit to capture UnityPlayer.currentActivity and start the SDK, then
 * calls FetchAd to load an ad and ShowAdIfAvailable to display it. At most one loaded ad is kept
 * in appOpenAd, and ad events are reported back to Unity through UnitySendMessage to the object
 * named PREFAB_NAME. MobieAdsInit has to run before FetchAd or ShowAdIfAvailable, because both
 * dereference currentActivity.
 */
package com.example.appopenadslib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

public class AppOpenAdsPlugin extends Application {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Gates every DebugLog call; it is static, so one switch covers all instances.
     */
    public static boolean enableDebugLog = false;
    /**
     * Each UnitySendMessage call in this class targets the Unity object with this name; it starts
     * empty.
     */
    public static String PREFAB_NAME = "";
    /**
     * Written by onPaidEvent and overwritten on each paid event; values are in micros of the
     * currency, so 1500000 means 1.5 units of AdValue_currencyCode.
     */
    public static long AdValue_micros;
    public static String AdValue_currencyCode;
    public static int AdValue_precisionType;

    private String AD_UNIT_ID = "ca-app-pub-xxx/yyyy";
    /**
     * Returns the shared instance, which is created eagerly when the class is initialized.
     */
    public static AppOpenAdsPlugin getInstance() {
        return ourInstance;
    }

    private static final AppOpenAdsPlugin ourInstance = new AppOpenAdsPlugin();
    /**
     * Static flag that makes ShowAdIfAvailable refuse to start a second ad while one is on screen.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    public AppOpenAdsPlugin() {

    }

    /**
     * Arrays.asList wraps the single ID in a one-element list, so each call sets a configuration
     * that holds only this one test device.
     */
    public void SetRequestDevices(String testDeviceId) {
        DebugLog("SetRequestDevices => testDeviceId : " + testDeviceId);
        List<String> testDeviceIds = Arrays.asList(testDeviceId);
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public void SetAdUnitID(String ad_unit)
    {
        AD_UNIT_ID = ad_unit;
        DebugLog(ad_unit + " => SetAdUnitID => AD_UNIT_ID : " + AD_UNIT_ID);
    }

    /**
     * Stores the Unity activity for later use as the context for loading and as the host for
     * showing ads.
     */
    public void MobieAdsInit()
    {
        DebugLog("UnityPlayer.currentActivity == null " + (UnityPlayer.currentActivity == null));
        currentActivity = UnityPlayer.currentActivity;

        // Initialization completes asynchronously, so the "Start" log normally appears before
        // "Complete".
        MobileAds.initialize(currentActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                DebugLog("MobieAdsInit Complete");
            }
        });
        DebugLog("MobieAdsInit Start ");
    }

    public boolean isAdAvailable() {
        DebugLog("appOpenAd != null " + (appOpenAd != null));
        return appOpenAd != null;
    }

    public void FetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            DebugLog("FetchAd Fail ");
            return;
        }

        // A new callback replaces the previous one on each fetch that gets past the availability
        // check.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        DebugLog("FetchAd => AppOpenAdLoadCallback => onAdLoaded => PREFAB_NAME " + PREFAB_NAME);
                        UnityPlayer.UnitySendMessage(PREFAB_NAME, "OnAdLoaded", "");
                        // Caching the ad makes isAdAvailable true, so later FetchAd calls return
                        // early until the ad is cleared.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        DebugLog("FetchAd => AppOpenAdLoadCallback => onAdFailedToLoad");
                        // appOpenAd stays null here, so the next FetchAd or ShowAdIfAvailable call
                        // starts another load.
                        UnityPlayer.UnitySendMessage(PREFAB_NAME, "OnAdFailedToLoad", "");
                    }
                };

        DebugLog("fetchAd()");
        AdRequest request = getAdRequest();
        DebugLog("request => build");
        // The Thread is used only as a Runnable: runOnUiThread calls its run method, which
        // delegates to the inner Runnable, and no new thread is started.
        currentActivity.runOnUiThread(new Thread(new Runnable(){
            @Override
            public void run()
            {
                // The orientation is fixed to portrait for every request.
                AppOpenAd.load(
                        currentActivity, AD_UNIT_ID, request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            }
        }));

    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void ShowAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        DebugLog("ShowAdIfAvailable => !isShowingAd : " + !isShowingAd);
        DebugLog("ShowAdIfAvailable => isAdAvailable() : " + isAdAvailable());
        // While an ad is showing, appOpenAd is still set, so the FetchAd call here returns at
        // once; it only loads when nothing is cached.
        if (isShowingAd || !isAdAvailable()) {
            DebugLog("Can not show ad.");
            FetchAd();
            return;
        }

        DebugLog("ShowAdIfAvailable => Will show ad.");

        final FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DebugLog("ShowAdIfAvailable => onAdDismissedFullScreenContent : ");
                        UnityPlayer.UnitySendMessage(PREFAB_NAME, "OnAdDismissedFullScreenContent", "");
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        // Dismissal is the path that clears the cached ad, so a replacement is
                        // loaded right away.
                        FetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        DebugLog("ShowAdIfAvailable => onAdFailedToShowFullScreenContent : " + adError);
                        UnityPlayer.UnitySendMessage(PREFAB_NAME, "OnAdFailedToShowFullScreenContent", "");
                        // Drop the ad that failed, so the next call fetches a new one.
                        appOpenAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DebugLog("ShowAdIfAvailable => onAdShowedFullScreenContent : ");
                        // isShowingAd is static and is set only once the ad is on screen. If
                        // showing fails, it stays false.
                        isShowingAd = true;
                        UnityPlayer.UnitySendMessage(PREFAB_NAME, "OnAdShowedFullScreenContent", "");
                    }
                };

        DebugLog(currentActivity.toString());
        DebugLog("currentActivity != null =>  " + (currentActivity != null));
        // The callbacks are attached on the UI thread just before show, so they are in place for
        // this display.
        currentActivity.runOnUiThread(new Thread(new Runnable(){
            @Override
            public void run()
            {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue value) {
                        UnityPlayer.UnitySendMessage(PREFAB_NAME, "OnPaindEvent", "");
                        DebugLog("onPaidEvent => valueCurrencyCode : " + value.getCurrencyCode());
                        DebugLog("onPaidEvent => valueMicros : " + value.getValueMicros());
                        DebugLog("onPaidEvent => precisionType : " + value.getPrecisionType());

                        // These statics hold only the latest paid event; Unity receives a message
                        // with an empty payload and has to read the values from here.
                        AdValue_currencyCode = value.getCurrencyCode();
                        AdValue_micros = value.getValueMicros();
                        AdValue_precisionType = value.getPrecisionType();
                    }
                });
                appOpenAd.show(currentActivity);
            }
        }));
    }

    /**
     * Writes to logcat under the AppOpenManager tag only when enableDebugLog is true.
     */
    public void DebugLog(String message)
    {
        if (!enableDebugLog) {
            return;
        }

        Log.d(LOG_TAG, message);
    }
}
