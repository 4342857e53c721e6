/*
 * Coordinates interstitial ads over an ordered array of AppLoader objects, using an int generation
 * to tell current callbacks from outdated ones. load() starts a request on loaders[0]. Each
 * loader's callback either marks the manager ready or calls loadNext to fall through to the
 * following loader, and running past the last loader ends the request. isReady() shows the first
 * loaded ad it finds and resets state, or calls load() when nothing was shown. Resets increment
 * generation, and syncLoaders restamps the loaders so that results carrying an older number are
 * discarded.
 */
package app.ads;

import app.config.RemoteConfigManager;

import time.TimeSource;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.solmevel.crossword.GlobalApp;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Locale;

public final class AdManager implements AdScheduler {

    /**
     * isReady returns false while this is null.
     */
    public static AdManager instance;

    public final AdLoader[] loaders;
    public final NetworkStatus networkStatus;

    /**
     * Callbacks are created with the value current at request time. Any later increment makes them
     * outdated.
     */
    public int generation = 1;
    /**
     * True while a request is pending or its ad waits to be shown. load() starts nothing new while
     * it is set.
     */
    public boolean requested = false;
    /**
     * Set by a load callback of the current generation. Cleared on every reset.
     */
    public boolean ready = false;
    /**
     * Seconds from TimeSource. An ad is treated as stale 2700 seconds after this.
     */
    public long loadedAt = 0;
    /**
     * Start time of the current attempt, in seconds. load() uses it to abandon requests that hang.
     */
    public long lastRequestTime = 0;

