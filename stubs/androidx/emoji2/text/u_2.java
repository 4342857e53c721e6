// Stand-in for Firebase Remote Config (outside code, under the short name the app's code uses): the
// settings builder; a = fetch timeout, b = minimum fetch interval, both in seconds.
package androidx.emoji2.text;

public final class u_2 {
    public long a = 60L;
    public long b = 43200L;
}
