/*
 * A Runnable with two argument slots and a mode. Mode 2 runs the follow-up Runnable in second, on
 * the calling thread, only while the crossword's currently selected word is marked complete in
 * completedMask.
 */
package androidx.viewpager2.widget;

import game.Crossword;

/**
 * The app's delayed steps that carry two values; the mode picks what runs.
 */
public final class DelayedStep implements Runnable {
   public final Object first;
   public final Object second;
   public final int mode;

   public DelayedStep(Object first, Object second, int mode) {
      this.first = first;
      this.second = second;
      this.mode = mode;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 2: {
            // After a right word: moves on only while that word is still the selected one.
            Crossword crossword = (Crossword) this.first;
            // Example: currentIndex 3 tests bit value 8. If the selection has moved to a word
            // whose bit is clear, the follow-up is skipped.
            if ((crossword.completedMask & 1 << crossword.currentIndex) != 0) ((Runnable) this.second).run();
            break;
         }
         default:
            break;
      }
   }
}
