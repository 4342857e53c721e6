package links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens what the app's links point at: a web page, an app's store page (given by its package
 * name), the store page of this app to rate it, and a mail to the developer.
 */
public final class AdCtaClicker {
    public static final String SUPPORT_MAIL = "support@studio.example";

    /**
     * A link without a scheme is a package name: the store app opens its page, or the web store
     * when no store app is there.
     */
    public static void openLink(Context context, String link) {
        if (link.contains("://")) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
        }
    }

    /** Whether the user has chosen a default app for web links. */
    public static boolean isDefaultBrowser(Context context) {
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName);
    }

    public static void rateApp(Context context) {
        openLink(context, context.getPackageName());
    }

    public static void contactSupport(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing to open.
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
