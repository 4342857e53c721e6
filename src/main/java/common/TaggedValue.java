/*
 * Wraps one value; the constructor drops its tag argument and stores only value.
 */
package common;

// A value with the tag of the role it plays; no caller reads the tag.
public final class TaggedValue {
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.value = value;
    }
}
