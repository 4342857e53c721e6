// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): initialisation reports complete
// at once on the main thread; the mute and volume settings are kept for whoever reads them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static boolean appMuted;
    public static float appVolume = 1.0f;

    /**
     * Starts no adapters, so the status reports none, where the SDK's status lists each adapter.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
