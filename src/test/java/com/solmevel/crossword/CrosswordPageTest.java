/*
 * Plays levels on the crossword screen under Robolectric and checks the board, keyboard, help
 * window, question list and end screen. open launches a level and waits for start-up, after which
 * the tests work through page.game. tapCell and touch send taps at computed coordinates, type
 * presses free keys for given letters and idles so key animations finish, and answer and solveAll
 * derive what to type from the level's solutions. Results are read from the game's fields, the
 * views and the level state Analytics stores. One test swaps DebugFlags.levelInfo and restores it
 * in a finally block.
 */
package com.solmevel.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.AppLoader;
import androidx.recyclerview.widget.WordRect;
import androidx.recyclerview.widget.RecyclerView;

import app.crossword.ui.ButtonsAnimator;

import com.solmevel.crossword.Views.CrosswordView;
import com.solmevel.crossword.Views.InputButtonsView;
import com.solmevel.crossword.Views.QuestionView;

import common.FlagHolder;

import constants.CrosswordConstants;

import data.LazyData;

import debug.DebugFlags;

import game.Crossword;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import storage.Analytics;

import util.MathUtils;

@RunWith(RobolectricTestRunner.class)
// A phone's tall screen: the board stands well below the header, off the view's origin.
@Config(qualifiers = "w411dp-h891dp")
public class CrosswordPageTest {

    /** The crossword screen as the start screen opens it, once the splash has made way for the board. */
    private static CrosswordPage open(int level) {
        // The level index travels as an extra, with -1 selecting the random crossword as
        // randomCrosswordPlaysAndGivesANewOne uses it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrosswordPage.class)
                .putExtra("solmevel.levelToStart", level)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CrosswordPage page = Robolectric.buildActivity(CrosswordPage.class, intent).setup().get();
        try {
            StartPageTest.finishStartup();
        } catch (InterruptedException e) {
            // open declares no checked exceptions, so an interrupted wait becomes a test failure.
            throw new AssertionError(e);
        }
        // A null game means the splash never made way for the board.
        assertNotNull(page.game);
        return page;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due, so
        // animations and delayed posts complete.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void touch(View view, float x, float y) {
        // An ACTION_DOWN and an ACTION_UP at the same point 10 ms apart make a tap; x and y are
        // relative to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tapCell(CrosswordPage page, int row, int column) {
        CrosswordView board = page.game.crosswordView;
        // The tap lands in the cell's centre: for column 2 with cellWidth 40 and originX 10, x is
        // 10 + 2.5 × 40 = 110.
        touch(board, board.originX + (column + 0.5f) * board.cellWidth, board.originY + (row + 0.5f) * board.cellHeight);
    }

    /** Taps the keys of these letters, as a player would, and lets the keys fly into place. */
    private static void type(CrosswordPage page, char... letters) {
        InputButtonsView keys = page.game.inputButtons;
        for (char letter : letters) {
            ButtonsAnimator found = null;
            for (ButtonsAnimator[] row : keys.cells) {
                for (ButtonsAnimator key : row) {
                    // The null check keeps the first matching key in row order; keys whose index
                    // is not -1 are passed over.
                    if (found == null && key.index == -1 && key.letter == letter) found = key;
                }
            }
            assertNotNull("no key " + letter, found);
            touch(keys, found.currentRect.centerX(), found.currentRect.centerY());
        }
        // One idle after all the letters lets the keys finish flying to their slots.
        idle(500);
    }

