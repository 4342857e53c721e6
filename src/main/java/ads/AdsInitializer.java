package ads;

import android.content.Context;
import android.widget.Toast;

import app.ads.AdManager;
import app.compat.PermissionCompat;

import links.AdCtaClicker;

/** What the ads and data screens start: an ad load, the permission check, the data requests. */
public final class AdsInitializer {

    /** Starts loading an ad once the ad manager is there; a load already running is kept. */
    public static void initialize(Context context) {
        AdManager manager = AdManager.instance;
        if (manager != null) manager.load(context);
    }

    public static int checkPermission(Context context, String permission) {
        return PermissionCompat.hasPermission(context, permission);
    }

    /** The progress was wiped on this device: tells the user so. */
    public static void onDataDeleted(Context context) {
        Toast.makeText(context, "Данные удалены", Toast.LENGTH_SHORT).show();
    }

    /** Any other request about the user's data goes to the developer by mail. */
    public static void onOtherRequest(Context context) {
        AdCtaClicker.contactSupport(context);
    }
}
