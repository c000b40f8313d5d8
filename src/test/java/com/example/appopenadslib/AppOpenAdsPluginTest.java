/*
 * Robolectric tests of AppOpenAdsPlugin that check its behaviour only through captured log lines.
 * The "Unity" tag records each UnitySendMessage call as "Prefab.Method()", and the "Ads" tag
 * records the stub SDK's loads and test-device settings. Every test starts with a fresh activity
 * and an initialized plugin, then drives fetch, show and dismissal in order.
 */
package com.example.appopenadslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdsPluginTest {
    private static final String AD_UNIT = "ca-app-pub-123/456";
    private AppOpenAdsPlugin plugin;

    @Before
    public void setUp() {
        // Static settings outlive a single test, so they are reset here. The prefab name becomes
        // the prefix in messages such as "Ads.OnAdLoaded()".
        AppOpenAdsPlugin.PREFAB_NAME = "Ads";
        // Reset because mobieAdsInitLogsOnlyWithDebugLog turns debug logging on, and the
        // "AppOpenManager" tag must start empty.
        AppOpenAdsPlugin.enableDebugLog = false;
        // A live activity that is not finishing; failedShowDropsAdSoNextShowFetches finishes it on
        // purpose to make show fail.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new AppOpenAdsPlugin();
        plugin.MobieAdsInit();
    }

    /**
     * Returns only the message texts for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void loadAd() {
        plugin.SetAdUnitID(AD_UNIT);
        plugin.FetchAd();
        // Clears the load's own log lines, so a test's assertions see only what comes after
        // loading.
        ShadowLog.reset();
    }

    @Test
    public void setAdUnitIdAndFetchAd() {
        // Before any ad unit is set, fetching reports OnAdFailedToLoad and leaves no ad available.
        plugin.FetchAd();
        assertEquals(List.of("Ads.OnAdFailedToLoad()"), logs("Unity"));
        assertFalse(plugin.isAdAvailable());

        ShadowLog.reset();
        plugin.SetAdUnitID(AD_UNIT);
        plugin.FetchAd();
        // The second fetch while an ad is held loads nothing: there is one "load" line and one
        // OnAdLoaded.
        plugin.FetchAd();
        assertEquals(List.of("Ads.OnAdLoaded()"), logs("Unity"));
        assertEquals(List.of("load " + AD_UNIT), logs("Ads"));
        assertTrue(plugin.isAdAvailable());
    }

    @Test
    public void setRequestDevices() {
        plugin.SetRequestDevices("MY-DEVICE");
        assertEquals(List.of("testDeviceIds [MY-DEVICE]"), logs("Ads"));
    }

    @Test
    public void mobieAdsInitLogsOnlyWithDebugLog() {
        plugin.MobieAdsInit();
        assertTrue(logs("AppOpenManager").isEmpty());

        AppOpenAdsPlugin.enableDebugLog = true;
        plugin.MobieAdsInit();
        assertTrue(logs("AppOpenManager").contains("MobieAdsInit Complete"));
    }

    @Test
    public void showAdIfAvailableShowsLoadedAdThenFetchesNext() {
        loadAd();
        plugin.ShowAdIfAvailable();
        plugin.ShowAdIfAvailable();
        // The second show adds nothing and starts no load, because the first ad has not been
        // dismissed yet. "OnPaindEvent" is the method name as the plugin sends it. The paid value
        // 1500, "USD", 1 comes from the stub's fixed AdValue and is copied into the static fields.
        assertEquals(List.of("Ads.OnAdShowedFullScreenContent()", "Ads.OnPaindEvent()"), logs("Unity"));
        assertTrue(logs("Ads").isEmpty());
        assertEquals(1500, AppOpenAdsPlugin.AdValue_micros);
        assertEquals("USD", AppOpenAdsPlugin.AdValue_currencyCode);
        assertEquals(1, AppOpenAdsPlugin.AdValue_precisionType);

        ShadowLog.reset();
        // Runs the dismissal the stub posted to the main looper; the plugin then loads the next ad
        // in the same pass.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Ads.OnAdDismissedFullScreenContent()", "Ads.OnAdLoaded()"), logs("Unity"));
        assertEquals(List.of("load " + AD_UNIT), logs("Ads"));
    }

    @Test
    public void showAdIfAvailableWithoutAdFetchesOne() {
        plugin.SetAdUnitID(AD_UNIT);
        // With no ad loaded, show fetches instead, and the stub loads synchronously, so OnAdLoaded
        // arrives within this call.
        plugin.ShowAdIfAvailable();
        assertEquals(List.of("Ads.OnAdLoaded()"), logs("Unity"));
    }

    @Test
    public void failedShowDropsAdSoNextShowFetches() {
        loadAd();
        // A finishing activity makes the stub's show report OnAdFailedToShowFullScreenContent.
        UnityPlayer.currentActivity.finish();
        plugin.ShowAdIfAvailable();
        assertEquals(List.of("Ads.OnAdFailedToShowFullScreenContent()"), logs("Unity"));
        assertFalse(plugin.isAdAvailable());

        ShadowLog.reset();
        // A live activity, with MobieAdsInit run again, so the next show can fetch; it finds no ad
        // left after the failure.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.MobieAdsInit();
        plugin.ShowAdIfAvailable();
        assertEquals(List.of("Ads.OnAdLoaded()"), logs("Unity"));
        assertEquals(List.of("load " + AD_UNIT), logs("Ads"));
    }
}