    /**
     * Shows an ad if one is loaded and returns true only when it did. When nothing was shown it
     * calls load(activity) so a later call can succeed. It returns early, starting nothing, when
     * there is no manager, no loader or no network.
     */
    public static boolean isReady(AppCompatActivity activity) {
        boolean result = false;

        if (instance == null || instance.loaders.length == 0 || !instance.networkStatus.isNetworkAvailable()) {
            return false;
        }

        // Reset Stale Ads
        if (instance.requested && instance.ready && (TimeSource.nowSeconds() > instance.loadedAt + 2700L)) {
            // For example, an ad loaded at 1000 s is discarded by a call at 3701 s. The generation
            // is bumped before syncLoaders so that every loader is restamped.
            instance.generation++;
            instance.ready = false;
            instance.requested = false;
            instance.syncLoaders();
        }

        if (instance.requested && instance.ready) {
            // Loaders are checked in array order. Each one is restamped and has outdated state
            // discarded before its ad is read. When loader.a is 5, loader.e is treated as an
            // AdLoadCallback; otherwise it is treated as a YandexInterstitialListener.
            for (AdLoader l : instance.loaders) {
                int gen = instance.generation;
                androidx.activity.result.AppLoader loader = (androidx.activity.result.AppLoader) l;
                if (loader.a == 5) {
                    loader.c = gen;
                    loader.dropOutdated();
                    AdLoadCallback callback = (AdLoadCallback) loader.e;
                    if (callback != null) {
                        InterstitialAd ad = callback.ad;
                        if (ad != null) {
                            try {
                                // A failing show is ignored, yet the ad is still cleared and
                                // counted as shown, so it is not retried.
                                ad.show(activity);
                            } catch (Exception ignored) {
                            }
                            callback.ad = null;
                            result = true;
                            break;
                        }
                    }
                } else {
                    loader.c = gen;
                    loader.destroyOutdated();
                    YandexInterstitialListener listener = (YandexInterstitialListener) loader.e;
                    if (listener != null && listener.loaded) {
                        com.yandex.mobile.ads.interstitial.InterstitialAd ad = listener.ad;
                        if (ad != null && ad.isLoaded()) {
                            // Cleared before show so the same ad is not reported again if show
                            // throws.
                            listener.loaded = false;
                            try {
                                com.yandex.mobile.ads.interstitial.InterstitialAd current = listener.ad;
                                if (current != null) {
                                    current.show();
                                }
                            } catch (Exception ignored) {
                            }
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        // On success, incrementing generation and clearing requested make the next call request a
        // fresh ad. Otherwise load() either starts a request or leaves a pending one alone.
        if (result) {
            instance.generation++;
            instance.ready = false;
            instance.requested = false;
        } else {
            instance.load(activity);
        }

        return result;
    }

    public AdManager(GlobalApp globalApp, Handler handler) {
        networkStatus = NetworkStatus.getInstance(globalApp);

        AdLoader[] candidateLoaders;
        // Only on API 23 through 27 can a device be limited to the first loader. The check matches
        // when the lowercase manufacturer contains a non-empty entry of blockedDevices, e.g. "ABC
        // Corp" becomes "abc corp" and matches the entry "abc".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            String manufacturer = Build.MANUFACTURER;
            manufacturer = (manufacturer == null) ? "" : manufacturer.toLowerCase(Locale.ENGLISH);
            boolean restrict = false;
            for (String d : RemoteConfigManager.getInstance(globalApp).blockedDevices) {
                // Empty entries are skipped because contains("") is true for every manufacturer.
                if (!d.isEmpty() && manufacturer.contains(d)) {
                    restrict = true;
                    break;
                }
            }
            if (restrict) {
                candidateLoaders = new AdLoader[]{
                        new androidx.activity.result.AppLoader(globalApp, this),
                };
                loaders = candidateLoaders;
                return;
            }
        }

        // Array order is fallback order: the handler-taking loader is tried only after the first
        // loader fails.
        candidateLoaders = new AdLoader[]{
                new androidx.activity.result.AppLoader(globalApp, this),
                new androidx.activity.result.AppLoader(globalApp, handler, this),
        };

        loaders = candidateLoaders;
    }

    /**
     * Only loaders whose stamp differs are touched, so dropOutdated() or destroyOutdated() runs at
     * most once per generation change.
     */
    public void syncLoaders() {
        for (AdLoader l : loaders) {
            int gen = generation;
            androidx.activity.result.AppLoader loader = (androidx.activity.result.AppLoader) l;
            if (loader.a == 5) {
                if (loader.c != gen) {
                    loader.c = gen;
                    loader.dropOutdated();
                }
            } else {
                if (loader.c != gen) {
                    loader.c = gen;
                    loader.destroyOutdated();
                }
            }
        }
    }

    public void load(Context context) {
        // With no loaders there is nothing to request.
        if (loaders.length == 0) return;

        // Stale Ad Reset
        if (requested && ready && (TimeSource.nowSeconds() > loadedAt + 2700L)) {
            generation++;
            ready = false;
            requested = false;
            syncLoaders();
        }

        // Reset a pending request that did not finish within the allowed window
        if (requested && !ready) {
            long currentTime = TimeSource.nowSeconds();
            // For example, with lastRequestTime at 1000, a time above 1300 or below 940 abandons
            // the request, while 940 to 1300 keeps waiting. The lower bound catches a clock that
            // moved backwards.
            if (currentTime < lastRequestTime - 60 || currentTime > lastRequestTime + 300L) {
                generation++;
                ready = false;
                requested = false;
                syncLoaders();
            }
        }

        // Still set means either a ready ad or a pending request inside its window, so a second
        // request is not started.
        if (requested) return;
        
        // The new generation makes callbacks from any earlier request outdated.
        generation++;
        ready = false;
        requested = true;
        lastRequestTime = TimeSource.nowSeconds();

        AdLoader first = loaders[0];
        int threadGen = generation;
        ((androidx.activity.result.AppLoader) first).load(context, threadGen);
    }

    /**
     * Called after a loader fails. It moves to the next loader under the same generation. With two
     * loaders, a failure at index 0 loads index 1, and a failure at index 1 gives nextIndex 2,
     * which ends the request so the next load() starts again at loaders[0].
     */
    public void loadNext(Context context, int index, int threadGeneration) {
        // A mismatch means the failing request is already outdated, so the loaders are only
        // resynced.
        if (generation != threadGeneration) {
            syncLoaders();
            return;
        }

        int nextIndex = index + 1;
        if (nextIndex < loaders.length) {
            AdLoader next = loaders[nextIndex];
            // Same generation as the caller (already checked)
            ((androidx.activity.result.AppLoader) next).load(context, generation);
            // Refreshed so the 300 second window in load() counts from this fallback attempt.
            lastRequestTime = TimeSource.nowSeconds();
        } else {
            generation++;
            requested = false;
        }
    }
}
