/*
 * Provides one shared GMT TimeZone constant under the name UTC.
 */
package app.http;

import java.util.TimeZone;

// HTTP dates are given in GMT.
public final class HttpDate {
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");
}
