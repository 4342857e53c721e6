/*
 * One OnClickListener class serves four screens, and mode decides how owner and the tapped view
 * are cast and what the tap does. Each mode needs a matching owner type. Modes 2, 3 and 4 also
 * need a view of the expected class or with the expected tag, or the cast fails. Unknown modes
 * ignore the tap.
 */
package androidx.appcompat.app;

import android.view.View;

/** The app's click listener for several screens: the mode picks what a tap on the owner's view does. */
public final class AppClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public AppClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 2: {
                // A level cell: the header cell is the random crossword (-1); blank cells do nothing
                levels.LevelAdapter adapter = (levels.LevelAdapter) this.owner;
                int position = ((levels.BaseLevelItem) view).position;
                // The header is tested before the range check, so it always opens the random
                // crossword. Example with headerPosition 10 and levelCount 10: positions 0 to 9
                // open their level, 10 passes -1, and 11 or more do nothing.
                if (position == adapter.headerPosition) {
                    adapter.startPage.onLevelClicked(-1);
                } else if (position < adapter.levelCount) {
                    adapter.startPage.onLevelClicked(position);
                }
                break;
            }
            case 5: {
                // The start screen's menu: Info opens the About screen, Rate the store page
                com.solmevel.crossword.StartPage page = (com.solmevel.crossword.StartPage) this.owner;
                // The popup is dismissed first for any tap, including a view that matches neither
                // button id.
                page.popupWindow.dismiss();
                if (view.getId() == com.solmevel.crossword.R.id.Button_Info) {
                    page.startActivity(new android.content.Intent(page, com.solmevel.crossword.AboutSettings.AboutPageV2.class));
                } else if (view.getId() == com.solmevel.crossword.R.id.Button_Rate) {
                    links.AdCtaClicker.rateApp(page);
                }
                break;
            }
            case 3: {
                // A card of the other-apps list opens that app's store page
                app.ui.CardAdapter adapter = (app.ui.CardAdapter) this.owner;
                // The position comes from the view holder stored in the card's tag and indexes
                // crosswordLinks directly, so the card order must follow that array.
                int position = ((app.ui.CardViewHolder) view.getTag()).getAdapterPosition();
                links.AdCtaClicker.openLink(adapter.context, constants.CrosswordConstants.crosswordLinks[position]);
                break;
            }
            case 4: {
                // A clue of the question list selects its word and closes the list
                game.Crossword crossword = ((questions.QuestionListAdapter) this.owner).crossword;
                // The clue view's tag must hold an Integer word index. The word is selected before
                // GoBack closes the list.
                crossword.selectWord((Integer) view.getTag(), false);
                crossword.host.GoBack(view);
                break;
            }
            default:
                break;
        }
    }
}
