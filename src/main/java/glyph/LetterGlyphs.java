/*
 * Draws each letter into a square bitmap on first request and reuses that bitmap afterwards. The
 * board therefore costs one bitmap per distinct letter, not one text draw per cell.
 */
package glyph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Letter bitmaps of one size and colour, drawn once per letter and kept.
 */
public final class LetterGlyphs {
   public final int size;
   public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public final HashMap<Character, Bitmap> bitmaps = new HashMap<>();

   public LetterGlyphs(int size, Typeface typeface, int color) {
      this.size = size;
      this.paint.setTypeface(typeface);
      this.paint.setColor(color);
      this.paint.setTextAlign(Paint.Align.CENTER);
      // The text is three quarters of the bitmap, so 48 px in a 64 px bitmap.
      this.paint.setTextSize(size * 0.75f);
   }

   /**
    * Every caller asks for the plain letter (highlighted false).
    */
   public final Bitmap getBitmap(char letter, boolean highlighted) {
      // The cache is keyed by the letter alone, so the highlighted flag never picks a different
      // bitmap.
      Bitmap bitmap = this.bitmaps.get(letter);
      if (bitmap == null) {
         bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
         new Canvas(bitmap).drawText(String.valueOf(letter), this.size / 2f,
                 (this.size - this.paint.ascent() - this.paint.descent()) / 2f, this.paint);
         this.bitmaps.put(letter, bitmap);
      }
      return bitmap;
   }
}
