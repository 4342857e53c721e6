/*
 * Runs one crossword game inside an activity. The SplashHost callback setUpContent calls
 * setUpGame, which reads the level from the intent, builds a Crossword from level data, connects
 * it to the board, keyboard, question and help views, and selects a starting word. The View-taking
 * handlers then all act on that shared game object. They move game.state between the board (1),
 * the help window (2) and the question list (3), fill in letters or whole answers, and add or
 * remove the rating and question-list fragments. screenState records whether the question-list
 * fragment is attached. Counters in Analytics and AnalyticsSession decide when the ad thresholds
 * move forward.
 */
package com.solmevel.crossword;

import app.ads.AdManager;
import common.FlagHolder;
import common.FontCache;
import constants.CrosswordConstants;
import util.DensityUtil;
import game.Crossword;
import game.CrosswordTask;
import app.splash.ExitAnimationListener;
import app.splash.SplashHost;
import data.LazyData;
import links.AdCtaClicker;
import model.CellGrid;
import questions.QuestionListAdapter;
import debug.DebugFlags;
import session.AnalyticsSession;
import app.glyphs.LetterGlyphs;
import storage.Analytics;
import app.support.McpManager;
import time.TimeSource;
import app.ui.RatingFragment;
import app.ui.RecyclerFragment;
import app.ui.TouchActionListener;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.WordRect;

import com.solmevel.crossword.Layouts.CrosswordPageLayout;
import com.solmevel.crossword.Layouts.HelpWindowLayout;
import com.solmevel.crossword.Views.CrosswordView;
import com.solmevel.crossword.Views.InputButtonsView;
import com.solmevel.crossword.Views.QuestionView;

import java.util.Arrays;

public class CrosswordPage extends AppCompatActivity implements SplashHost
{
    /**
     * onCreate attaches this to the application and gives it to the exit-animation listener. It is
     * built with the same container id that the question list fragment is added to.
     */
    public final LetterGlyphs splashManager = new LetterGlyphs(R.id.componentContainerLayout);
    /**
     * Made when the activity is constructed, and given to the Crossword in setUpGame.
     */
    public final Handler handler = new Handler();

    /**
     * Stays null until setUpGame runs, so every handler checks it before use.
     */
    public Crossword game = null;

    public boolean isRandomLevel = false;
    /**
     * Its state (1, 2 or 3) decides what each end-screen handler does. A null value makes those
     * handlers return at once.
     */
    public RatingFragment gameEndFragment = null;
    // 1 - nothing is shown. 2 - question list.
    public int screenState = 1;
    /**
     * Created on the first OpenQuestionList and reused after that, so the adapter and its paints
     * are built only once.
     */
    public RecyclerFragment questionListFragment = null;


