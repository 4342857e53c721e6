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
   public final Paint highlightPaint;
   public final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

   public LetterGlyphs(int size, Typeface typeface, int color) {
      this.size = size;
      this.paint.setTypeface(typeface);
      this.paint.setColor(color);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setTextSize(size * 0.75f);
      this.highlightPaint = new Paint(this.paint);
      this.highlightPaint.setColor(0xFFFFFFFF);
   }

   /**
    * highlighted draws the letter in white, for dark cells.
    */
   public final Bitmap getBitmap(char letter, boolean highlighted) {
      int key = letter << 1 | (highlighted ? 1 : 0);
      Bitmap bitmap = this.bitmaps.get(key);
      if (bitmap == null) {
         bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
         Paint paint = highlighted ? this.highlightPaint : this.paint;
         new Canvas(bitmap).drawText(String.valueOf(letter), this.size / 2f,
                 (this.size - paint.ascent() - paint.descent()) / 2f, paint);
         this.bitmaps.put(key, bitmap);
      }
      return bitmap;
   }
}
