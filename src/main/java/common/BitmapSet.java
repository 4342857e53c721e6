/*
 * Holds five icon bitmaps reached through the static instance; the class neither creates the
 * instance nor loads the bitmaps.
 */
package common;

import android.graphics.Bitmap;

/** The level state icons of the card layout, decoded once. */
public final class BitmapSet {

    public static BitmapSet instance;

    public Bitmap lockedIcon;
    public Bitmap openIcon;
    public Bitmap solvedIcon;
    public Bitmap progressIcon;
    public Bitmap starIcon;
}
