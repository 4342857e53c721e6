/*
 * configure seeds launch flags and stored preferences, migrates older settings, and picks level
 * names and a shades asset by subtype, publishing them through DebugFlags before it sets ready.
 * Whichever of configure and markTimedOut comes second reaches tryExit, which hands the stored
 * exit callback to the UI thread at most once. checkReady is the polling path: it reschedules
 * itself every 500 ms through the handler while the gate stays shut.
 */
package app.splash;

import app.config.DebugFlags;
import app.glyphs.LetterGlyphs;
import data.LazyData;
import links.AdCtaClicker;
import storage.Analytics;
import storage.AnalyticsData;
import common.FlagHolder;
import app.support.McpManager;
import app.ui.SplashExitTask;
import util.MathUtils;
import app.util.VendorListHolder;
import time.TimeSource;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import androidx.activity.result.AppLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

// Splash-screen readiness gate. The splash may only exit once both
// signals have arrived:
//
//   - the timeout signal (markTimedOut)
//   - the load-completion callback (configure)
//
// and McpManager.shouldSuppress does not hold back the current check.
//
// The timedOut/ready/checkCount triple is read and written inside
// synchronized blocks.
public final class SplashGate {

    /**
     * Set only by markTimedOut in this class; together with ready it forms the exit condition.
     */
    public boolean timedOut;
    public boolean ready;
    public boolean resumed;
    public boolean dismissed;
    /**
     * Polling target for checkReady; when null, a failed check is not retried.
     */
    public Handler handler;
    /**
     * Counts checks made while both signals are present; each value is passed once to
     * McpManager.shouldSuppress.
     */
    public int checkCount;
    public LetterGlyphs exitCallback;

    // Tests the gate; if it may not exit yet, checks again after 500 ms.
    public static void checkReady(SplashGate gate) {
        int exitChecks = 0;
        synchronized (gate) {
            // checkCount only advances once both signals are in, because && short-circuits before
            // the increment.
            if (gate.timedOut && gate.ready && !McpManager.shouldSuppress(++gate.checkCount)) {
                exitChecks = 1;
            } else {
                exitChecks = 0;
            }
        }
        if (exitChecks != 0) {
            // A passing check hands off to tryExit, which makes its own counted check, and no
            // further poll is posted.
            gate.tryExit();
            return;
        }
        Handler handler = gate.handler;
        if (handler != null) {
            // Each DelayedSplashCheck calls back into checkReady, so polling repeats every 500 ms
            // until a check passes.
            handler.postDelayed(new DelayedSplashCheck(gate, 1), 500L);
        }
    }

