/*
 * Drives the start and crossword screens under Robolectric to check when interstitial ads load and
 * show, how the ad loaders fall back and are chosen per device, how a remote config file is
 * applied, and how a server prompt is rate-limited. Each test starts from cleared statics via
 * resetProcessState, then launches activities through started or startGame. It moves the main
 * looper's clock with idleFor and reads results from the stub ad classes' shown lists, Analytics
 * counters and RemoteConfigManager. Tests that set FetchHandler.SOURCE_PROPERTY rely on
 * clearSource to remove it afterwards.
 */
package com.solmevel.crossword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.AppLoader;
import androidx.appcompat.app.AlertDialog;

import app.ads.AdManager;
import app.ads.NetworkStatus;
import app.config.RemoteConfigManager;

import appcore.CoreApp;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import fetch.FetchHandler;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import prompt.PromptState;

import storage.Analytics;

import time.TimeSource;

/**
 * Interstitial ads, remote config and server prompts. "time" is instrumented so that TimeSource reads
 * Robolectric's clock, which idleFor moves past the ad thresholds and the prompt's minute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "time")
public class AdsTest {
    /**
     * Alias for the Yandex stub's static list of shown ads, cleared together with AdMob's in
     * resetProcessState.
     */
    private static final List<com.yandex.mobile.ads.interstitial.InterstitialAd> YANDEX_SHOWS =
            com.yandex.mobile.ads.interstitial.InterstitialAd.shown;

    /** Statics outlive a test here; a new process starts without a fetched config or shown ads. */
    @Before
    public void resetProcessState() {
        RemoteConfigManager.instance = null;
        CoreApp.instance = null;
        InterstitialAd.shown.clear();
        // Both ad stubs are set back to loading normally, since the fallback test turns failure on
        // and the flag is static and would carry into the next test.
        InterstitialAd.failLoads(false);
        YANDEX_SHOWS.clear();
        com.yandex.mobile.ads.interstitial.InterstitialAd.failLoads(false);
    }

    @After
    public void clearSource() {
        System.clearProperty(FetchHandler.SOURCE_PROPERTY);
    }

    /**
     * setup() runs the activity through create, start and resume; finishStartup then waits for the
     * start-up work before the activity is handed back.
     */
    private static <T extends Activity> T started(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartPageTest.finishStartup();
        return activity;
    }

    private static CrosswordPage startGame(int level) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrosswordPage.class);
        // The level index travels as an extra; startGame(-1) is used below for the random
        // crossword.
        intent.putExtra("solmevel.levelToStart", level);
        return started(CrosswordPage.class, intent);
    }

    private static String counter(String key) {
        // Reads an Analytics counter as its stored string, so the tests parse numbers themselves.
        return Analytics.get(RuntimeEnvironment.getApplication()).store.getString(key);
    }

    @Test
    public void gameStartsAndHintsPastTheirThresholdsShowAnAdMobAd() throws Exception {
        // The first four games only load an ad; the fifth, past the first-ad delay, shows it.
        for (int i = 0; i < 4; i++) {
            startGame(0);
        }
        assertEquals(0, InterstitialAd.shown.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        long before = TimeSource.nowSeconds();
        startGame(0);
        assertEquals(1, InterstitialAd.shown.size());
        // After the show, cNGA holds 7 and both thresholds are set from the current clock: cNAT
        // 240 seconds ahead, cNGAT 420 seconds ahead.
        assertEquals("7", counter("cNGA"));
        assertEquals(before + 240, Long.parseLong(counter("cNAT")));
        assertEquals(before + 420, Long.parseLong(counter("cNGAT")));
        // The shown AdMob ad leaves the app-muted flag set.
        assertTrue(MobileAds.appMuted);

        // Hints on the random crossword (its start loaded a new ad): the sixth shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // Six minutes after the show the clock is at before + 360: past cNAT (before + 240) but
        // short of cNGAT (before + 420), and the count staying at 1 through five hints shows this
        // start did not show an ad.
        CrosswordPage page = startGame(-1);
        for (int i = 0; i < 5; i++) {
            page.findViewById(R.id.headerHelpIcon).performClick();
        }
        assertEquals(1, InterstitialAd.shown.size());
        page.findViewById(R.id.headerHelpIcon).performClick();
        // The sixth hint shows the ad; afterwards cNHA holds 10, the hint threshold cNHAT is 300
        // seconds ahead, and cNAT is pushed 240 seconds ahead again.
        assertEquals(2, InterstitialAd.shown.size());
        long now = TimeSource.nowSeconds();
        assertEquals("10", counter("cNHA"));
        assertEquals(now + 300, Long.parseLong(counter("cNHAT")));
        assertEquals(now + 240, Long.parseLong(counter("cNAT")));
    }

    @Test
    public void startScreenFetchActivatesTheConfigSource() throws Exception {
        File source = File.createTempFile("remote", ".properties");
        source.deleteOnExit();
        try (FileWriter w = new FileWriter(source)) {
            // Three keys in properties format; yan_block_devs separates manufacturers with '|'.
            w.write("yan_block_devs=acme|zte\nyan_bid=R-M-123\nadmob_interstitial=ca-app-pub-1/2\n");
        }
        // The start screen's fetch reads from this file path; clearSource removes the property
        // after the test.
        System.setProperty(FetchHandler.SOURCE_PROPERTY, source.getPath());
        started(StartPage.class, null);
        RemoteConfigManager config = RemoteConfigManager.instance;
        // The '|'-separated value becomes a two-element array in the order written.
        assertArrayEquals(new String[]{"acme", "zte"}, config.blockedDevices);
        assertEquals("ca-app-pub-0000000000000000/0000000000", config.adUnitId);
        assertEquals("R-M-0000000-0", config.yanBid);
    }

    @Test
    public void withoutAConfigSourceTheDefaultsStay() throws Exception {
        started(StartPage.class, null);
        RemoteConfigManager config = RemoteConfigManager.instance;
        // With no source property the six built-in manufacturers stay blocked.
        assertArrayEquals(new String[]{"huawei", "honor", "lenovo", "digma", "lg", "inoi"}, config.blockedDevices);
    }

    @Test
    public void adMobFailureFallsBackToYandexAndAllFailingEndsTheRequest() throws Exception {
        InterstitialAd.failLoads(true);
        CrosswordPage page = startGame(0);
        // With AdMob loads failing, isReady still reports an ad, and the one the game start showed
        // came from the Yandex loader.
        assertTrue(AdManager.isReady(page));
        assertEquals(1, YANDEX_SHOWS.size());
        assertEquals(0, InterstitialAd.shown.size());

        com.yandex.mobile.ads.interstitial.InterstitialAd.failLoads(true);
        // Once Yandex fails too, isReady returns false and leaves a request marked as pending.
        assertFalse(AdManager.isReady(page));
        assertTrue(AdManager.instance.requested);
        // Running the queued main-looper work lets the failing loads report back, which clears
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.instance.requested);
        // A later isReady call, with nothing loaded, starts a new request.
        assertFalse(AdManager.isReady(page));
        assertTrue(AdManager.instance.requested);
    }

    @Test
    public void aBlockedDeviceOnApi23To27KeepsOnlyAdMob() {
        GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
        int sdk = Build.VERSION.SDK_INT;
        // HUAWEI matches the default blocked entry huawei, and SDK 26 lies inside the 23 to 27
        // range the test name covers.
        ShadowBuild.setManufacturer("HUAWEI");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            AdManager blocked = new AdManager(app, new Handler(Looper.getMainLooper()));
            // A blocked device gets a single loader, an AppLoader; the unblocked manufacturer
            // below gets two.
            assertEquals(1, blocked.loaders.length);
            assertEquals(5, ((AppLoader) blocked.loaders[0]).a);
            ShadowBuild.setManufacturer("Google");
            assertEquals(2, new AdManager(app, new Handler(Looper.getMainLooper())).loaders.length);
        } finally {
            // SDK_INT is a static field changed by reflection, so it is put back even when an
            // assertion fails, or later tests would run at SDK 26.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aServerPromptShowsAtMostOnceAMinuteWithANetworkUntilItsAttemptsRunOut() throws Exception {
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class).setup();
        // What the server sets: the mode, and how many resumes and shows the prompt may use.
        PromptState server = PromptState.instance;
        // With attempts at 2 the prompt may show twice; remaining 100 leaves resumes to spare.
        server.mode = 1;
        server.remaining = 100;
        server.attempts = 2;
        // Two minutes pass first so the one-minute gap is already met at the first resume that has
        // a network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The ConnectivityManager held by NetworkStatus is the one whose shadow is changed, so the
        // prompt's network check sees the change.
        ConnectivityManager cm = NetworkStatus.getInstance(RuntimeEnvironment.getApplication()).connectivityManager;
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume();
        // With no network the resume shows nothing and, as the two later shows prove, uses up no
        // attempt.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        shadowOf(cm).setActiveNetworkInfo(network);
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A resume right after a show, within the minute, adds no dialog.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // 61 seconds puts the clock past the one-minute gap, so the next resume shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Both attempts are used: a resume past the gap shows nothing more and mode has been set
        // to 0.
        assertEquals(0, server.mode);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The last dialog's positive button starts an activity; idle lets any posted work run
        // before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("http://games.example/android_games/api.php?CAD_RU_Y=1", opened.getDataString());
    }
}
