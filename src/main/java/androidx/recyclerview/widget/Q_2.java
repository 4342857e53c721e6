package androidx.recyclerview.widget;

/**
 * A word's cells on the board: rows a..c, columns b..d.
 */
public final class Q_2 {
   public final int a;
   public final int b;
   public final int c;
   public final int d;

   public Q_2(int top, int left, int bottom, int right) {
      this.a = top;
      this.b = left;
      this.c = bottom;
      this.d = right;
   }

   /**
    * 0 for a horizontal word (one row), 1 for a vertical one.
    */
   public final int a() {
      return this.a == this.c && this.b != this.d ? 0 : 1;
   }
}
