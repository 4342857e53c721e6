/*
 * Game state of one crossword: the grid, the letters on the board in cells, and int masks with one
 * bit per word number. Selecting a word resets the InputButtonsView to that word's keys and board
 * letters. Solving a word goes through saveState, which writes both the in-memory store and
 * Analytics. move and nextUnsolved walk the words in grid.order and wrap at both ends.
 */
package game;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.WordRect;

import com.solmevel.crossword.CrosswordPage;
import com.solmevel.crossword.Layouts.HelpWindowLayout;
import com.solmevel.crossword.Views.CrosswordView;
import com.solmevel.crossword.Views.InputButtonsView;
import com.solmevel.crossword.Views.QuestionView;

import common.FlagHolder;
import model.CellGrid;
import storage.Analytics;

/**
 * One game in play: the level, the letters on the board, the selected word and the solved words.
 * state is 1 on the board, 2 while the help window is open, 3 while the question list is shown.
 */
public final class Crossword {
   public int state;
   public int version;
   public int currentIndex;
   public int direction;
   public int position;
   public int checkedMask;
   public int completedMask;
   public int revealedMask;
   public float lastX;
   public float lastY;
   public int levelIndex;
   public boolean randomLevel;
   public int moves;
   public float score;

   public CellGrid grid;
   public char[][] cells;
   public int[][][] cellWordIndices;
   public int[] hintsUsed;
   public int[] wordLengths;

   public CrosswordView crosswordView;
   public QuestionView questionView;
   public InputButtonsView inputButtons;
   public View boardPanel;
   public View headerPanel;
   public View buttonPanel;
   public View hintButton;
   public HelpWindowLayout helpWindow;

   /**
    * Runs 450 ms after a right word: selects the next unsolved word.
    */
   public Runnable callback;
   /**
    * Runs 650 ms after the last word: shows the end screen.
    */
   public Runnable completeAction;
   public Analytics analytics;
   public CrosswordPage host;
   public Handler handler;

   public final void closeHelp() {
      // Does nothing unless the help window is open; the hint button comes back only on random
      // levels.
      if (this.state != 2) return;
      this.state = 1;
      this.helpWindow.setVisibility(View.INVISIBLE);
      this.boardPanel.setVisibility(View.VISIBLE);
      this.headerPanel.setVisibility(View.VISIBLE);
      this.buttonPanel.setVisibility(View.VISIBLE);
      if (this.randomLevel) this.hintButton.setVisibility(View.VISIBLE);
   }

   /**
    * Selects word w: its clue, its keyboard with the letters already on the board. A word that
    * is already selected keeps its typed letters unless reload is set.
    */
   public final void selectWord(int w, boolean reload) {
      if (w == this.currentIndex && !reload) return;
      this.currentIndex = w;
      this.direction = this.grid.words[w].direction();
      this.position = w;
      if (this.questionView != null) this.questionView.setText(this.grid.clues[w]);
      if (this.inputButtons != null) {
         // clear must come first: it empties the slots and sends the keys home, then setLetters
         // relabels the keys and fills in the board letters.
         this.inputButtons.clear();
         this.inputButtons.setLetters(this.grid.letters[w]);
      }
      if (this.crosswordView != null) this.crosswordView.invalidate();
   }

   /**
    * Steps through the words in grid.order: delta 1 to the next, -1 to the previous one.
    */
   public final void move(int delta) {
      int[] order = this.grid.order;
      int at = 0;
      while (at < order.length && order[at] != this.currentIndex) at++;
      // The double modulo keeps negative steps in range: with 4 words, at 0 and delta -1, ((-1 %
      // 4) + 4) % 4 = 3 selects the last word.
      selectWord(order[((at + delta) % order.length + order.length) % order.length], false);
   }

   /**
    * The next unsolved word after the current one in grid.order, or -1 when all are solved.
    */
   public final int nextUnsolved() {
      int[] order = this.grid.order;
      int at = 0;
      while (at < order.length && order[at] != this.currentIndex) at++;
      // Up to order.length words are checked, starting after the current one, so the current word
      // is checked last; e.g. order [0, 1, 2], current 1 and word 2 solved return 0.
      for (int i = 1; i <= order.length; i++) {
         int w = order[(at + i) % order.length];
         if ((this.completedMask & 1 << w) == 0) return w;
      }
      return -1;
   }

