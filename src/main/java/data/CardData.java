/*
 * Parallel arrays of string and drawable resource ids for three cards; index i of each array
 * belongs to the same card, so the two arrays must keep the same length and order.
 */
package data;

import com.solmevel.crossword.R;

/** The other-apps cards, in the order of CrosswordConstants.crosswordLinks. */
public final class CardData {
    public static final int[] CARD_TITLES_IDS = {
            R.string.other_app_title_1, R.string.other_app_title_2, R.string.other_app_title_3
    };
    public static final int[] CARD_ICONS_IDS = {
            R.drawable.other_app_icon_1, R.drawable.other_app_icon_2, R.drawable.other_app_icon_3
    };
}
