/*
 * A manual harness that plays the host's part, running the plugin's whole call sequence once with
 * every log line printed. The ad unit and test device come from system properties, with fallbacks.
 * After the posted dismissal runs, it prints the paid value the plugin stored.
 */
package com.example.appopenadslib;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Plays Unity's part: mvn test -Dtest=UnityHostExample -DadUnit=... -DtestDevice=... */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Sends all Log output to standard output, so each message to the host is visible.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdsPlugin.PREFAB_NAME = "AppOpenAdsManager";
        AppOpenAdsPlugin.enableDebugLog = true;
        AppOpenAdsPlugin plugin = AppOpenAdsPlugin.getInstance();
        plugin.SetRequestDevices(System.getProperty("testDevice", "MY-DEVICE"));
        plugin.SetAdUnitID(System.getProperty("adUnit", "ca-app-pub-xxx/yyyy"));
        plugin.MobieAdsInit();
        plugin.FetchAd();
        plugin.ShowAdIfAvailable();
        // Runs the dismissal posted by show, together with whatever the plugin does after it.
        ShadowLooper.idleMainLooper();
        System.out.println("AdValue_micros=" + AppOpenAdsPlugin.AdValue_micros
                + " AdValue_currencyCode=" + AppOpenAdsPlugin.AdValue_currencyCode
                + " AdValue_precisionType=" + AppOpenAdsPlugin.AdValue_precisionType);
    }
}
