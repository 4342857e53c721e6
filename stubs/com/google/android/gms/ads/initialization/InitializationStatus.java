// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the status initialisation reports.
package com.google.android.gms.ads.initialization;

/**
 * Holds no adapter states, unlike the SDK's status, which maps each adapter to its state.
 */
public class InitializationStatus {
}