    /**
     * Uses commitAllowingStateLoss so the removal does not throw after the activity state has been
     * saved. The field is then cleared, so a second call does nothing.
     */
    public void CloseGameEndWindow(View view)
    {
        if (gameEndFragment != null)
        {
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.modal_fade_in, R.anim.modal_fade_out, 0, 0);
            ft.remove(gameEndFragment);
            ft.commitAllowingStateLoss();
            gameEndFragment = null;
        }
    }


    /**
     * State 3 opens the first entry of crosswordLinks. State 2 marks "cRD" and opens this app's
     * store entry. State 1 does nothing.
     */
    public void GameEndImageClick(View view)
    {
        if (gameEndFragment == null) return;

        int state = gameEndFragment.state;
        if (state == 3)
        {
            AnalyticsSession as = AnalyticsSession.get(this);
            // Moves the next allowed ad time 240 seconds ahead. At now = 1000, cNAT becomes
            // "1240", and the ad checks in setUpGame and OnUseHint then wait until after that
            // time.
            as.analytics.put("cNAT", Long.toString(TimeSource.nowSeconds() + 240));

            // Set before the link opens, so the fragment can tell that the user left for an
            // outside action.
            gameEndFragment.operationPending = true;

            String link = CrosswordConstants.crosswordLinks[0];
            AdCtaClicker.openLink(this, link);
        }
        else if (state == 1)
        {
        }
        else if (state == 2)
        {
            AnalyticsSession as = AnalyticsSession.get(this);
            as.analytics.put("cRD", "Y");
            as.analytics.put("cNAT", Long.toString(TimeSource.nowSeconds() + 240));

            gameEndFragment.operationPending = true;

            String packageName = "com.solmevel.crossword";
            AdCtaClicker.openLink(this, packageName);
        }
    }


    /**
     * Back first closes the help window (state 2) or the question list (state 3). Only from the
     * board state does it fall through to the default back handling.
     */
    public void GoBack(View view)
    {
        if (game != null)
        {
            Crossword crossword = game;
            int state = crossword.state;
            if (state == 2)
            {
                crossword.closeHelp();
                return;
            }
            else if (state == 3)
            {
                // Returns to the board state and shows the panels that OpenQuestionList hid.
                crossword.state = 1;
                crossword.boardPanel.setVisibility(View.VISIBLE);
                crossword.headerPanel.setVisibility(View.VISIBLE);
                crossword.buttonPanel.setVisibility(View.VISIBLE);
                // The hint button comes back only for random levels, because setUpGame hides it
                // for fixed levels.
                if (crossword.randomLevel)
                    crossword.hintButton.setVisibility(View.VISIBLE);
                crossword.host.closeQuestionList();
                return;
            }
        }

        onBackPressed();
    }


    /**
     * recreate rebuilds the activity with the same intent, so setUpGame runs again and chooses the
     * level from the same extra. The Analytics state is reset and flushed first, so the new game
     * starts from the cleared state.
     */
    public void NewRandomCrossword(View view)
    {
        Analytics.get(this).resetState();
        Analytics.get(this).flush();

        CloseGameEndWindow(view);
        closeQuestionList();
        recreate();
    }


    /**
     * States 1 and 3 open support contact. State 2 starts the rating flow.
     */
    public void OnClickGameEndBottomText(View view)
    {
        if (gameEndFragment == null) return;

        int state = gameEndFragment.state;
        if (state == 3)
        {
            OnContactUs(null);
        }
        else if (state == 1)
        {
            OnContactUs(null);
        }
        else if (state == 2)
        {
            AdCtaClicker.rateApp(this);
        }
    }


    /**
     * States 1 and 3 start the rating flow. State 2 does the same as GameEndImageClick in state 2.
     */
    public void OnClickOnEndScreenButton(View view)
    {
        if (gameEndFragment == null) return;

        int state = gameEndFragment.state;
        if (state == 3)
        {
            AdCtaClicker.rateApp(this);
        }
        else if (state == 1)
        {
            AdCtaClicker.rateApp(this);
        }
        else if (state == 2)
        {
            AnalyticsSession as = AnalyticsSession.get(this);
            as.analytics.put("cRD", "Y");
            as.analytics.put("cNAT", Long.toString(TimeSource.nowSeconds() + 240));
            gameEndFragment.operationPending = true;

            String packageName = "com.solmevel.crossword";
            AdCtaClicker.openLink(this, packageName);
        }
    }


    public void OnContactUs(View view)
    {
        AdCtaClicker.contactSupport(this);
    }


    /**
     * Sends a plain-text message with the store link through a chooser, so the user picks the
     * target app every time.
     */
    public void OnOpenShareDialog(View view)
    {
        final String link = "http://play.google.com/store/apps/details?id=" + "com.solmevel.crossword";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String text = "\"Быстрые Кроссворды\", скачать бесплатно ==> " + link;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sharingIntent, "Поделиться игрой"));
    }


    /**
     * Fills in the first empty cell of the current word with its solution letter, then rebuilds
     * the keyboard to match. If the word has exactly one empty cell left, the whole answer is
     * revealed instead.
     */
    public void OnRequestOpenLetter(View view)
    {
        Crossword crossword = game;
        if (crossword == null) return;

        crossword.closeHelp();

        // A set bit in completedMask marks a finished word. Finished words get no letter hint.
        int wordIndex = 1 << crossword.currentIndex;
        if ((crossword.completedMask & wordIndex) != 0) return;

        CellGrid grid = crossword.grid;
        WordRect word = grid.words[crossword.currentIndex];

        int unknownCount = 0;
        int firstRow = -1;
        int firstColumn = -1;

        // Scans the word's rectangle. A cell holding '\0' is still empty, and the first empty cell
        // found in row-major order is the one that gets filled.
        for (int dr = word.top; dr <= word.bottom; dr++)
        {
            for (int dc = word.left; dc <= word.right; dc++)
            {
                if (crossword.cells[dr][dc] != '\0')
                    continue;

                unknownCount += 1;
                if (firstRow == -1)
                {
                    firstRow = dr;
                    firstColumn = dc;
                }
            }
        }

        // If the word is already full, nothing changes. If one letter is missing, revealSolution
        // finishes the word, so hintsUsed is not increased for it.
        if (unknownCount == 0) return;
        else if (unknownCount == 1)
        {
            crossword.revealSolution();
            return;
        }

        crossword.hintsUsed[crossword.currentIndex] += 1;

        // Gives the letter's position within the word. For a word spanning one row, firstRow -
        // word.top is 0. With left = 5 and the empty cell at column 8, the index is max(0, 3) = 3.
        int index = Math.max(firstRow - word.top, firstColumn - word.left);
        crossword.setCell(firstRow, firstColumn, grid.solutions[crossword.currentIndex][index]);

        crossword.crosswordView.invalidate();

        {
            // Bit i of the known mask means letter i of the current word is already on the board.
            // Both loops below use it that way.
            int knownLetters = crossword.getKnownMask();
            char[] solution = grid.solutions[crossword.currentIndex];

            // The keyboard is cleared and then gets back only the known letters, each placed at
            // its own position.
            crossword.inputButtons.clear();

            // Mark the already known letters as used on the keyboard.
            InputButtonsView buttons = crossword.inputButtons;
            for (int i = 0; i < solution.length; i++)
            {
                if ((knownLetters & (1 << i)) != 0)
                    buttons.placeLetter(solution[i], i);
            }

            androidx.activity.result.AppLoader state = crossword.inputButtons.inputState;
            // Both counters start at the word length and the char buffer is emptied. The loop
            // below then lowers c once per known letter, so a 5-letter word with 2 known letters
            // ends with c = 3.
            state.c = state.b = solution.length;
            Arrays.fill((char[]) state.d, '\0');

            androidx.activity.result.AppLoader placed = crossword.inputButtons.inputState;
            for (int i = 0; i < solution.length; i++)
            {
                if ((knownLetters & (1 << i)) != 0)
                {
                    ((char[]) placed.d)[i] = solution[i];
                    placed.c--;
                }
            }

            crossword.inputButtons.invalidate();
        }
    }


    /**
     * Removes from the keyboard every letter that the unknown positions of the current word do not
     * need. Removed letters are replaced by '@'.
     */
    public void OnRequestRemoveLetters(View view)
    {
        Crossword crossword = game;
        if (crossword == null) return;

        crossword.closeHelp();

        int wordIndex = 1 << crossword.currentIndex;
        if ((crossword.completedMask & wordIndex) != 0) return;

        int knownLetters = crossword.getKnownMask();

        CellGrid grid = crossword.grid;

        int[] expectedLetterCounts = CellGrid.letterCounts;
        // CellGrid.letterCounts is a shared static buffer, so it must be zeroed here before this
        // word's counts are added.
        Arrays.fill(expectedLetterCounts, 0);

        {
            char[] solution = grid.solutions[crossword.currentIndex];
            // Counts the letters still needed, only at unknown positions. For "CAT" with C known,
            // A and T each need 1.
            for (int i = 0; i < solution.length; i += 1)
            {
                wordIndex = 1 << i;
                if ((knownLetters & wordIndex) != 0) continue;

                int index = CrosswordConstants.crosswordIndexOf(solution[i]);
                expectedLetterCounts[index] += 1;
            }
        }

        char[] playerLetters = grid.letters[crossword.currentIndex];

        // '@' marks a letter taken off the keyboard.
        for (int i = 0; i < playerLetters.length; i += 1)
        {
            char letter = playerLetters[i];
            // Empty slots and letters already removed are skipped, so they never use up a needed
            // count.
            if ((letter == 0) || (letter == '@')) continue;

            int index = CrosswordConstants.crosswordIndexOf(letter);
            int requiredCount = expectedLetterCounts[index];

            // Each needed letter keeps only as many keyboard copies as it has unknown positions.
            // With A:1 and T:1, the keyboard A X T A becomes A @ T @.
            if (requiredCount > 0)
            {
                expectedLetterCounts[index] = requiredCount - 1;
            }
            else
            {
                grid.letters[crossword.currentIndex][i] = '@';
            }
        }

        // Records that letters were removed for this word, using a bit that can be read later.
        crossword.revealedMask |= (1 << crossword.currentIndex);

        // Показать на сенсорной клавиатуре только непереставленные буквы и пустоты.
        crossword.inputButtons.clear();
        crossword.inputButtons.setLetters(grid.letters[crossword.currentIndex]);
        crossword.inputButtons.invalidate();
    }


    public void OnRequestShowAnswer(View view)
    {
        if (game != null)
            game.revealSolution();
    }


    /**
     * On an unsolved word, each call adds to the hint counter and may move the ad thresholds. On
     * the board state it then opens the help window for the current word.
     */
    public void OnUseHint(View view)
    {
        if (game != null)
        {
            boolean wordAnswered = (game.completedMask & (1 << game.currentIndex)) != 0;
            boolean shouldTryShowAd = !wordAnswered;

            if (shouldTryShowAd)
            {
                Analytics analytics = Analytics.get(this);
                AnalyticsSession as = AnalyticsSession.get(this);

                int hintCount = analytics.getInt(0, "cHOC") + 1;
                analytics.put("cHOC", Integer.toString(hintCount));

                // Schedule the next ad once enough hints and time have passed.
                long now = TimeSource.nowSeconds();
                Analytics counters = as.analytics;
                // The update happens only when hintsOverLimit is above zero, now is past both cNAT
                // and cNHAT, and an ad is ready. The stored times default to launch time plus 240
                // and plus 300 seconds.
                int hintsOverLimit = hintCount - counters.getInt(5, "cNHA");
                String nextAdTime = counters.store.getString("cNAT");
                long adTime = nextAdTime == null ? FlagHolder.launchTime + 240 : Long.valueOf(nextAdTime).longValue();
                String nextHintAdTime = counters.store.getString("cNHAT");
                long elapsed = now - Math.max(adTime, nextHintAdTime == null ? FlagHolder.launchTime + 300 : Long.valueOf(nextHintAdTime).longValue());
                if (hintsOverLimit > 0 && elapsed > 0L && AdManager.isReady(this))
                {
                    long time = TimeSource.nowSeconds();
                    // The new threshold is the current count plus 4. At count 6, cNHA becomes 10,
                    // so the next update needs count 11, which is five more hints.
                    int nextHintCount = counters.getInt(0, "cHOC") + 4;
                    counters.put("cNHAT", Long.toString(300 + time));
                    counters.put("cNAT", Long.toString(time + 240));
                    counters.put("cNHA", Integer.toString(nextHintCount));
                }
            }

            if (game.state == 1)
            {
                game.state = 2;

                // The help window shows the clue of the current word.
                game.helpWindow.mainText.setText(game.grid.clues[game.currentIndex]);

                wordAnswered = (game.completedMask & (1 << game.currentIndex)) != 0;

                HelpWindowLayout helpWindow = game.helpWindow;
                // A solved word shows only the body text. An unsolved one shows the three hint
                // buttons instead.
                if (wordAnswered)
                {
                    helpWindow.bodyText.setVisibility(View.VISIBLE);
                    helpWindow.firstButton.setVisibility(View.GONE);
                    helpWindow.secondButton.setVisibility(View.GONE);
                    helpWindow.thirdButton.setVisibility(View.GONE);
                }
                else
                {
                    helpWindow.bodyText.setVisibility(View.GONE);
                    helpWindow.firstButton.setVisibility(View.VISIBLE);
                    helpWindow.secondButton.setVisibility(View.VISIBLE);
                    helpWindow.thirdButton.setVisibility(View.VISIBLE);
                }

                // INVISIBLE rather than GONE keeps the board's layout space while the help window
                // covers it.
                game.boardPanel.setVisibility(View.INVISIBLE);
                game.headerPanel.setVisibility(View.INVISIBLE);
                game.buttonPanel.setVisibility(View.INVISIBLE);
                game.hintButton.setVisibility(View.INVISIBLE);
                game.helpWindow.setVisibility(View.VISIBLE);
            }
        }
    }


    public void OpenQuestionList(View view)
    {
        // Opens only from the board state when no list is attached. This stops the fragment from
        // being added twice.
        if ((game == null) || (screenState != 1) || (game.state != 1)) return;

        Crossword crossword = game;
        crossword.state = 3;
        crossword.boardPanel.setVisibility(View.INVISIBLE);
        crossword.headerPanel.setVisibility(View.INVISIBLE);
        crossword.buttonPanel.setVisibility(View.INVISIBLE);
        crossword.hintButton.setVisibility(View.INVISIBLE);

        if (questionListFragment == null)
        {
            this.questionListFragment = new RecyclerFragment();
            RecyclerFragment fragment = this.questionListFragment;
            Crossword current = this.game;
            fragment.scrollState = current;

            QuestionListAdapter adapter = new QuestionListAdapter();
            adapter.textColor = 0;
            adapter.clickListener = new androidx.appcompat.app.AppClickListener(4, adapter);
            adapter.crossword = current;
            // The adapter gets one row per clue and reads the live crossword for its content.
            adapter.itemCount = current.grid.clues.length;

            Paint backgroundPaint = new Paint();
            adapter.backgroundPaint = backgroundPaint;
            Paint.Style style = Paint.Style.FILL;
            backgroundPaint.setStyle(style);

            Paint highlightPaint = new Paint();
            adapter.highlightPaint = highlightPaint;
            highlightPaint.setStyle(style);

            Paint linePaint = new Paint();
            adapter.linePaint = linePaint;
            linePaint.setColor(0xFF000000);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(DensityUtil.get(this).density * 2.0f);
            linePaint.setStrokeCap(Paint.Cap.ROUND);

            // Colors come from the current theme.
            Resources.Theme theme = getTheme();
            TypedValue value = new TypedValue();
            // The highlight, background and text colours are read from three theme attributes.
            // This lets the list follow the active theme.
            theme.resolveAttribute(2130903231, value, true);
            highlightPaint.setColor(value.data);
            theme.resolveAttribute(2130903230, value, true);
            backgroundPaint.setColor(value.data);
            theme.resolveAttribute(2130903229, value, true);
            adapter.textColor = value.data;

            QuestionListAdapter.fontCache = FontCache.get(this);
            fragment.adapter = adapter;
        }

        // Called on each opening, so a reused adapter shows progress made since the list was last
        // open.
        questionListFragment.adapter.notifyDataSetChanged();

        screenState = 2;

        {
            FragmentManager transaction = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = transaction.beginTransaction();
            // Adds the list into the same container the splash manager uses, on top of the hidden
            // board.
            ft.add(R.id.componentContainerLayout, questionListFragment, null);
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * Detaches the list and restores screenState. game.state is left unchanged; GoBack resets it.
     */
    public final void closeQuestionList()
    {
        if ((this.screenState == 2) && (this.questionListFragment != null))
        {
            this.screenState = 1;

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(this.questionListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    public final void setUpContent()
    {
        setUpGame();
    }


    /**
     * Builds the game for the "solmevel.levelToStart" extra. -1 means a random level, and no extras
     * means level 0.
     */
    public final void setUpGame()
    {
        // With no extras the level stays 0. An extra of -1 chooses a random level.
        int game = 0;
        if (getIntent().getExtras() != null)
            game = getIntent().getExtras().getInt("solmevel.levelToStart");

        if (game == -1)
        {
            isRandomLevel = true;

            CrosswordPageLayout rootElement = findViewById(R.id.rootElement);
            rootElement.isWide = true;
        }
        else
        {
            isRandomLevel = false;
            // Fixed levels hide the hint button. GoBack follows the same rule when it restores
            // panels.
            findViewById(R.id.hintButton).setVisibility(View.INVISIBLE);
        }

        Analytics analytics = Analytics.get(this);

        Crossword crossword = new Crossword();
        crossword.version = 0;
        crossword.currentIndex = -1;
        crossword.position = 0;
        crossword.checkedMask = 0;
        crossword.revealedMask = 0;
        crossword.lastX = 0.0f;
        crossword.lastY = 0.0f;
        crossword.crosswordView = null;
        crossword.questionView = null;
        crossword.inputButtons = null;
        // The two CrosswordTask objects share this crossword and differ only in their numeric
        // kind, 0 or 1.
        crossword.callback = new CrosswordTask(0, crossword);
        crossword.completeAction = new CrosswordTask(1, crossword);
        crossword.boardPanel = null;
        crossword.headerPanel = null;
        crossword.buttonPanel = null;
        crossword.hintButton = null;
        crossword.helpWindow = null;
        crossword.analytics = analytics;
        crossword.host = this;
        // The bits above the low four of the stored level state form the completed-word mask. A
        // stored value of 0x35 gives 0x3, meaning words 0 and 1 are done.
        crossword.completedMask = analytics.store.getState(game) >>> 4;
        crossword.levelIndex = game;
        crossword.randomLevel = game == -1;
        crossword.state = 1;
        // version goes from 0 to 1 here.
        crossword.version++;
        crossword.handler = handler;

        LazyData sources = DebugFlags.levelInfo;
        sources.ensureLoaded();
        CellGrid grid;
        // A random level takes its level number from analytics.nextRandomLevel. Other levels load
        // by their own index.
        if (game == -1)
            grid = ((LazyData) sources.randomLevels).load(analytics.nextRandomLevel());
        else
            grid = ((LazyData) sources.value).load(game);
        crossword.grid = grid;

        // The cells start as '\0', which the hint code treats as an empty cell.
        crossword.cells = new char[grid.rows][grid.columns];
        char[][] solutions = grid.solutions;
        crossword.hintsUsed = new int[solutions.length];
        crossword.wordLengths = new int[solutions.length];
        for (int i = 0; i < crossword.wordLengths.length; i++)
            crossword.wordLengths[i] = solutions[i].length;

        // For every cell, the word passing through it in each direction; -1 where there is none.
        crossword.cellWordIndices = new int[grid.rows][grid.columns][2];
        for (int row = 0; row < grid.rows; row++)
        {
            for (int column = 0; column < grid.columns; column++)
            {
                int[] indices = crossword.cellWordIndices[row][column];
                indices[0] = -1;
                indices[1] = -1;
            }
        }

        // word.direction() picks direction slot 0 or 1. A later word in the same direction through a cell
        // overwrites the earlier one.
        for (int w = 0; w < grid.words.length; w++)
        {
            WordRect word = grid.words[w];
            for (int row = word.top; row <= word.bottom; row++)
            {
                for (int column = word.left; column <= word.right; column++)
                    crossword.cellWordIndices[row][column][word.direction()] = w;
            }
        }

        // Restores words already completed from the stored mask.
        for (int w = 0; w < crossword.grid.solutions.length; w++)
        {
            if ((crossword.completedMask & 1 << w) != 0)
                crossword.markCompleted(w);
        }

        // The game field is set before the views are wired, so any handler reached after this
        // point sees the new game.
        this.game = crossword;

        {
            CrosswordView view = findViewById(R.id.crosswordView);
            view.crossword = crossword;
            crossword.crosswordView = view;
            CellGrid cellGrid = crossword.grid;
            view.rowCount = cellGrid.rows;
            view.columnCount = cellGrid.columns;
            // One rectangle per word is allocated up front for the view.
            view.cellRects = new RectF[cellGrid.words.length];
            for (int i = 0; i < view.cellRects.length; i++)
                view.cellRects[i] = new RectF();
        }

        {
            InputButtonsView view = findViewById(R.id.inputButtonsView);
            view.crossword = crossword;
            crossword.inputButtons = view;
        }

        {
            QuestionView view = findViewById(R.id.questionView);
            crossword.questionView = view;
        }

        {
            HelpWindowLayout view = findViewById(R.id.helpWindow);
            crossword.helpWindow = view;
        }

        // The panels are the same view objects as the board and keyboard views, so hiding a panel
        // hides that view.
        crossword.boardPanel = findViewById(R.id.crosswordView);
        crossword.headerPanel = findViewById(R.id.headerTextView);
        crossword.buttonPanel = findViewById(R.id.inputButtonsView);

        {
            View hintButton = findViewById(R.id.hintButton);
            crossword.hintButton = hintButton;
        }

        // Init font.

        FontCache fontCache = FontCache.get(this);

        {
            TextView view = findViewById(R.id.headerTextView);
            view.setTypeface(fontCache.typeface);
        }

        {
            TextView view = findViewById(R.id.footerText);
            view.setTypeface(fontCache.typeface);
            int flags = view.getPaintFlags();
            // Adds underlining to the footer text while keeping its other paint flags.
            view.setPaintFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
        }

        {
            Typeface bold = fontCache.bold;
            TextView view = findViewById(2131230893);
            view.setTypeface(bold);
        }

        {
            Typeface bold = fontCache.bold;
            TextView view = findViewById(R.id.bodyText);
            view.setTypeface(bold);
        }

        {
            Typeface bold = fontCache.bold;
            TextView view = findViewById(R.id.firstButton);
            view.setTypeface(bold);
        }

        {
            Typeface bold = fontCache.bold;
            TextView view = findViewById(R.id.secondButton);
            view.setTypeface(bold);
        }

        {
            Typeface bold = fontCache.bold;
            TextView view = findViewById(R.id.thirdButton);
            view.setTypeface(bold);
        }

        View nextWordButton = findViewById(R.id.nextWordButton);
        if (nextWordButton != null)
            nextWordButton.setOnTouchListener(new TouchActionListener(1, this));

        View prevWordButton = findViewById(R.id.prevWordButton);
        if (prevWordButton != null)
        {
            prevWordButton.setOnTouchListener(new TouchActionListener(0, this));
        }

        // Select the first unsolved word of direction 0, else of the other direction, else a random word.
        int firstWord = -1;
        int firstOtherWord = -1;
        // Walks the words in grid.order, so "first" means first in that order, not in index order.
        for (int i = 0; i < crossword.grid.solutions.length; i++)
        {
            int index = crossword.grid.order[i];
            if ((crossword.completedMask & 1 << index) != 0)
                continue;

            if (crossword.grid.words[index].direction() == 0)
            {
                if (firstWord == -1)
                    firstWord = index;
            }
            else if (firstOtherWord == -1)
            {
                firstOtherWord = index;
            }
        }

        int selection = firstWord;
        if (selection < 0)
        {
            if (firstOtherWord >= 0)
                selection = firstOtherWord;
            else
                selection = crossword.grid.random.nextInt(crossword.grid.solutions.length);
        }
        crossword.selectWord(selection, false);

        // AdManager.instance is null when GlobalApp skipped its setup for this process. In that
        // case no ad is loaded.
        AdManager adManager = AdManager.instance;
        if (adManager != null)
            adManager.load(this);

        Analytics gameCounters = Analytics.get(this);
        AnalyticsSession as = AnalyticsSession.get(this);

        // Every setup, including recreate, counts as one game in cGOC.
        int gameCount = gameCounters.getInt(0, "cGOC") + 1;
        gameCounters.put("cGOC", Integer.toString(gameCount));

        // Schedule the next ad once enough games and time have passed.
        long now = TimeSource.nowSeconds();
        Analytics counters = as.analytics;
        int gamesOverLimit = gameCount - counters.getInt(4, "cNGA");
        String nextAdTime = counters.store.getString("cNAT");
        long adTime = nextAdTime == null ? FlagHolder.launchTime + 240 : Long.valueOf(nextAdTime).longValue();
        String nextGameAdTime = counters.store.getString("cNGAT");
        // Uses the same rule as hints, with cNGA, and cNGAT defaulting to launch time plus 420
        // seconds.
        long elapsed = now - Math.max(adTime, nextGameAdTime == null ? FlagHolder.launchTime + 420 : Long.valueOf(nextGameAdTime).longValue());
        if (gamesOverLimit > 0 && elapsed > 0L && AdManager.isReady(this))
        {
            long time = TimeSource.nowSeconds();
            // The threshold becomes the count plus 2. At count 5, cNGA becomes 7, so the next
            // update needs count 8.
            int nextGameCount = counters.getInt(0, "cGOC") + 2;
            counters.put("cNGAT", Long.toString(420 + time));
            counters.put("cNAT", Long.toString(time + 240));
            counters.put("cNGA", Integer.toString(nextGameCount));
        }
    }


    @Override
    public final void onCreate(Bundle b)
    {
        LetterGlyphs splashManager = this.splashManager;
        if (Build.VERSION.SDK_INT >= 31)
        {
            // On API 31 and above, the exit-animation listener is registered before
            // super.onCreate.
            getSplashScreen().setOnExitAnimationListener(new ExitAnimationListener(this, splashManager));
        }

        super.onCreate(b);

        // Dont turn display off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The cast needs the application class to be GlobalApp.
        splashManager.attach(this, (GlobalApp) getApplication());
    }


    @Override
    public final AppCompatActivity getActivity()
    {
        return this;
    }


    @Override
    public final int getLayoutResId()
    {
        return R.layout.activity_crossword;
    }


    @Override
    public final void onResume()
    {
        super.onResume();

        FlagHolder.refresh();
        // Consent timeout is checked each time the page comes back to the front.
        McpManager.checkTimeout();
    }


    @Override
    public final void onPause()
    {
        super.onPause();
        FlagHolder.refresh();
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returns true to consume the key. GoBack still falls back to onBackPressed when no
            // overlay is open.
            GoBack(null);
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