    /** The letters of the selected word that are not on the board yet. */
    private static char[] answer(Crossword game) {
        char[] word = game.grid.solutions[game.currentIndex];
        char[] slots = (char[]) game.inputButtons.inputState.d;
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < word.length; i++) {
            // A position whose char is '\0' is still empty, so its solution letter is still to
            // type.
            if (slots[i] == '\0') missing.append(word[i]);
        }
        return missing.toString().toCharArray();
    }

    private static boolean solved(Crossword game, int word) {
        // Bit word of completedMask is set once that word is solved: word 3 tests 1 << 3 = 8.
        return (game.completedMask & 1 << word) != 0;
    }

    private static void solveAll(CrosswordPage page) {
        // Each pass types the rest of the selected word, then idles a second so the next word gets
        // selected; 40 passes bound the loop if the end screen never comes.
        for (int i = 0; i < 40 && page.gameEndFragment == null; i++) {
            type(page, answer(page.game));
            idle(1000);
        }
        assertNotNull(page.gameEndFragment);
    }

    private static void back(CrosswordPage page) {
        // Only a key-down is sent; the short idle runs what the back handling posts.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    private static int levelState(int level) {
        return Analytics.getInstance(RuntimeEnvironment.getApplication()).store.getState(level);
    }

    /** A cell two words cross, and the words: {row, column, horizontal word, vertical word}. */
    private static int[] crossing(Crossword game) {
        // Scans the grid row by row and returns the first cell where both cellWordIndices entries
        // are not -1.
        for (int r = 0; r < game.grid.rows; r++) {
            for (int c = 0; c < game.grid.columns; c++) {
                int[] words = game.cellWordIndices[r][c];
                if (words[0] != -1 && words[1] != -1) return new int[] {r, c, words[0], words[1]};
            }
        }
        throw new AssertionError("no crossing");
    }

    @Test
    public void levelOpensOnItsBoard() {
        CrosswordPage page = open(0);
        Crossword game = page.game;
        assertEquals(0, game.levelIndex);
        // the first word across in the level's order
        int first = 0;
        while (game.grid.words[game.grid.order[first]].direction() != 0) first++;
        // The loop skips entries of order whose direction() is not 0 to reach the first word
        // across, which open selects.
        assertEquals(game.grid.order[first], game.currentIndex);
        assertEquals(game.grid.clues[game.currentIndex], ((TextView) page.findViewById(R.id.questionView)).getText().toString());
        assertEquals(game.grid.solutions[game.currentIndex].length, game.inputButtons.inputState.b);
        // Level 0 starts with the hint button invisible; the random crossword shows it.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.hintButton).getVisibility());
        // A non-zero width and built glyphs mean the board was laid out and drawn.
        assertTrue(game.crosswordView.getWidth() > 0 && game.crosswordView.glyphs != null);
    }

    @Test
    public void aFifteenByFifteenLevelDrawsEveryLine() {
        open(0);
        // A 15 × 15 level with a 14-letter word across each row: every letter cell has a separator.
        String[] level = new String[16];
        level[0] = "15 15";
        // Each row entry gives the row, column 0, a '-' and the 14-letter word; the first entry
        // gives the size 15 15.
        for (int row = 0; row < 15; row++) level[row + 1] = row + " 0 - КРОССВОРДИСТКА";
        LazyData packs = DebugFlags.levelInfo;
        LazyData large = new LazyData();
        large.loader = new AppLoader(4);
        // The primary and the random key map to the same level, so either lookup gets it.
        large.loader.e = Map.of("L1_Q1", level, "Lrandom_Q1", level);
        large.primaryLevel = "L1_Q1";
        large.randomLevel = "Lrandom_Q1";
        DebugFlags.levelInfo = large;
        try {
            CrosswordView board = open(0).game.crosswordView;
            // Expected 15 × 12 + 15 × 14 × 4 = 180 + 840 = 1020 lines.
            assertEquals(15 * 12 + 15 * 14 * 4, board.lineCount);
        } finally {
            // The shared level data is put back even on failure, or later tests would load this
            // level.
            DebugFlags.levelInfo = packs;
        }
    }

    @Test
    public void playSelectsMovesAndChecksWords() {
        CrosswordPage page = open(1);
        Crossword game = page.game;
        int[] cross = crossing(game);
        // The first tap selects one of the two crossing words; the same tap again switches to the
        // other.
        tapCell(page, cross[0], cross[1]);
        int first = game.currentIndex;
        assertTrue(first == cross[2] || first == cross[3]);
        tapCell(page, cross[0], cross[1]);
        assertEquals(first == cross[2] ? cross[3] : cross[2], game.currentIndex);

        // next / previous word step through the level's order
        int at = game.currentIndex;
        int place = 0;
        while (game.grid.order[place] != at) place++;
        touch(page.findViewById(R.id.nextWordButton), 1, 1);
        // Next wraps around: with an order of 6 words and place 5, it goes to order[0].
        assertEquals(game.grid.order[(place + 1) % game.grid.order.length], game.currentIndex);
        touch(page.findViewById(R.id.prevWordButton), 1, 1);
        assertEquals(at, game.currentIndex);

        // wrong letters: every placed key shows wrong, nothing is solved
        char[] word = game.grid.solutions[game.currentIndex];
        char[] wrong = new char[word.length];
        // Rotating the answer by one uses the same letters, so every key is found; ТОМАТ becomes
        // ОМАТТ.
        for (int i = 0; i < word.length; i++) wrong[i] = word[(i + 1) % word.length];
        type(page, wrong);
        assertFalse(solved(game, at));
        // The first button shows the wrong face after a wrong word.
        assertEquals(game.inputButtons.colors.wrong, game.inputButtons.buttons[0].frontBitmap);

        // a tap on a placed key takes it back; the right letters solve the word
        InputButtonsView keys = game.inputButtons;
        for (ButtonsAnimator[] row : keys.cells) {
            for (ButtonsAnimator key : row) {
                // Only placed keys, whose index is not -1, are tapped, which sends each back to
                // the keyboard.
                if (key.index != -1) touch(keys, key.currentRect.centerX(), key.currentRect.centerY());
            }
        }
        idle(500);
        assertEquals(word.length, keys.inputState.c);
        type(page, word);
        assertTrue(solved(game, at));
        WordRect rect = game.grid.words[at];
        assertEquals(word[0], game.cells[rect.top][rect.left]);
        // The saved state carries the solved-word mask above the low four bits: for word 3 that is
        // 8 << 4 | 14 = 142.
        assertEquals((1 << at) << 4 | 14, levelState(1));
        idle(500);
        // After the idle the game has moved to another word, one not yet solved.
        assertNotEquals(at, game.currentIndex);
        assertFalse(solved(game, game.currentIndex));
    }

    @Test
    public void solvingEveryWordShowsTheEndScreen() {
        CrosswordPage page = open(2);
        solveAll(page);
        idle(1000);
        View end = page.gameEndFragment.getView();
        assertEquals("Отлично!", ((TextView) end.findViewById(R.id.Title)).getText().toString());
        // The finished level's low four bits read 13, and the entry spanCount further on holds 2.
        assertEquals(13, levelState(2) & 15);
        assertEquals(2, levelState(2 + FlagHolder.spanCount));

        end.findViewById(R.id.SettingsIcon).performClick();
        // The end screen's icons start a chooser, a SENDTO intent and this app's store page, in
        // that order.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        end.findViewById(R.id.SkipText).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());
        end.findViewById(R.id.RateButton).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("id=com.solmevel.crossword"));
        end.findViewById(R.id.LeftIcon).performClick();
        idle(500);
        // LeftIcon removes the end screen: the fragment reference is cleared and its view
        // detached.
        assertNull(page.gameEndFragment);
        assertNull(end.getParent());
    }

    @Test
    public void helpWindowOpensALetterRemovesKeysAndShowsTheAnswer() {
        CrosswordPage page = open(2);
        Crossword game = page.game;
        View help = page.findViewById(R.id.helpWindow);
        page.findViewById(R.id.headerHelpIcon).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(game.grid.clues[game.currentIndex], ((TextView) page.findViewById(R.id.mainText)).getText().toString());
        back(page);
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertEquals(View.VISIBLE, game.crosswordView.getVisibility());

        // a word whose first letter, opened below, is needed again in a later cell (ТОМАТ, АКУЛА, АНАНАС)
        int w = 0;
        while (new String(game.grid.solutions[w]).lastIndexOf(game.grid.solutions[w][0]) == 0) w++;
        // The loop picks the first word whose first letter appears again later, such as ТОМАТ, so
        // opening that letter must leave a key for the later cell.
        game.selectWord(w, true);
        char[] word = game.grid.solutions[w];
        WordRect rect = game.grid.words[w];
        page.findViewById(R.id.headerHelpIcon).performClick();
        page.findViewById(R.id.firstButton).performClick();
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertEquals(word[0], game.cells[rect.top][rect.left]);
        // The first button puts one letter on the board and counts one hint for the word.
        assertEquals(1, game.hintsUsed[w]);
        assertEquals(word.length - 1, game.inputButtons.inputState.c);

        // only the keys of the letters still needed stay on the keyboard, also after one more letter
        page.findViewById(R.id.headerHelpIcon).performClick();
        // The second and then the first help button leave the first two letters opened, so the
        // free keys must match the letters from index 2 on.
        page.findViewById(R.id.secondButton).performClick();
        page.findViewById(R.id.headerHelpIcon).performClick();
        page.findViewById(R.id.firstButton).performClick();
        StringBuilder free = new StringBuilder();
        for (ButtonsAnimator[] row : game.inputButtons.cells) {
            for (ButtonsAnimator key : row) {
                // Keys with letter 0 or '@' are not counted as letters.
                if (key.index == -1 && key.letter != 0 && key.letter != '@') free.append(key.letter);
            }
        }
        char[] keys = free.toString().toCharArray();
        char[] rest = java.util.Arrays.copyOfRange(word, 2, word.length);
        // Both sides are sorted, so the comparison ignores key order but still counts repeated
        // letters.
        java.util.Arrays.sort(keys);
        java.util.Arrays.sort(rest);
        assertEquals(new String(rest), new String(keys));
        type(page, java.util.Arrays.copyOfRange(word, 2, word.length));
        assertTrue(solved(game, w));

        idle(500);
        int next = game.currentIndex;
        page.findViewById(R.id.headerHelpIcon).performClick();
        // The third button fills the whole next word and closes the help window.
        page.findViewById(R.id.thirdButton).performClick();
        idle(500);
        assertTrue(solved(game, next));
        assertEquals(View.INVISIBLE, help.getVisibility());
        // game.state is back at 1, the value other tests read once help or the list has closed.
        assertEquals(1, game.state);
    }

    @Test
    public void questionListSelectsTheTappedClue() {
        CrosswordPage page = open(4);
        Crossword game = page.game;
        // The settings icon opens the question list, with one row per clue.
        page.findViewById(R.id.headerSettingsIcon).performClick();
        idle(500);
        RecyclerView list = page.findViewById(R.id.questionListView);
        assertEquals(game.grid.clues.length, list.getAdapter().getItemCount());
        // other is 1 or 2 and never equals currentIndex, so the tap must change the selection.
        int other = game.currentIndex == 2 ? 1 : 2;
        list.findViewHolderForAdapterPosition(other).itemView.performClick();
        idle(500);
        assertEquals(other, game.currentIndex);
        assertEquals(1, game.state);
        // Picking a clue closes the list and sets state 1.
        assertNull(page.findViewById(R.id.questionListView));

        page.findViewById(R.id.headerSettingsIcon).performClick();
        idle(500);
        // With the list open again state is 3; back returns to 1 and the keyboard, and a second
        // back finishes the activity.
        assertEquals(3, game.state);
        back(page);
        assertEquals(1, game.state);
        assertEquals(View.VISIBLE, game.inputButtons.getVisibility());
        assertNull(page.findViewById(R.id.questionListView));
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void longPressOnTheQuestionShowsItsText() {
        CrosswordPage page = open(0);
        QuestionView question = page.findViewById(R.id.questionView);
        long now = SystemClock.uptimeMillis();
        question.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding past the long-press timeout, plus 100 ms, makes it a long press rather than a
        // tap.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        question.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(question.highlighted);
        // The tooltip opens as a PopupWindow, read from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView text = popup.getContentView().findViewById(R.id.tooltipText);
        assertEquals(question.getText().toString(), text.getText().toString());
        // A tap on the tooltip dismisses it and clears the question's highlight.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertFalse(question.highlighted);
    }

    @Test
    public void progressShowsOnTheStartScreenAndComesBack() {
        CrosswordPage page = open(5);
        int w = page.game.currentIndex;
        type(page, answer(page.game));
        // finish() leaves the level, and the start screen built next reads the saved progress.
        page.finish();
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        idle(500);
        // Level 5 shows item state 2 with one word solved.
        assertEquals(2, start.adapter.getItemState(5));

        CrosswordPage again = open(5);
        // Reopening restores the solved word with its letters on the board and selects another
        // word.
        assertTrue(solved(again.game, w));
        WordRect rect = again.game.grid.words[w];
        assertEquals(again.game.grid.solutions[w][0], again.game.cells[rect.top][rect.left]);
        assertNotEquals(w, again.game.currentIndex);
    }

    @Test
    public void randomCrosswordPlaysAndGivesANewOne() {
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        CrosswordPage page = open(-1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.hintButton).getVisibility());
        // nextRandomLevel is read before playing so its increase can be checked after a new
        // crossword is asked for.
        int played = analytics.nextRandomLevel();
        solveAll(page);
        idle(1000);
        assertEquals(13, levelState(-1) & 15);
        View newCrossword = page.gameEndFragment.getView().findViewById(R.id.AltButton);
        // A non-zero width shows the new-crossword button was laid out.
        assertTrue(newCrossword.getWidth() > 0);
        newCrossword.performClick();
        // The new random crossword moves nextRandomLevel up by one and starts with state 0.
        assertEquals(played + 1, analytics.nextRandomLevel());
        assertEquals(0, levelState(-1));
    }

    @Test
    public void revealedAnswersLowerTheRating() {
        CrosswordPage page = open(6);
        // Four words make two typed and two revealed an even split.
        assertEquals(4, page.game.grid.words.length);
        // two words typed, two shown by the help window: the average per word is "good"
        for (int i = 0; i < 2; i++) {
            type(page, answer(page.game));
            idle(1000);
        }
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.headerHelpIcon).performClick();
            // Each third-button press reveals the selected word; the longer idle lets the last one
            // reach the end screen.
            page.findViewById(R.id.thirdButton).performClick();
            idle(1500);
        }
        // Two revealed words of four drop the title from Отлично! to Хорошо!.
        assertEquals("Хорошо!", ((TextView) page.gameEndFragment.getView().findViewById(R.id.Title)).getText().toString());
    }

    @Test
    public void theEndScreenAsksForARatingThenShowsTheOtherGame() {
        CrosswordPage page = open(8);
        Analytics analytics = Analytics.getInstance(page);
        // as many crosswords solved as the rating request waits for: the next end screen asks for it
        analytics.put("cCG", Integer.toString(analytics.getInt(MathUtils.ratingInterval(0), "cNR")));
        // cCG is set to the count read for cNR, with ratingInterval(0) = 5 passed along, so this
        // end screen is the one that asks for a rating.
        solveAll(page);
        idle(1000);
        page.gameEndFragment.getView().findViewById(R.id.CenterIcon).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("id=com.solmevel.crossword"));
        // The centre icon opens this app's store page and records cRD as Y.
        assertEquals("Y", analytics.store.getString("cRD"));

        // rated, and as many solved as the other game waits for: the end screen shows it
        page = open(9);
        // The same is done with cNP, with 7 passed along; with cRD at Y the centre icon now links
        // to the first other game.
        analytics.put("cCG", Integer.toString(analytics.getInt(7, "cNP")));
        solveAll(page);
        idle(1000);
        page.gameEndFragment.getView().findViewById(R.id.CenterIcon).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("id=" + CrosswordConstants.crosswordLinks[0]));
    }

    @Test
    public void aTapOnACrossingPrefersTheUnsolvedWord() {
        CrosswordPage page = open(7);
        Crossword game = page.game;
        int[] cross = crossing(game);
        tapCell(page, cross[0], cross[1]);
        int first = game.currentIndex;
        // The word first selected at the crossing is solved before moving away.
        type(page, answer(game));
        idle(500);
        int other = first == cross[2] ? cross[3] : cross[2];
        // move away from both words, then tap the crossing again
        while (game.currentIndex == first || game.currentIndex == other) touch(page.findViewById(R.id.nextWordButton), 1, 1);
        tapCell(page, cross[0], cross[1]);
        // Tapping the crossing again selects the unsolved word instead of the solved one.
        assertEquals(other, game.currentIndex);
    }

    @Test
    public void questionListStaysShutWhileHelpIsOpen() {
        CrosswordPage page = open(0);
        page.findViewById(R.id.headerHelpIcon).performClick();
        page.findViewById(R.id.headerSettingsIcon).performClick();
        idle(500);
        // With help open, state stays 2 and screenState 1, so the question list did not open.
        assertEquals(2, page.game.state);
        assertEquals(1, page.screenState);
        back(page);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.helpWindow).getVisibility());
    }
}
