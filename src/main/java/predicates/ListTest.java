/*
 * Has one method, so a lambda can supply the check.
 */
package predicates;

import java.util.List;

// A rule on a list of values.
public interface ListTest {
    boolean isValid(List value);
}
