/*
 * Sizes glyphs with a floor of 8 px: scale 2 and width 1080 give min(128, 135) = 128, and a 40 px
 * board would give 5, raised to 8.
 */
package render;

import common.FontCache;
import glyph.LetterGlyphs;

/**
 * Builds the board's letter bitmaps.
 */
public final class FlagHolder {
   private FlagHolder() {
   }

   /**
    * Glyphs for a board viewWidth wide: an eighth of that width, scale times 64 px at most, in the
    * bold font.
    */
   public static LetterGlyphs createGlyphs(int scale, int viewWidth, FontCache fonts, int color) {
      return new LetterGlyphs(Math.max(8, Math.min(scale * 64, viewWidth / 8)), fonts.bold, color);
   }
}
