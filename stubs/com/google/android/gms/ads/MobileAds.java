// Stand-in for the Google Mobile Ads SDK: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        Log.d("Ads", "testDeviceIds " + configuration.getTestDeviceIds());
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener at once, unlike the SDK, which reports completion later.
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
