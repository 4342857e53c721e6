/*
 * Wraps the one Analytics store behind a synchronized getter. The session is rebuilt whenever
 * Analytics.getInstance returns a different store, so it never hands out an outdated one.
 */
package session;

import storage.Analytics;

import android.content.Context;

/** Gives the screens the app's one store. */
public final class AnalyticsSession {

    private static AnalyticsSession instance;

    public final Analytics analytics;

    private AnalyticsSession(Analytics analytics) {
        this.analytics = analytics;
    }

    public static synchronized AnalyticsSession get(Context context) {
        Analytics analytics = Analytics.getInstance(context);
        if (instance == null || instance.analytics != analytics) {
            instance = new AnalyticsSession(analytics);
        }
        return instance;
    }
}
