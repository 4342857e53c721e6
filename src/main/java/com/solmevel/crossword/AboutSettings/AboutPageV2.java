/*
 * Shows the about screen: it inflates the layout, links the custom layout back to this activity,
 * registers the layout's two section toggles for back presses, and refreshes FlagHolder on resume
 * and pause.
 */
package com.solmevel.crossword.AboutSettings;

import common.FlagHolder;

import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import com.solmevel.crossword.R;

public class AboutPageV2 extends AppCompatActivity {
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427357);

        AboutPageV2Layout content = findViewById(R.id.about_page_v2_layout);
        content.activity = this;
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // The dispatcher tries the most recently added enabled callback first, so collapseCallback
        // takes a back press whenever both are enabled.
        dispatcher.addCallback(this, content.expandCallback);
        dispatcher.addCallback(this, content.collapseCallback);
    }

    @Override public final void onResume() {
        super.onResume();
        FlagHolder.refresh();
    }

    @Override public final void onPause() {
        super.onPause();
        FlagHolder.refresh();
    }
}
