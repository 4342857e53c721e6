/*
 * Returns true when the value passes; with one method, a lambda fits.
 */
package predicates;

// A rule on a single value.
public interface ValueTest {
    boolean accepts(Object value);
}
