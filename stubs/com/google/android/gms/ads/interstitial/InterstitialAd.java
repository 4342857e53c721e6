// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): load reports a loaded ad on the
// main thread unless a test's own call to failLoads(true) makes it fail; show records the show (the ad
// is closed at once: there is nothing to display).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    public static final List<InterstitialAd> shown = new ArrayList<>();
    private static boolean failing;

    private InterstitialAd() {
    }

    public static void failLoads(boolean fail) {
        failing = fail;
    }

    /**
     * Context, ad unit id and request are ignored; only failLoads decides the outcome, and it is
     * read when load is called.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        boolean fail = failing;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                callback.onAdFailedToLoad(new LoadAdError());
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void show(Activity activity) {
        shown.add(this);
    }
}
