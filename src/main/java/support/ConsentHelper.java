/*
 * For example, acc 1, mul 31 and value 0f give (1 + 0) × 31 = 31.
 */
package support;

public final class ConsentHelper {
    // One step of a field-by-field hash: adds the float's hash to acc, then multiplies.
    public static int mixFloat(float value, int acc, int mul) {
        return (acc + Float.hashCode(value)) * mul;
    }
}
