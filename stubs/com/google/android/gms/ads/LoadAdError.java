// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): why a load failed.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
