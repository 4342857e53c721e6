/*
 * Runs when Mobile Ads initialization completes and turns ad audio off app-wide by muting the app
 * and setting its ad volume to zero.
 */
package app.ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AppMuteListener implements OnInitializationCompleteListener {
    public final androidx.activity.result.AppLoader owner;

    public AppMuteListener(androidx.activity.result.AppLoader l) {
        owner = l;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Both calls change global MobileAds settings, so they affect every ad shown afterwards.
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0f);
    }
}
