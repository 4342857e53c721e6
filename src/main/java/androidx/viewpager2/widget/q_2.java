package androidx.viewpager2.widget;

import game.Crossword;

/**
 * The app's delayed steps that carry two values; the mode picks what runs.
 */
public final class q_2 implements Runnable {
   public final Object a;
   public final Object b;
   public final int c;

   public q_2(Object first, Object second, int mode) {
      this.a = first;
      this.b = second;
      this.c = mode;
   }

   @Override
   public final void run() {
      switch (this.c) {
         case 2: {
            // After a right word: moves on only while that word is still the selected one.
            Crossword crossword = (Crossword) this.a;
            if ((crossword.completedMask & 1 << crossword.currentIndex) != 0) ((Runnable) this.b).run();
            break;
         }
         default:
            break;
      }
   }
}
