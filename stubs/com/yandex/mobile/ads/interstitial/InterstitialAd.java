// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): loadAd reports a loaded ad on the
// main thread unless a test's own call to failLoads(true) makes it fail; show records the show and reports
// it shown and closed (there is nothing to display).
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    public static final List<InterstitialAd> shown = new ArrayList<>();
    private static boolean failing;

    private String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context) {
    }

    public static void failLoads(boolean fail) {
        failing = fail;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The request and the ad unit id are ignored; only failLoads, read at this call, decides the
     * outcome.
     */
    public void loadAd(AdRequest request) {
        boolean fail = failing;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (fail) {
                listener.onAdFailedToLoad(new AdRequestError());
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    /**
     * All three events fire inside this call, not later as the SDK's displayed ad is seen and
     * closed.
     */
    public void show() {
        if (!isLoaded()) {
            return;
        }
        loaded = false;
        shown.add(this);
        if (listener != null) {
            listener.onAdShown();
            listener.onImpression(new ImpressionData());
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
