/*
 * Resolves a colour resource id to its colour int through Context.getColor.
 */
package app.compat;

import android.content.Context;

// The API 23 colour lookup, which applies the context's theme.
public final class ColorCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
