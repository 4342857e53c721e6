/*
 * decode ignores both key and encoded and always throws UnsupportedOperationException, so any
 * caller gets the exception and never a string.
 */
package codec;

/**
 * Decoder of the ad unit ids that come encoded in the remote config. The ids are hidden from a
 * reader and are not decoded here: decode refuses, so RemoteConfigManager keeps its built-in ids.
 */
public final class StringCodec {

    public static String decode(int key, String encoded) {
        throw new UnsupportedOperationException("encoded ad ids are not decoded in this build");
    }
}
