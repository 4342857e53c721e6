/*
 * Static entry points for the ads and data screens, each handing the work to another component. An
 * ad load goes through the shared AdManager, a permission query through PermissionCompat, and any
 * other data request through AdCtaClicker.contactSupport.
 */
package ads;

import android.content.Context;

import app.ads.AdManager;
import app.compat.PermissionCompat;

import links.AdCtaClicker;

/** What the ads and data screens start: an ad load, the permission check, the data requests. */
public final class AdsInitializer {

    /** Starts loading an ad once the ad manager is there; a load already running is kept. */
    public static void initialize(Context context) {
        AdManager manager = AdManager.instance;
        // AdManager.instance stays null until the manager exists, so a call made before then loads
        // nothing rather than throwing.
        if (manager != null) manager.load(context);
    }

    public static int checkPermission(Context context, String permission) {
        // The result of PermissionCompat is passed back unchanged.
        return PermissionCompat.hasPermission(context, permission);
    }

    /** Called once the delete-data dialog has wiped the progress. */
    public static void onDataDeleted(Context context) {
    }

    /** Any other request about the user's data goes to the developer by mail. */
    public static void onOtherRequest(Context context) {
        AdCtaClicker.contactSupport(context);
    }
}
