/*
 * Sets up process-wide services when the app starts. It first finds the current process name:
 * through the platform call on Android P and later, otherwise through reflection on
 * ActivityThread, and as a last resort through a pid lookup. A process whose name contains a fixed
 * substring skips all further setup. In any other process it reads the npa flag, creates the
 * single AdManager, initialises consent, and starts a background task with a SplashGate that is
 * marked not ready.
 */
package com.solmevel.crossword;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.BackgroundTask;

import app.ads.AdManager;
import app.consent.ConsentManager;

import common.FlagHolder;
import app.splash.SplashGate;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GlobalApp extends Application
{
    /**
     * The seed is milliseconds modulo 100000, so at most 100000 different sequences are possible.
     */
    public static final Random random = new Random(System.currentTimeMillis() % 100000);

    public final SplashGate startupConfig;


    public GlobalApp()
    {
        SplashGate config = new SplashGate();
        config.ready = false;
        startupConfig = config;
    }


    @Override
    public final void onCreate()
    {
        super.onCreate();

        String processName = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = android.app.Application.getProcessName();
        } else {
            try {
                // Any failure in the reflection path is ignored and leaves processName null.
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, GlobalApp.class.getClassLoader());
                Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object result = method.invoke(null);
                if (result instanceof String) {
                    processName = (String) result;
                }
            } catch (Throwable ignored) {
            }

            // Find the process name by pid if reflection gave nothing.
            if (processName == null) {
                int myPid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (manager != null) {
                    List<ActivityManager.RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
                    if (procs != null && !procs.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo p : procs) {
                            if (p.pid == myPid) {
                                processName = p.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Lower-casing with Locale.ENGLISH keeps the match independent of the device's default
        // locale.
        if ((processName != null) && processName.toLowerCase(Locale.ENGLISH).contains("metrica")) {
            return;
        }

        FlagHolder.npa = getResources().getInteger(R.integer.npa);
        // One ad waterfall for the process; its callbacks run on the main thread.
        AdManager.instance = new AdManager(this, new Handler(Looper.getMainLooper()));
        // The consent state (McpManager) and the store the IABTCF_* keys go to.
        ConsentManager.init(this);

        SplashGate config = this.startupConfig;
        // The gate is marked not ready again before the thread starts. The task receives the gate
        // twice along with the application.
        config.ready = false;
        new Thread(new BackgroundTask(config, this, config, 3)).start();
    }
}
