/*
 * Holds a word's four grid bounds and derives the word's direction from them.
 */
package androidx.recyclerview.widget;

/**
 * A word's cells on the board: rows top..bottom, columns left..right.
 */
public final class WordRect {
   public final int top;
   public final int left;
   public final int bottom;
   public final int right;

   public WordRect(int top, int left, int bottom, int right) {
      this.top = top;
      this.left = left;
      this.bottom = bottom;
      this.right = right;
   }

   /**
    * 0 for a horizontal word (one row), 1 for a vertical one.
    */
   public final int direction() {
      // Only a single row spanning more than one column counts as horizontal. Example: (2,1,2,5)
      // gives 0, while one cell (2,3,2,3) and any multi-row span give 1.
      return this.top == this.bottom && this.left != this.right ? 0 : 1;
   }
}
