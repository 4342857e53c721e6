/*
 * Declares the Play services Feature CLIENT_TELEMETRY and a one-element array holding it.
 */
package ipc;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {

    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY");

    public static final Feature[] features = new Feature[]{CLIENT_TELEMETRY};
}