   /**
    * Bit i is set when letter i of the current word is already on the board.
    */
   public final int getKnownMask() {
      WordRect word = this.grid.words[this.currentIndex];
      int mask = 0;
      int i = 0;
      // Cells are walked top to bottom and left to right, and a word is one row or one column, so
      // bit i is letter i of an across or a down word alike.
      for (int row = word.top; row <= word.bottom; row++) {
         for (int column = word.left; column <= word.right; column++, i++) {
            if (this.cells[row][column] != '\0') mask |= 1 << i;
         }
      }
      return mask;
   }

   public final void setCell(int row, int column, char letter) {
      this.cells[row][column] = letter;
   }

   /**
    * Writes the answer of word w onto the board.
    */
   public final void markCompleted(int w) {
      WordRect word = this.grid.words[w];
      char[] solution = this.grid.solutions[w];
      int i = 0;
      for (int row = word.top; row <= word.bottom; row++) {
         for (int column = word.left; column <= word.right; column++, i++) {
            // Uses the same walk as getKnownMask, so solution[i] lands on the cell of bit i.
            this.cells[row][column] = solution[i];
         }
      }
   }

   /**
    * Marks word w solved and saves the level state as the start screen reads it: the solved
    * words in bits 4 and up, 14 below while the level is in progress, 13 once it is solved.
    */
   public final void updateCell(int w) {
      this.completedMask |= 1 << w;
      // Example: words 0 and 2 of 3 solved give mask 5, stored as 5 << 4 | 14 = 94; solving word 1
      // stores 7 << 4 | 13 = 125, whose low two bits are 1, solved, where 14 gave 2, open.
      saveState(this.levelIndex, this.completedMask << 4 | (isSolved() ? 13 : 14));
   }

   public final boolean isSolved() {
      // all has one bit per word, e.g. 7 for 3 words, so bits of other word numbers in
      // completedMask do not count.
      int all = (1 << this.grid.solutions.length) - 1;
      return (this.completedMask & all) == all;
   }

   /**
    * The level is solved: a fixed level opens the level below it on the start screen.
    */
   public final void showSolved() {
      // The level below is levelIndex plus the grid's column count; e.g. span 3 and level 4 open
      // level 7.
      int next = this.levelIndex + FlagHolder.spanCount;
      // A level with any saved state is left alone, so solving a level again does not reset the
      // one below it.
      if (this.randomLevel || this.analytics.store.getState(next) != 0) return;
      saveState(next, 2);
      // Queued for the start screen only while pendingPositions has room.
      if (FlagHolder.pendingCount < FlagHolder.pendingPositions.length) {
         FlagHolder.pendingPositions[FlagHolder.pendingCount++] = next;
      }
   }

   public final void saveState(int level, int value) {
      // Both copies get the same value: the in-memory store that getState reads, and Analytics.
      this.analytics.store.setState(level, value);
      this.analytics.saveState(level, value);
   }

   /**
    * Types the rest of the current word on the keyboard; the word is then checked and solved as
    * if the player had typed it. Every letter revealed this way counts as a hint.
    */
   public final void revealSolution() {
      closeHelp();
      // closeHelp runs before this check, so the board is shown again even when the word is
      // already solved and nothing is typed.
      if ((this.completedMask & 1 << this.currentIndex) != 0) return;
      char[] solution = this.grid.solutions[this.currentIndex];
      // Only letters not yet on the board count; e.g. a 5-letter word with 2 known letters adds 3
      // hints.
      this.hintsUsed[this.currentIndex] += solution.length - Integer.bitCount(getKnownMask());
      // Reloading the keyboard drops the letters the player typed, so typeAnswer fills every slot
      // that has no board letter with the answer.
      this.inputButtons.clear();
      this.inputButtons.setLetters(this.grid.letters[this.currentIndex]);
      this.inputButtons.typeAnswer(solution);
   }
}
