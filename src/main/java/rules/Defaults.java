/*
 * Holds one DefaultsCompanion, created once when the class is first loaded.
 */
package rules;

final class Defaults {
    static final DefaultsCompanion EMPTY_OBJ_ARR1 = new DefaultsCompanion();
}
