// Stand-in for the Google Mobile Ads SDK: the state of Mobile Ads once initialized.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's interface reports each adapter's status.
 */
public interface InitializationStatus {
}
