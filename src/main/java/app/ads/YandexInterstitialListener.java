/*
 * Tracks one Yandex interstitial load for an AppLoader at a given generation. The constructor
 * builds the ad and registers itself for events only when the remote config value yanBid is
 * non-empty; no load is started here. A successful load marks the owning AdManager ready when the
 * loader and the manager both still match this generation. A failure asks the manager to fall
 * through to the next loader. AdManager.isReady later reads loaded and ad to decide whether to
 * show it.
 */
package app.ads;

import time.TimeSource;

import android.content.Context;

import app.config.RemoteConfigManager;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

public final class YandexInterstitialListener implements InterstitialAdEventListener {

    public final Context context;
    public final int generation;
    public final androidx.activity.result.AppLoader owner;
    /**
     * Cleared on failure, and by AdManager.isReady just before it shows the ad.
     */
    public boolean loaded;
    /**
     * Stays null when no ad unit id is configured. Both load handlers check for that case.
     */
    public InterstitialAd ad;

    public YandexInterstitialListener(androidx.activity.result.AppLoader parent, Context context, int threadGen) {
        owner = parent;
        ad = null;
        loaded = false;

        this.context = context;
        generation = threadGen;

        String yanBid = RemoteConfigManager.getInstance(context).yanBid;
        // Without a usable unit id no ad exists, so no loaded or failed event for it can reach
        // this listener.
        if (yanBid != null && !yanBid.isEmpty()) {
            ad = new InterstitialAd(context);
            ad.setAdUnitId(yanBid);
            ad.setInterstitialAdEventListener(this);
        }
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError requestError) {
        loaded = false;
        // An outdated failure, or one without an ad, does nothing: there is no fallback and no
        // call to destroyOutdated.
        if (ad != null && generation == owner.c) {
            // Fallback way
            AdScheduler scheduler = (AdScheduler) owner.d;
            // The value passed as index makes loadNext try loaders[index + 1] next.
            int index = owner.b;
            ((AdManager) scheduler).loadNext(context, index, generation);
        }
    }

    /**
     * The remaining events need no handling because isReady already cleared the state before
     * showing.
     */
    @Override public final void onAdClicked() { }

    @Override public final void onImpression(ImpressionData impressionData) { }

    @Override public final void onAdShown() { }

    @Override public final void onAdDismissed() { }

    @Override public final void onLeftApplication() { }

    @Override public final void onReturnedToApplication() { }

    @Override
    public final void onAdLoaded() {
        // Set even for an outdated request; isReady also checks ad.isLoaded() before showing.
        loaded = true;
        // An outdated or ad-less listener calls owner.destroyOutdated() instead of reporting ready.
        if (ad != null && generation == owner.c) {
            AdScheduler scheduler = (AdScheduler) owner.d;
            AdManager m = (AdManager) scheduler;

            // The manager may have moved on while the loader still matches; syncLoaders then
            // discards the stale state and ready stays unchanged.
            if (m.generation != generation) {
                m.syncLoaders();
                return;
            }

            m.ready = true;
            m.loadedAt = TimeSource.nowSeconds();
        } else owner.destroyOutdated();
    }
}
