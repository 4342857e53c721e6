/*
 * Robolectric tests for the start screen's level grid and the Analytics store behind it. Tests
 * seed level states through store().store.setState before the activity is built. They then call
 * start() to set it up and wait for startup, tap grid cells, and check the "solmevel.levelToStart"
 * extra of the started intent, the dialogs shown and the stored states. finishStartup is shared
 * with InfoScreensTest. The last tests skip the UI: one reopens the store through a separate
 * context, and another switches level sets through startupConfig.configure and checks every
 * puzzle's layout with assertCrosses.
 */
package com.solmevel.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.splash.SplashGate;

import com.solmevel.crossword.AboutSettings.AboutPageV2;

import common.FlagHolder;

import data.LazyData;

import debug.DebugFlags;

import levels.BaseLevelItem;

import model.CellGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import storage.Analytics;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /**
     * Tests both seed states and read results through this application-level store.
     */
    private static Analytics store() {
        return Analytics.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for the startup thread, then lets the splash time pass. */
    static void finishStartup() throws InterruptedException {
        // The gate is polled up to 1000 times with 10 ms sleeps, about ten seconds; ready is read
        // under the gate's lock because the startup thread sets it. On a timeout the loop just
        // ends and the test goes on.
        SplashGate gate = ((GlobalApp) RuntimeEnvironment.getApplication()).startupConfig;
        for (int i = 0; i < 1000; i++) {
            synchronized (gate) {
                if (gate.ready) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        // Advancing the main looper by two seconds runs the posted splash delays.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * The controller is returned, not the activity, so tests can drive the lifecycle: save, pause,
     * stop, restart.
     */
    private static ActivityController<StartPage> start() throws InterruptedException {
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class).setup();
        finishStartup();
        return controller;
    }

    private static BaseLevelItem cell(StartPage page, int position) {
        RecyclerView.ViewHolder holder = page.recyclerView.findViewHolderForAdapterPosition(position);
        return (BaseLevelItem) holder.itemView;
    }

    /**
     * Returns null when the click started nothing, such as a locked cell or a cell that shows a
     * dialog instead.
     */
    private static Intent tap(StartPage page, int position) {
        cell(page, position).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void startShowsTheLevelGridWithEachState() throws Exception {
        store().store.setState(1, 1);
        // The value is 2 | 12 = 14, and the test expects cell state 2 for it, while a plain 2 at
        // level 5 is expected to show as 1; cells with nothing stored show as 1 at position 0 and
        // 0 at position 4.
        store().store.setState(2, 2 | 3 << 2);
        store().store.setState(5, 2);
        StartPage page = start().get();

        assertNotNull(page.findViewById(R.id.RecyclerView));
        // The level count is the info array's length minus one, and the adapter's levelCount must
        // agree with it.
        int levels = ((int[]) ((LazyData) DebugFlags.levelInfo.value).value).length - 1;
        assertEquals(8, levels);
        assertEquals(levels, page.adapter.levelCount);
        assertEquals(3, cell(page, 1).state);
        assertEquals(2, cell(page, 2).state);
        assertEquals(1, cell(page, 0).state);
        assertEquals(1, cell(page, 5).state);
        assertEquals(0, cell(page, 4).state);
        assertEquals(4, cell(page, page.adapter.headerPosition).state);
        assertNotNull(cell(page, 0).paints);
        View title = page.findViewById(R.id.middleImage);
        // Compares the measured and laid-out sizes of the title image, so layout gave it exactly
        // what it measured.
        assertEquals(title.getMeasuredWidth() + "x" + title.getMeasuredHeight(), title.getWidth() + "x" + title.getHeight());
    }

    @Test
    public void openLevelStartsTheCrosswordAndALockedOneStaysShut() throws Exception {
        StartPage page = start().get();

        Intent intent = tap(page, 1);
        assertEquals(CrosswordPage.class.getName(), intent.getComponent().getClassName());
        // -5 is only a default that can never be a level, so a missing extra fails the check.
        assertEquals(1, intent.getIntExtra("solmevel.levelToStart", -5));

        // The cell one span below position 1 is expected to be locked in a fresh store, so tapping
        // it starts nothing.
        assertNull(tap(page, FlagHolder.spanCount + 1));
    }

    @Test
    public void solvedLevelAsksToClearItsAnswers() throws Exception {
        // The state is 1 | 240 = 241; tapping shows a dialog instead of starting the level.
        store().store.setState(0, 1 | 0xF0);
        StartPage page = start().get();

        assertNull(tap(page, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining keeps 241 as it was but still starts level 0.
        assertEquals(1 | 0xF0, store().store.getState(0));
        assertEquals(0, shadowOf(page).getNextStartedActivity().getIntExtra("solmevel.levelToStart", -5));

        tap(page, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting replaces the state with 2 and then starts level 0.
        assertEquals(2, store().store.getState(0));
        assertEquals(0, shadowOf(page).getNextStartedActivity().getIntExtra("solmevel.levelToStart", -5));
    }

    @Test
    public void clearAnswersDialogKeepsItsLevelWhenRecreated() throws Exception {
        store().store.setState(3, 1);
        ActivityController<StartPage> controller = start();
        tap(controller.get(), 3);
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();

        // The test relies on the dialog and its level 3 being restored from the saved bundle;
        // accepting it must still reset level 3 and start that level.
        StartPage page = Robolectric.buildActivity(StartPage.class).setup(state).get();
        finishStartup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, store().store.getState(3));
        assertEquals(3, shadowOf(page).getNextStartedActivity().getIntExtra("solmevel.levelToStart", -5));
    }

    @Test
    public void randomCellOpensLevelMinusOneAndASolvedOneGivesANewOne() throws Exception {
        StartPage page = start().get();
        int header = page.adapter.headerPosition;

        // The header cell starts level -1, and the next random level is then expected to be 0.
        assertEquals(-1, tap(page, header).getIntExtra("solmevel.levelToStart", -5));
        assertEquals(0, store().nextRandomLevel());

        // With state 1 stored for level -1, another tap resets that state to 0 and moves
        // nextRandomLevel on to 1.
        store().store.setState(-1, 1);
        tap(page, header);
        assertEquals(0, store().store.getState(-1));
        assertEquals(1, store().nextRandomLevel());
    }

    @Test
    public void menuOpensTheAboutScreenAndTheStorePage() throws Exception {
        StartPage page = start().get();

        page.findViewById(R.id.rightImage).performClick();
        assertTrue(page.popupWindow.isShowing());
        page.popupWindow.getContentView().findViewById(R.id.Button_Info).performClick();
        assertEquals(AboutPageV2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!page.popupWindow.isShowing());

        page.findViewById(R.id.rightImage).performClick();
        page.popupWindow.getContentView().findViewById(R.id.Button_Rate).performClick();
        // The rate intent is read from the application's shadow, not the activity's, so it is
        // expected to be started through the application context.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains(page.getPackageName()));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void scrollPositionSurvivesPauseAndRestoreAndCellsRefreshOnReturn() throws Exception {
        store().store.setState(4, 2);
        ActivityController<StartPage> controller = start();
        StartPage page = controller.get();
        GridLayoutManager grid = (GridLayoutManager) page.recyclerView.getLayoutManager();
        // On the small screen this scroll puts position 4 first; tapping it starts the level, and
        // the state changes while the screen is away.
        page.recyclerView.scrollBy(0, cell(page, 4).getTop());
        assertNotNull(tap(page, 4));
        store().store.setState(4, 1);
        controller.pause().stop();
        // Stopping the screen stores the first visible position under "LLI".
        assertEquals("4", store().store.getString("LLI"));

        // Scrolling back to the top shows that the restart restores position 4 rather than keeping
        // the current one.
        page.recyclerView.scrollBy(0, -1000);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(4, grid.findFirstVisibleItemPosition());
        // Stored state 1 is expected to show as cell state 3, so the cell was refreshed on return.
        assertEquals(3, cell(page, 4).state);

        // A new activity also opens at position 4, read from the stored "LLI".
        StartPage again = start().get();
        assertEquals(4, ((GridLayoutManager) again.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void storeKeepsSettingsAndLevelStatesAcrossARestart() throws Exception {
        finishStartup();
        Analytics analytics = store();
        analytics.put("cCG", "7");
        analytics.put("cNR", "x");
        analytics.store.setState(2, 6);
        analytics.saveState(2, 6);
        analytics.flush();

        // A context of its own gets a new store, which reads what the first one kept.
        Analytics restarted = Analytics.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        // getInt takes the default first: "7" parses to 7, the non-numeric "x" and the missing
        // "cNP" both give the default 3, and level 40 was never saved so it reads 0.
        assertEquals(7, restarted.getInt(0, "cCG"));
        assertEquals(6, restarted.store.getState(2));
        assertEquals(0, restarted.store.getState(40));
        assertEquals(3, restarted.getInt(3, "cNR"));
        assertEquals(3, restarted.getInt(3, "cNP"));
    }

    @Test
    public void everyLevelSetBuildsCrosswordsWhoseWordsCross() throws Exception {
        GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
        finishStartup();
        for (String subtype : new String[] {"1", "2", "3"}) {
            // configure rebuilds DebugFlags.levelInfo for each subtype, so the packs are read
            // again after every call.
            app.startupConfig.configure(app, subtype, store());
            LazyData packs = DebugFlags.levelInfo;
            packs.ensureLoaded();
            for (Object pack : new Object[] {packs.value, packs.randomLevels}) {
                // As with the main grid, a pack's level count is its array length minus one, and
                // at least three levels are required.
                int count = ((int[]) ((LazyData) pack).value).length - 1;
                assertTrue(count >= 3);
                for (int level = 0; level < count; level++) {
                    assertCrosses(((LazyData) pack).load(level));
                }
            }
            // The random pack starts over past its end.
            LazyData random = (LazyData) packs.randomLevels;
            // Index length - 1 is one past the last counted level, so it must load the same puzzle
            // as index 0.
            assertEquals(new String(random.load(0).solutions[0]),
                    new String(random.load(((int[]) random.value).length - 1).solutions[0]));
        }
    }

    /** Every word has a clue and its letters on the keys, lies on the board and crosses another word. */
    private static void assertCrosses(CellGrid grid) {
        // Two passes are needed: the first places every word and counts how many words use each
        // cell, and only then can the second tell whether a word shares a cell with another.
        int[][] uses = new int[grid.rows][grid.columns];
        char[][] board = new char[grid.rows][grid.columns];
        for (int pass = 0; pass < 2; pass++) {
            for (int w = 0; w < grid.words.length; w++) {
                assertNotNull(grid.clues[w]);
                StringBuilder keys = new StringBuilder(new String(grid.letters[w]));
                boolean crosses = false;
                for (int i = 0; i < grid.solutions[w].length; i++) {
                    // Direction 1 steps down the rows and direction 0 steps across the columns,
                    // starting from the word's top and left.
                    int r = grid.words[w].top + (grid.words[w].direction() == 1 ? i : 0);
                    int c = grid.words[w].left + (grid.words[w].direction() == 0 ? i : 0);
                    char letter = grid.solutions[w][i];
                    if (pass == 0) {
                        // A cell may be shared only when both words put the same letter there.
                        assertTrue(board[r][c] == 0 || board[r][c] == letter);
                        board[r][c] = letter;
                        uses[r][c]++;
                        // Each solution letter is removed from the word's key letters; a letter
                        // that is not among the keys gives indexOf -1, and deleteCharAt then
                        // throws, failing the test.
                        keys.deleteCharAt(keys.indexOf(String.valueOf(letter)));
                    }
                    // Only on the second pass are the use counts complete, so a count above one
                    // there means another word crosses this cell.
                    crosses |= uses[r][c] > 1;
                }
                // The crossing rule is checked only on the second pass, after every word is on the
                // board.
                assertTrue(pass == 0 || crosses);
            }
        }
    }
}
