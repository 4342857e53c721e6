// Stand-in for emoji2's font-request metadata loader, which emoji2 keeps private: reload() loads
// the font again.
package androidx.emoji2.text;

public abstract class FontMetadataLoader {
    public abstract void reload();
}
