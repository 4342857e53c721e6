package com.solmevel.crossword;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;

import androidx.emoji2.text.m_2;

import common.FlagHolder;
import launch.GlobalElementsOnStart;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Application.onCreate runs once in every process of the app, so the startup work below is skipped
 * in processes matched by name.
 */
public class GlobalApp extends Application
{
    public static final Random random = new Random(System.currentTimeMillis() % 100000);

    public final GlobalElementsOnStart startupConfig;


    public GlobalApp()
    {
        GlobalElementsOnStart config = new GlobalElementsOnStart();
        config.started = false;
        config.completed = false;
        config.callback = null;
        config.count = 0;
        config.ready = false;
        config.failed = false;
        config.pending = null;
        startupConfig = config;
    }


    @Override
    public final void onCreate()
    {
        super.onCreate();

        // Stays null if every lookup fails; a null name lets startup proceed.
        String processName = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = android.app.Application.getProcessName();
        } else {
            try {
                // Before API 28 there is no public getter. Any reflection failure is swallowed and
                // the pid lookup below is tried.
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

        // Any process whose name contains "metrica", in any letter case, skips the startup work.
        if ((processName != null) && processName.toLowerCase(Locale.ENGLISH).contains("metrica")) {
            return;
        }

        FlagHolder.npa = getResources().getInteger(R.integer.npa);

        // Readiness flags are reset before the startup thread is started.
        GlobalElementsOnStart config = this.startupConfig;
        config.ready = false;
        config.failed = false;
        config.pending = null;
        new Thread(new m_2(config, this, config, 3)).start();
    }
}
