package com.solmevel.crossword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.ads.NetworkStatus;
import app.config.RemoteConfigManager;

import appcore.CoreApp;

import fetch.FetchHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import prompt.PromptState;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "time")
public class AdsTest {

    @Before
    public void resetProcessState() {
        RemoteConfigManager.instance = null;
        CoreApp.instance = null;
        NetworkStatus.instance = null;
        PromptState.instance = null;
        PromptState.survey = null;
        System.clearProperty(FetchHandler.SOURCE_PROPERTY);
        com.google.android.gms.ads.interstitial.InterstitialAd.shown.clear();
        com.google.android.gms.ads.interstitial.InterstitialAd.failLoads(false);
        com.yandex.mobile.ads.interstitial.InterstitialAd.shown.clear();
        com.yandex.mobile.ads.interstitial.InterstitialAd.failLoads(false);
    }

    @After
    public void clearSource() {
        System.clearProperty(FetchHandler.SOURCE_PROPERTY);
    }

    private static <T extends android.app.Activity> T started(Class<T> type, android.content.Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500; i++) {
            synchronized (app.startupConfig) {
                if (app.startupConfig.ready) break;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static CrosswordPage startGame(int level) throws InterruptedException {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CrosswordPage.class);
        intent.putExtra("solmevel.levelToStart", level);
        return started(CrosswordPage.class, intent);
    }

    private static String counter(String key) {
        return storage.Analytics.get(RuntimeEnvironment.getApplication()).store.getString(key);
    }

    @Test
    public void gameStartsAndHintsPastTheirThresholdsShowAnAdMobAd() throws Exception {
        // The first four games only load an ad; the fifth, past the first-ad delay, shows it.
        for (int i = 0; i < 4; i++) {
            startGame(0);
        }
        assertEquals(0, com.google.android.gms.ads.interstitial.InterstitialAd.shown.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        long before = time.TimeSource.nowSeconds();
        startGame(0);
        assertEquals(1, com.google.android.gms.ads.interstitial.InterstitialAd.shown.size());
        assertEquals("7", counter("cNGA"));
        assertEquals(before + 240, Long.parseLong(counter("cNAT")));
        assertEquals(before + 420, Long.parseLong(counter("cNGAT")));
        assertTrue(com.google.android.gms.ads.MobileAds.appMuted);

        // Hints on the random crossword: the sixth starts a load, the seventh shows the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        CrosswordPage page = startGame(-1);
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.headerHelpIcon).performClick();
        }
        assertEquals(1, com.google.android.gms.ads.interstitial.InterstitialAd.shown.size());
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.headerHelpIcon).performClick();
        assertEquals(2, com.google.android.gms.ads.interstitial.InterstitialAd.shown.size());
        long now = time.TimeSource.nowSeconds();
        assertEquals("11", counter("cNHA"));
        assertEquals(now + 300, Long.parseLong(counter("cNHAT")));
        assertEquals(now + 240, Long.parseLong(counter("cNAT")));
    }

    @Test
    public void startScreenFetchActivatesTheConfigSource() throws Exception {
        File source = File.createTempFile("remote", ".properties");
        try (FileWriter w = new FileWriter(source)) {
            w.write("yan_block_devs=acme|zte\nyan_bid=R-M-123\nadmob_interstitial=ca-app-pub-1/2\n");
        }
        System.setProperty(FetchHandler.SOURCE_PROPERTY, source.getPath());
        started(StartPage.class, null);
        RemoteConfigManager config = RemoteConfigManager.instance;
        assertArrayEquals(new String[]{"acme", "zte"}, config.blockedDevices);
        assertEquals("ca-app-pub-0000000000000000/0000000000", config.adUnitId);
        assertEquals("R-M-0000000-0", config.yanBid);
    }
}