    // Load-completion callback. Seeds the flags on FlagHolder, migrates
    // legacy preferences (when dismissed is set), seeds the install
    // timestamp, loads the shades asset for the subtype and marks the gate
    // ready.
    public final void configure(Context context, String subtype, Analytics analytics) {
        String cmiRaw = analytics.store.getString("cMI");
        if (cmiRaw == null) {
            VendorListHolder replier = analytics.store;
            // A missing cMI counts as a first install only when the store cache is empty and the
            // progress count is negative; the resulting Y or N is written back, so later launches
            // read the same answer.
            boolean isFirstInstall = ((Map) replier.cache).isEmpty() && ((AnalyticsData) replier.progress).count < 0;
            String cmiFresh = isFirstInstall ? "Y" : "N";
            FlagHolder.cmiFlag = isFirstInstall;
            analytics.put("cMI", cmiFresh);
        } else {
            FlagHolder.cmiFlag = cmiRaw.equals("Y");
        }
        if (dismissed) {
            analytics.put("2Q", subtype);

            // Migrate from legacy versions
            boolean defaultBrowserSet = AdCtaClicker.isDefaultBrowser(context);

            if (analytics.store.getString("GeneratorLevel") != null) {
                // Legacy level preferences
                String legacyNum1Text = analytics.store.getString("done13331");
                String legacyNum2Text = analytics.store.getString("level13331");

                int legacyNum1Val = (legacyNum1Text != null) ? Integer.valueOf(legacyNum1Text) : 0;

                if (legacyNum2Text != null) {
                    // The low 4 bits keep done13331 and the level sits above them: done 5 and
                    // level 3 give (5 & 15) + (3 << 4) = 53. Without a level, done is kept
                    // unmasked.
                    legacyNum1Val = (legacyNum1Val & 0xf) + (Integer.valueOf(legacyNum2Text) << 4);
                }

                // Zero, from absent or zero-valued entries, writes no state.
                if (legacyNum1Val != 0) {
                    analytics.store.setState(-1, legacyNum1Val);
                    analytics.saveState(-1, legacyNum1Val);
                }
            }

            // A stored CLOSED_RATE_DIALOG_4EVR becomes cRD Y, and the cRC and cNR schedule below
            // is skipped.
            if (analytics.store.getString("CLOSED_RATE_DIALOG_4EVR") != null) {
                // Legacy dialog type
                analytics.put("cRD", "Y");
            } else {
                if (!defaultBrowserSet) {
                    // Only subtypes "1" and "2" without a default browser get cRC "2" and cNR,
                    // which offsets cCG by MathUtils.ratingInterval(2).
                    if ("1".equals(subtype) || "2".equals(subtype)) {
                        int launchCount = analytics.getInt(0, "cCG");

                        analytics.put("cRC", Integer.toString(2));
                        analytics.put("cNR", Integer.toString(MathUtils.ratingInterval(2) + launchCount));
                    }
                }
            }

            String legacyConsentText = analytics.store.getString("AdConsentPref");
            int consentType = 1;
            if (legacyConsentText != null) {
                int legacyConsentVal = Integer.valueOf(legacyConsentText);
                // Legacy values 1 and 2 both become cTOS y; 3 also sets npaFlag and cNPA Y; any
                // other value, or no entry, writes nothing.
                if ((legacyConsentVal == 1) || (legacyConsentVal == 2)) {
                    consentType = 2;
                } else if (legacyConsentVal == 3) {
                    consentType = 3;
                } else {
                    consentType = 1;
                }
            }
            if (consentType == 2) {
                analytics.put("cTOS", "y");
            } else if (consentType == 3) {
                analytics.put("cTOS", "y");
                // npaFlag is reassigned further down from the stored cNPA value, so that read
                // decides the final flag.
                FlagHolder.npaFlag = true;
                analytics.put("cNPA", "Y");
            }
        }

        String storedTimestamp = analytics.store.getString("cIT");
        long resolvedTimestamp;

        // The install time is recorded in seconds only on the first run and reused afterwards;
        // malformed stored text makes Long.valueOf throw.
        if (storedTimestamp == null) {
            resolvedTimestamp = TimeSource.nowSeconds();
            analytics.put("cIT", Long.toString(resolvedTimestamp));
        } else {
            resolvedTimestamp = Long.valueOf(storedTimestamp);
        }

        FlagHolder.launchTime = resolvedTimestamp;  // install timestamp

        String npaStored = analytics.store.getString("cNPA");
        FlagHolder.npaFlag = (npaStored != null) ? npaStored.equals("Y") : false;
        AssetManager assetManager = context.getAssets();
        // "1".equals keeps a null subtype safe; null and any value other than 1 or 2 take the last
        // branch, with shades02.bin and secondaryFlag true.
        if ("1".equals(subtype)) {
            DebugFlags.primaryLevel = "L1_Q1";
            DebugFlags.randomLevel = "Lrandom_Q1";
            DebugFlags.levels = new TreeSet<String>(Arrays.asList("L1_Q1", "Lrandom_Q1", "Q1"));
            DebugFlags.shadesFile = "shades01.bin";
            DebugFlags.secondaryFlag = false;
        } else if ("2".equals(subtype)) {
            DebugFlags.primaryLevel = "L2_Q1";
            DebugFlags.randomLevel = "Lrandom2_Q1";
            DebugFlags.levels = new TreeSet<String>(Arrays.asList("L2_Q1", "Lrandom2_Q1", "Q1"));
            DebugFlags.shadesFile = "shades01.bin";
            DebugFlags.secondaryFlag = false;
        } else {
            DebugFlags.primaryLevel = "L3_Q3";
            DebugFlags.randomLevel = "Lrandom3_Q3";
            DebugFlags.levels = new TreeSet<String>(Arrays.asList("L3_Q3", "Lrandom3_Q3", "Q3"));
            DebugFlags.shadesFile = "shades02.bin";
            DebugFlags.secondaryFlag = true;
        }
        String libName = DebugFlags.shadesFile;
        String libSubtype = DebugFlags.primaryLevel;
        String libLevel = DebugFlags.randomLevel;
        TreeSet libStrings = DebugFlags.levels;

        LazyData config = new LazyData();
        config.value = null;
        config.randomLevels = null;
        config.primaryLevel = libSubtype;
        config.randomLevel = libLevel;
        AppLoader loader = new AppLoader(4);
        config.loader = loader;
        try {
            InputStream stream = assetManager.open(libName);
            loader.readArchive(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)), libStrings);
        } catch (IOException e) {
            Log.e("Preloader", "shades.bin not opening");
        }
        debug.DebugFlags.levelInfo = config;
        // ready is set only after levelInfo is assigned, so the gate cannot open before the config
        // is published.
        synchronized (this) {
            this.ready = true;
        }
        tryExit();
    }

    // Called when the timeout has passed.
    public final void markTimedOut() {
        // The flag is set under the lock, then the same exit test as configure runs; if configure
        // has already finished, this call can release the splash.
        synchronized (this) {
            this.timedOut = true;
        }
        tryExit();
    }

    // Decides whether the splash may be left now. Increments checkCount and
    // asks McpManager whether this check is held back. Only when it is not
    // does the exit callback run (after the synchronized block, so
    // runOnUiThread can't deadlock with another tryExit caller).
    public final void tryExit() {
        boolean shouldExit;
        synchronized (this) {
            shouldExit = false;
            if (this.timedOut && this.ready) {
                // The increment happens even when the check is then held back, so every call that
                // sees both signals consumes one count.
                int n = ++this.checkCount;
                if (!McpManager.shouldSuppress(n)) {
                    shouldExit = true;
                }
            }
        }
        if (shouldExit) {
            LetterGlyphs cb;
            synchronized (this) {
                cb = this.exitCallback;
                // Clearing the field here means a second caller that also passes finds null and
                // posts nothing.
                this.exitCallback = null;
            }
            if (cb != null) {
                Activity act = ((SplashHost) cb.host).getActivity();
                // The exit task runs on the host activity's UI thread; cb.host must be a
                // SplashHost.
                act.runOnUiThread(new SplashExitTask(cb, act, true, 1));
            }
        }
    }
}
