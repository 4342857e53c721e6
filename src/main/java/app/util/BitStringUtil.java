/*
 * Builds '0'/'1' strings in a StringBuilder one id at a time and reads the result out as a String.
 */
package app.util;

/** The IABTCF_* '0'/'1' strings: character n-1 stands for id n. */
public final class BitStringUtil {

    private BitStringUtil() {
    }

    /** Sets the character of id to '1', padding with '0' up to it. */
    public static void markBit(int id, StringBuilder bits) {
        while (bits.length() < id) {
            bits.append('0');
        }
        // Example: id 3 on "1" pads to "100" and sets index 2, giving "101"; an id of 0 or less
        // throws IndexOutOfBoundsException.
        bits.setCharAt(id - 1, '1');
    }

    public static String toBitString(StringBuilder bits) {
        return bits.toString();
    }
}
