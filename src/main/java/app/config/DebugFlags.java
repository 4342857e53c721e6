/*
 * An uninstantiable holder of statics for the level choice. The fields stay null or false until
 * startup code assigns them.
 */
package app.config;

import java.util.TreeSet;

/** The level set chosen at startup. */
public final class DebugFlags {

    public static String primaryLevel;
    public static String randomLevel;
    public static TreeSet<String> levels;
    public static String shadesFile;
    public static boolean secondaryFlag;

    private DebugFlags() {
    }
}
