// Stand-in for emoji2's font-request metadata loader (short name s_2): b() loads the font again.
package androidx.emoji2.text;

public abstract class s_2 {
    public abstract void b();
}
