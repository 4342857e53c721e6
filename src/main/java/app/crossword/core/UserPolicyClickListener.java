/*
 * When the link view is clicked, opens the privacy policy page through AdCtaClicker.openLink,
 * using the held activity as the launching context. The page address is fixed in the code.
 */
package app.crossword.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import links.AdCtaClicker;

/** The user-policy link: opens the privacy policy. */
public final class UserPolicyClickListener implements View.OnClickListener {
    public final Activity activity;

    public UserPolicyClickListener(Activity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdCtaClicker.openLink(this.activity, "https://studio.example/app_policies/privacy_policy.html?hl=ru");
    }
}
