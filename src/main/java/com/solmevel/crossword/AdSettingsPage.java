/*
 * Builds the ad-settings screen, where a switch turns personalized ads on or off. The switch
 * starts from the shared FlagHolder.npaFlag. On each toggle, its listener writes the inverse back
 * to that flag and stores it through Analytics under the key cNPA as Y or N. The other labels get
 * the shared typeface and three are underlined. Public View-taking handlers open two external
 * pages or contact support.
 */
package com.solmevel.crossword;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import storage.Analytics;
import common.FlagHolder;
import common.FontCache;
import links.AdCtaClicker;

public class AdSettingsPage extends AppCompatActivity {
    /**
     * Stays null until onCreate assigns it. personalizedAdsListener reads it, so the listener must
     * not run before onCreate.
     */
    public Context context = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.ad_settings_layout);

        FontCache appFonts = FontCache.getInstance(this);

        ((TextView)findViewById(R.id.personalized_ads_title)).setTypeface(appFonts.typeface);
        ((TextView)findViewById(R.id.personalized_ads_description)).setTypeface(appFonts.typeface);
        ((TextView)findViewById(R.id.ad_settings_more_info)).setTypeface(appFonts.typeface);

        TextView adSettingsDataProcessing = findViewById(R.id.ad_settings_data_processing);
        adSettingsDataProcessing.setTypeface(appFonts.typeface);
        adSettingsDataProcessing.setPaintFlags(adSettingsDataProcessing.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView adSettingsAdProviders = findViewById(R.id.ad_settings_ad_providers);
        adSettingsAdProviders.setTypeface(appFonts.typeface);
        adSettingsAdProviders.setPaintFlags(adSettingsAdProviders.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView adSettingsContactUs = findViewById(R.id.ad_settings_contact_us);
        adSettingsContactUs.setTypeface(appFonts.typeface);
        adSettingsContactUs.setPaintFlags(adSettingsContactUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final Switch personalizedAdsSwitch = findViewById(R.id.personalized_ads_switch);
        // Inverted because the flag stores non-personalized: npaFlag true shows the switch off.
        // The state is set before the listener is attached, so this initial setChecked does not
        // trigger a callback that would rewrite the stored value.
        personalizedAdsSwitch.setChecked(!FlagHolder.npaFlag);
        personalizedAdsSwitch.setOnCheckedChangeListener(personalizedAdsListener);

        // Captured so the anonymous click listener below can call onBackPressed on this activity.
        AdSettingsPage page = this;

        findViewById(R.id.hac_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onBackPressed();
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it to the switch.
     */
    public CompoundButton.OnCheckedChangeListener personalizedAdsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Analytics consentManager = Analytics.getInstance(context);
            // The switch shows personalized ads; the stored flag is the inverse (non-personalized).
            boolean nonPersonalized = !isChecked;
            FlagHolder.npaFlag = nonPersonalized;
            // Example: switching off gives isChecked false, so npaFlag becomes true and Y is
            // stored under cNPA.
            consentManager.put("cNPA", nonPersonalized ? "Y" : "N");
        }
    };

    /**
     * Opens a fixed external page through AdCtaClicker; the View parameter lets a layout onClick
     * attribute bind to it.
     */
    public void OpenDataProcessingInfo(View view) {
        AdCtaClicker.openLink(this, "http://policies.google.com/technologies/partner-sites?hl=ru");
    }

    public void OpenAdProvidersList(View view) {
        AdCtaClicker.openLink(this, "http://support.google.com/admob/answer/9012903?hl=ru");
    }

    public void OnContactUs(View view) {
        AdCtaClicker.contactSupport(this);
    }
}
