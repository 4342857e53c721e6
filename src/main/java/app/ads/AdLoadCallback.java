/*
 * Receives the result of one AdMob interstitial load that an AppLoader started for a given
 * generation, and reports it to the AdManager reached through owner.d. On success it keeps the ad
 * and marks the manager ready with a load time. On failure it asks the manager to try the next
 * loader. Both paths first compare this callback's generation with owner.c.
 */
package app.ads;

import time.TimeSource;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {

    public final Context context;
    public final int generation;
    public final androidx.activity.result.AppLoader owner;
    /**
     * Holds the loaded ad until AdManager.isReady shows it and sets this back to null, so one ad
     * is shown at most once.
     */
    public InterstitialAd ad = null;

    public AdLoadCallback(androidx.activity.result.AppLoader parent, Context context, int threadGen) {
        owner = parent;
        generation = threadGen;
        this.context = context;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // A load for an outdated generation is dropped and owner.dropOutdated() runs instead of
        // keeping the ad.
        if (generation == owner.c) {
            ad = interstitialAd;
            AdScheduler scheduler = (AdScheduler) owner.d;
            AdManager m = (AdManager) scheduler;

            // The loader can still carry this generation after the manager has moved on;
            // syncLoaders then restamps the loaders and ready stays false for this stale result.
            if (m.generation != generation) {
                m.syncLoaders();
                return;
            }

            m.ready = true;
            m.loadedAt = TimeSource.nowSeconds();
        } else {
            ad = null;
            owner.dropOutdated();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        ad = null;
        if (generation == owner.c) {
            // Fallback way
            AdScheduler scheduler = (AdScheduler) owner.d;
            // The value passed as index makes loadNext try loaders[index + 1] next, keeping this
            // generation.
            int index = owner.b;
            ((AdManager) scheduler).loadNext(context, index, generation);
        } else {
            owner.dropOutdated();
        }
    }
}
