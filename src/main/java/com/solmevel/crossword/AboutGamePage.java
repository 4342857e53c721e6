/*
 * Builds the about screen: it inflates the layout, gives four labels the shared typeface from
 * FontCache, underlines the user-policy and contact labels so they read as links, and wires the
 * back arrow and user-policy label to their click listeners.
 */
package com.solmevel.crossword;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.crossword.core.BackArrowClickListener;
import app.crossword.core.UserPolicyClickListener;
import common.FontCache;
import links.AdCtaClicker;

public class AboutGamePage extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_game_layout);
        // FontCache is fetched once here and its typeface is reused for every label below.
        FontCache appFonts = FontCache.getInstance(this);

        TextView aboutGameVersion = findViewById(R.id.about_game_version);
        aboutGameVersion.setTypeface(appFonts.typeface);

        TextView aboutGameVersionText = findViewById(R.id.about_game_version_text);
        aboutGameVersionText.setTypeface(appFonts.typeface);

        TextView userPolicyTextView = findViewById(R.id.about_game_user_policy);
        userPolicyTextView.setTypeface(appFonts.typeface);
        // OR-ing in the underline flag keeps the paint flags the view already has instead of
        // replacing them.
        userPolicyTextView.setPaintFlags(userPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView contactUs = findViewById(R.id.about_game_contact_us);
        contactUs.setTypeface(appFonts.typeface);
        contactUs.setPaintFlags(contactUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.hac_back_arrow).setOnClickListener(new BackArrowClickListener(this, this));

        findViewById(R.id.about_game_user_policy).setOnClickListener(new UserPolicyClickListener(this, this));
    }

    /**
     * The public signature with a single View parameter is the form an android:onClick layout
     * attribute requires.
     */
    public void OnContactUs(View view) {
        AdCtaClicker.contactSupport(this);
    }
}
