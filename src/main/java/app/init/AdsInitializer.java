/*
 * Records a consent answer by passing its state and the current day number to the shared
 * McpManager.
 */
package app.init;

import android.content.Context;

import app.support.McpManager;

/** What follows a saved consent answer. */
public final class AdsInitializer {

    private AdsInitializer() {
    }

    /**
     * Stores the answer state (2 = answered) with today's day number, which StartPage reads to
     * ask again after 360 days. acceptAll is already kept by TcfStringWriter as MCP_ACC_ALL.
     */
    public static void initialize(Context host, int state, boolean acceptAll) {
        final McpManager mcp = McpManager.instance;
        // With no McpManager instance nothing is stored; host and acceptAll are unused here.
        if (mcp != null) {
            // Whole days since the epoch in UTC, truncated, so every moment of one UTC day gives
            // the same number.
            mcp.setState(state, (int) (System.currentTimeMillis() / 86400000L));
        }
    }
}
