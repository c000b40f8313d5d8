// Stand-in for the Google Mobile Ads SDK: told when Mobile Ads is initialized.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
