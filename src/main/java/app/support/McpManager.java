/*
 * Holds the app's MCP state, kept in shared preferences, and coordinates a primary and a secondary
 * task through the single static instance. The constructor loads state, location and last-update
 * values. refresh starts the tasks according to the low four bits of state and location.
 * checkTimeout drops the secondary task's cached result once its cooldown has passed. runPending
 * runs a queued action after both tasks finish. The static helpers return false while no instance
 * is set.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.NetworkStatus;
import app.consent.text.ConsentTextBuilder;
import app.consent.text.PrimaryTask;
import app.consent.text.SecondaryTask;
import app.contracts.PreferenceStore;

import com.solmevel.crossword.GlobalApp;

import prefs.PreferenceWriter;

import time.TimeSource;

public final class McpManager {
    public static McpManager instance = null;

    public static void checkTimeout() {
        McpManager mcp = instance;
        if (mcp == null) {
            return;
        }
        // Only a secondary result that already exists can be cleared. A cooldown more than 600
        // seconds ahead is reset to 0: with now=1000 and cooldownUntil=2000, the cache can be
        // cleared at once.
        if (mcp.secondaryTask.getResult() != null) {
            long now = TimeSource.nowSeconds();
            if (mcp.cooldownUntil > now + 600) {
                mcp.cooldownUntil = 0;
            }
            if (now < mcp.cooldownUntil) {
                return;
            }
            if ((mcp.location & 0xF) == 2 || (mcp.state & 0xF) == 2) {
                SecondaryTask secondaryTask = mcp.secondaryTask;
                synchronized (secondaryTask) {
                    secondaryTask.cachedResult = null;
                }
            }
        }
    }

    public static boolean shouldSuppress(int id) {
        if (instance == null) {
            return false;
        }

        McpManager mcp = instance;
        // Holds only while the primary task is unfinished, for ids up to 3 within 850 ms of the
        // last event. The initial lastEventTime of -1 makes the gap huge, so the result is false.
        return !mcp.primaryTask.isFinished() && id <= 3 && System.currentTimeMillis() - mcp.lastEventTime <= 850;
    }

    public static boolean isEnabled() {
        McpManager mcp = instance;
        if (mcp == null)
            return false;
        PreferenceWriter storage = (PreferenceWriter) mcp.storage;
        // A missing key reads as 0, so the feature stays off until a positive value is stored.
        return (storage.prefs.getInt("MCP_ON", 0) > 0);
    }

    public final void refresh(Context context) {
        NetworkStatus networkStatus = NetworkStatus.getInstance(context);

        if (!networkStatus.isNetworkAvailable())
            return;

        int locState = this.location & 0xF;
        int mcState = this.state & 0xF;

        if (locState == 0) {
            this.primaryTask.start(false);
        }

        // This is the same nibble condition under which checkTimeout clears the secondary cache.
        if (mcState != 2 && locState != 2) {
            this.secondaryTask.start(false);
        }
    }

    public final void runPending() {
        Runnable pending = null;
        // The action is taken and cleared under the lock, so it runs at most once, and it runs
        // outside the lock.
        synchronized (this) {
            if (primaryTask.isFinished() && secondaryTask.isFinished()) {
                pending = this.pendingAction;
                this.pendingAction = null;
            }
        }
        if (pending != null) {
            pending.run();
        }
    }

    // The high value is stored four bits above the low value.
    public final void setState(int low, int high) {
        // For example, setState(1, 2) gives 1 | 32 = 33.
        this.state = low | high << 4;
        PreferenceWriter sw = (PreferenceWriter) this.storage;
        sw.putInt(this.state, "MCPState");
        sw.editor.apply();
    }

    public final void setLastUpdate(long u) {
        this.lastUpdate = u;
        PreferenceWriter sw = (PreferenceWriter) this.storage;
        sw.editor.putLong("MCPUp", u);
        sw.editor.apply();
    }

    public final PreferenceStore storage;
    public int state;
    public int location;
    public long lastUpdate;
    public final PrimaryTask primaryTask;
    public final SecondaryTask secondaryTask;
    public Runnable pendingAction = null;
    public long cooldownUntil = 0;
    public long lastEventTime = -1;

    public McpManager(GlobalApp app, PreferenceWriter storage, boolean autoUpdate) {
        super();
        this.primaryTask = new PrimaryTask(app, this);
        SecondaryTask st = new SecondaryTask(app, this);
        st.cachedResult = null;
        this.secondaryTask = st;
        this.storage = storage;

        SharedPreferences prefs = storage.prefs;
        this.state = prefs.getInt("MCPState", 0);
        this.location = prefs.getInt("MCPLoc", 0);
        // -1 marks that no update has been recorded.
        this.lastUpdate = prefs.getLong("MCPUp", -1);

        if (this.state == 0 && autoUpdate) {
            this.setState(1, 0);
        }
    }
}
