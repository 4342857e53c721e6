package app.config;

import data.LazyData;

import java.util.TreeSet;

/** The level set chosen at startup and the published level packs. */
public final class DebugFlags {

    public static String primaryLevel;
    public static String randomLevel;
    public static TreeSet<String> levels;
    public static String shadesFile;
    public static boolean secondaryFlag;
    /** Published by the startup thread before the splash gate opens. */
    public static volatile LazyData levelInfo;
    /** Opens every level (a debugging switch, off in the app). */
    public static boolean unlockAll;

    private DebugFlags() {
    }
}
