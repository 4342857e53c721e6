/*
 * Lowercases with Locale.ROOT so the device language cannot change matching; an empty part always
 * matches.
 */
package strings;

import java.util.Locale;

public final class TextUtils2 {
    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
        }
        return text.contains(part);
    }
}
