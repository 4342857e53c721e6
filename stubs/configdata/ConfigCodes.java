// Stand-in for Firebase Remote Config (outside code): the value sources (static, default, remote).
package configdata;

public final class ConfigCodes {
    public static final int[] VALUES = {0, 1, 2};
}
