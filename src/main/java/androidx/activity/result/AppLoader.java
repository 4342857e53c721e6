/*
 * One class plays several roles, each set up by its own constructor, and each role uses the
 * generic fields a to e differently. As an ad loader, load stamps the generation into c and stores
 * the new request's callback in e. dropOutdated and destroyOutdated later clear e when that
 * callback's generation no longer equals c. As a level archive, readArchive parses a text file
 * into a map of named entries. As key input, it only holds the slots array.
 */
package androidx.activity.result;

import android.content.Context;
import android.os.Handler;

import app.ads.AdLoadCallback;
import app.ads.AdLoader;
import app.ads.AdManager;
import app.ads.AppMuteListener;
import app.ads.YandexInterstitialListener;
import app.config.RemoteConfigManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solmevel.crossword.GlobalApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The app's own code merged under one name; each constructor gives one role.
 * Ad loader (AdManager's waterfall): a = kind (5 AdMob, 6 Yandex), b = index in the waterfall,
 * c = generation stamp, d = the AdManager, e = the callback of the current request.
 */
public final class AppLoader implements AdLoader {
    public int a;
    public int b;
    public int c;
    public Object d;
    public Object e;
    /**
     * Only the Yandex constructor sets handler, and load posts the Yandex request onto it.
     */
    public Handler handler;

    /**
     * AdMob role: kind 5, first step of the waterfall. MobileAds.initialize starts the SDK and
     * gets an AppMuteListener built on this loader as its listener.
     */
    public AppLoader(GlobalApp app, AdManager manager) {
        this.a = 5;
        this.b = 0;
        this.d = manager;
        MobileAds.initialize(app, new AppMuteListener(this));
    }

    /**
     * Yandex role: kind 6, second step of the waterfall. The handler is kept because load posts
     * the ad request onto it instead of running it on the calling thread.
     */
    public AppLoader(GlobalApp app, Handler handler, AdManager manager) {
        this.a = 6;
        this.b = 1;
        this.d = manager;
        this.handler = handler;
    }

    /** Input state of the letter keys: b = word length, c = empty slots left, d = the slots' letters. */
    public AppLoader(char[] slots) {
        // Only d is set here; a, b and c start at 0.
        this.d = slots;
    }

    /** Level archive (mode 4): readArchive keeps the named entries of the shades file in e (name to lines). */
    public AppLoader(int mode) {
        // No other field is set here; e stays null until readArchive stores the map.
        this.a = mode;
    }

    /** Reads the archive ("@name" starts an entry) and keeps the entries named in names. */
    public final void readArchive(BufferedReader in, TreeSet<String> names) throws IOException {
        // Example: the lines "@a", "x", "", " y ", "@b", "z" with names {a} give e = {a: [x, y]}.
        // The blank line is skipped, the other lines are trimmed, and b is not kept because it is
        // not in names.
        Map<String, String[]> entries = new HashMap<>();
        List<String> lines = new ArrayList<>();
        String name = null;
        // try-with-resources closes the reader even when readLine throws. The IOException still
        // propagates, and e then keeps its previous value.
        try (in) {
            for (String line = in.readLine(); ; line = in.readLine()) {
                // End of input is handled like a new header, so the last entry is stored before
                // the loop breaks.
                if (line == null || line.startsWith("@")) {
                    // Lines before the first header have a null name and are never stored. A name
                    // that appears twice keeps only its later entry, because put replaces the
                    // earlier one.
                    if (name != null && names.contains(name)) {
                        entries.put(name, lines.toArray(new String[0]));
                    }
                    if (line == null) {
                        break;
                    }
                    name = line.substring(1).trim();
                    // The same list is reused for every entry. This is safe because toArray copied
                    // the earlier lines before the clear.
                    lines.clear();
                } else if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        // e is replaced only after the whole file has been read.
        this.e = entries;
    }

    /** AdMob: drops the callback (and its ad) of an outdated request. */
    public final void dropOutdated() {
        // The cast expects e to hold an AdMob callback. A callback whose generation still equals c
        // belongs to the latest request and is kept.
        if (this.e != null && ((AdLoadCallback) this.e).generation != this.c) {
            this.e = null;
        }
    }

    /** Yandex: destroys the ad of an outdated request. */
    public final void destroyOutdated() {
        YandexInterstitialListener listener = (YandexInterstitialListener) this.e;
        if (listener != null && listener.generation != this.c) {
            // The Yandex ad is destroyed before the reference to its listener is dropped.
            if (listener.ad != null) {
                listener.ad.destroy();
            }
            this.e = null;
        }
    }

    /** Starts this loader's request for generation gen. */
    public final void load(Context context, int gen) {
        // c is stamped before the callback is created, so generation checks made after this
        // compare against this request.
        this.c = gen;
        // Any kind other than 5 takes the Yandex path.
        if (this.a == 5) {
            AdLoadCallback callback = new AdLoadCallback(this, context, gen);
            this.e = callback;
            InterstitialAd.load(context, RemoteConfigManager.getInstance(context).adUnitId, new AdRequest.Builder().build(), callback);
        } else {
            YandexInterstitialListener listener = new YandexInterstitialListener(this, context, gen);
            this.e = listener;
            // A listener without an ad posts nothing, so no request is made, while e still holds
            // that listener.
            if (listener.ad != null) {
                this.handler.post(() -> listener.ad.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build()));
            }
        }
    }
}
