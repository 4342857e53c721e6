/*
 * Static helpers that turn a link, the app's own package or a mail address into a VIEW or SENDTO
 * intent and start it from the given context.
 */
package links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens what the app's links point at: a web page, an app's store page (given by its package
 * name), the store page of this app to rate it, and a mail to the developer.
 */
public final class AdCtaClicker {
    /** A link without a scheme is a package name: its store page opens. */
    public static void openLink(Context context, String link) {
        String url = link.contains("://") ? link : "https://play.google.com/store/apps/details?id=" + link;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Whether the user has chosen a default app for web links. */
    public static boolean isDefaultBrowser(Context context) {
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        // When no default is chosen, the system chooser from the "android" package resolves, and
        // that counts as no default; a null result counts as no default too.
        return info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName);
    }

    public static void rateApp(Context context) {
        // The app's own package name has no "://", so openLink sends it to the store page.
        openLink(context, context.getPackageName());
    }

    public static void contactSupport(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@studio.example")));
    }
}
