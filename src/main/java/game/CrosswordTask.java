/*
 * Runs one delayed game step on a Crossword. Kind 0 moves to the next unsolved word. Kind 1 opens
 * the rating screen over the host page when the level ends. The task only reads state the
 * Crossword already holds, so it must be posted after the Crossword and its page exist.
 */
package game;

import androidx.fragment.app.FragmentManager;

import com.solmevel.crossword.CrosswordPage;
import com.solmevel.crossword.R;

import app.ui.RatingFragment;

/**
 * The game's delayed steps: kind 0 selects the next unsolved word, kind 1 shows the end screen.
 */
public final class CrosswordTask implements Runnable {
   public final int kind;
   public final Crossword crossword;

   public CrosswordTask(int kind, Crossword crossword) {
      this.kind = kind;
      this.crossword = crossword;
   }

   @Override
   public final void run() {
      Crossword crossword = this.crossword;
      switch (this.kind) {
         case 0: {
            int next = crossword.nextUnsolved();
            // nextUnsolved gives -1 when every word is solved, and then no word is selected.
            if (next != -1) crossword.selectWord(next, false);
            break;
         }
         case 1: {
            CrosswordPage host = crossword.host;
            // The page may have been left in the 650 ms since the last word.
            if (host.isFinishing()) break;
            RatingFragment fragment = new RatingFragment();
            // This is the average score per word: 30 points over 10 words gives 3.
            fragment.rating = crossword.score / crossword.grid.solutions.length;
            fragment.skipIntro = crossword.randomLevel;
            host.gameEndFragment = fragment;
            FragmentManager fm = host.getSupportFragmentManager();
            // commitAllowingStateLoss is used because the delayed run can land after the page has
            // saved its state, when a plain commit would throw.
            fm.beginTransaction().setCustomAnimations(R.anim.modal_fade_in, R.anim.modal_fade_out)
                    .add(R.id.componentContainerLayout, fragment, null).commitAllowingStateLoss();
            break;
         }
         default:
            break;
      }
   }
}
