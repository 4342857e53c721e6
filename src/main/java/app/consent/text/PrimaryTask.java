/*
 * Reads the region code from a system property, falling back to 1, and records it on the shared
 * McpManager together with the time of the lookup. It then persists the code under the "MCPLoc"
 * key through the manager's storage, which must be a PreferenceWriter. Once the value is stored,
 * it marks itself finished and asks the manager to run its pending work. The finished flag is
 * volatile so other threads see it.
 */
package app.consent.text;

import app.support.McpManager;

import com.solmevel.crossword.GlobalApp;

import prefs.PreferenceWriter;

/**
 * The region lookup. The consent backend is not part of the app; its answer comes from the system
 * property "consent.region": 1 = a region that asks for consent (the default), 2 = one that does not.
 */
public final class PrimaryTask {
    public static final String REGION_SETTING = "consent.region";

    public final McpManager mcp;
    public volatile boolean finished = false;

    public PrimaryTask(GlobalApp app, McpManager mcp) {
        this.mcp = mcp;
    }

    /** Looks the region up and stores it as MCPLoc. A finished lookup runs again only when forced. */
    public final void start(boolean force) {
        if (finished && !force) {
            return;
        }
        mcp.lastEventTime = System.currentTimeMillis();
        // If the property is unset the default "1" gives location 1. A value such as "x" throws
        // NumberFormatException before anything is stored, so finished stays false and runPending
        // is not called.
        final int location = Integer.parseInt(System.getProperty(REGION_SETTING, "1"));
        mcp.location = location;
        final PreferenceWriter writer = (PreferenceWriter) mcp.storage;
        writer.putInt(location, "MCPLoc");
        writer.editor.apply();
        // Setting finished before runPending means anything runPending triggers already sees
        // isFinished() as true.
        finished = true;
        mcp.runPending();
    }

    public final boolean isFinished() {
        return finished;
    }
}
