/*
 * Lists the settings panel's view ids in a fixed order, so the screen can loop over them by index.
 * adIds repeats the third entry of titleIds, textIds and linkIds and adds the consent view.
 */
package sections;

import com.solmevel.crossword.R;

/** The views of the About screen's settings panel, by row kind. */
public final class ViewIds {
    public static final int[] titleIds = {
            R.id.settings_title_1, R.id.settings_title_2, R.id.settings_title_3, R.id.settings_title_4
    };
    public static final int[] textIds = {
            R.id.settings_text_1, R.id.settings_text_2, R.id.settings_text_3, R.id.settings_text_4
    };
    public static final int[] linkIds = {
            R.id.settings_link_1, R.id.settings_link_2, R.id.settings_link_3, R.id.settings_link_4,
            R.id.settings_link_5
    };
    /** The consent rows, shown only where the consent platform is on. */
    public static final int[] adIds = {
            R.id.settings_title_3, R.id.settings_text_3, R.id.settings_link_3, R.id.settings_view_consent
    };
}
