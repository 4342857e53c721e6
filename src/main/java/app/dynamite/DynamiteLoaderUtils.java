package app.dynamite;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The consent dialogs' theme lookup. The rest of this class, library code that nothing in the app
 * reaches, stays out of the build in DynamiteLoaderLibrary.java.
 */
public abstract class DynamiteLoaderUtils {

    public static int resolveAttributeData(int attr, Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // The boolean result is ignored, so an unresolved attribute returns the fresh TypedValue's
        // data, 0.
        theme.resolveAttribute(attr, value, true);
        return value.data;
    }
}
