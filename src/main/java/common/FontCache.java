/*
 * A lazily created singleton that holds two system sans-serif typefaces, normal and bold;
 * getInstance is synchronized so concurrent first calls build a single instance, and get is the
 * same call.
 */
package common;

import android.content.Context;
import android.graphics.Typeface;

/** The app's two typefaces: the body text and the bold titles. */
public final class FontCache {

    private static FontCache instance;

    public final Typeface typeface;
    public final Typeface bold;

    private FontCache() {
        this.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        this.bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * The context is not used; both typefaces come from the system sans-serif family.
     */
    public static synchronized FontCache getInstance(Context context) {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public static FontCache get(Context context) {
        return getInstance(context);
    }
}
