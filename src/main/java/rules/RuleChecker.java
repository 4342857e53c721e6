/*
 * Decides whether a single value or a list passes a simple bound, with one object serving both the
 * ValueTest and ListTest roles and the kind code choosing the rule. Value checks cast the argument
 * to the type the kind expects (Integer, Double or String), so a caller must pass that type. List
 * checks require at least one element, whatever the kind. The class holds no state beyond kind.
 */
package rules;

import java.util.List;

import predicates.ListTest;
import predicates.ValueTest;
import checks.ArgChecks;

// Value and list checks; kind selects which check runs.
public final class RuleChecker implements ValueTest, ListTest {
    /**
     * Selects the branch in both methods. It is fixed at construction and never checked, so any
     * int is accepted and unmatched codes fall to the default branches.
     */
    public final int kind;

    public RuleChecker(int kind) { this.kind = kind; }

    /**
     * Casts value to the kind's expected type before comparing. A wrong type throws
     * ClassCastException, and a null Integer or Double throws NullPointerException on unboxing.
     */
    @Override public boolean accepts(Object value) {
        switch (kind) {
            case 5: {
                // Only kind 5 rejects zero: 0 fails here but passes kinds 7, 9 and the default.
                return ((Integer) value).intValue() > 0;
            }
            case 7: {
                return ((Integer) value).intValue() >= 0;
            }
            case 9: {
                return ((Integer) value).intValue() >= 0;
            }
            case 11: {
                double d = (Double) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                // This is a closed range from 0 to 1: 1.0 passes, 1.5 fails, and NaN fails since
                // both comparisons are false.
                return d >= 0.0 && d <= 1d;
            }
            case 12: {
                int it = (Integer) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return it >= 0;
            }
            case 13: {
                int it = (Integer) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return it >= 0;
            }
            case 16: {
                String it = (String) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                // The argument check runs before length() is read. A string passes only with at
                // least one character, so a zero-length string yields false.
                ArgChecks.check(it, "it");
                return it.length() >= 1;
            }
            case 17: {
                String it = (String) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(it, "it");
                return it.length() >= 1;
            }
            case 18: {
                int it = (Integer) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return it >= 0;
            }
            case 19: {
                int it = (Integer) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return it >= 0;
            }
            case 22: {
                // Kind 22 uses the same closed unit range as kind 11. The argument must be a
                // Double, so an Integer throws ClassCastException rather than returning false.
                double d = (Double) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return d >= 0.0 && d <= 1d;
            }
            case 23: {
                int it = (Integer) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return it >= 0;
            }
            default: {
                // Unlisted kinds land here and require a non-negative Integer. This includes 0 or
                // 28, which only isValid names.
                int it = (Integer) value;
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                return it >= 0;
            }
        }
    }

    /**
     * Every kind, including the default, applies the same rule: after the argument check, the list
     * passes only with one or more elements, so an empty list yields false.
     */
    @Override public boolean isValid(List value) {
        switch (kind) {
            case 0: {
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 1: {
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 2: {
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 3: {
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 14: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 15: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 20: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 21: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 25: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 26: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 27: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            case 28: {
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
            default: {
                // Kinds named only in accepts, such as 5 or 11, reach this default and get the
                // same non-empty rule.
                DefaultsCompanion companion = Defaults.EMPTY_OBJ_ARR1;
                ArgChecks.check(value, "it");
                return value.size() >= 1;
            }
        }
    }
}
