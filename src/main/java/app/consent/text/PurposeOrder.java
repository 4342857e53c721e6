package app.consent.text;

/**
 * Only a static table; ConsentTextBuilder reads it directly without instantiating.
 */
public abstract class PurposeOrder {
    // vendor ids that are placed first in the vendor list, in this order
    public final static int[] purposeOrder = new int[] {
            755, 929, 25, 565, 264,
            243, 506, 385, 772, 21,
            11, 373, 328, 253,
    };
}
