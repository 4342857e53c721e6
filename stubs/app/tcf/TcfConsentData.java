// Stand-in for the IAB TCF encoder's TCStringEncoder.Builder, as the inlined encoder in
// TcfStringWriter uses it: plain fields.
package app.tcf;

import app.bits.LongBitmap;
import app.fields.BitVector;

import com.iabtcf.utils.FieldDefs;

import java.util.BitSet;
import java.util.Locale;

/** What a TC string says: its header values and the consented purposes and vendors. */
public final class TcfConsentData {
    public int version;
    public int policyVersion;
    public LongBitmap created;
    public LongBitmap lastUpdated;
    public int cmpId;
    public int cmpVersion;
    public int consentScreen;
    public String consentLanguage;
    public int vendorListVersion;
    public boolean isServiceSpecific;
    public boolean useNonStandardStacks;
    public boolean purposeOneTreatment;
    public String publisherCC;
    public final IdSet purposesConsent = new IdSet();
    public final IdSet purposesLITransparency = new IdSet();
    public final IdSet vendorConsents = new IdSet();
    public final IdSet vendorLegitimateInterests = new IdSet();

    /** Ids being collected: bit n is id n. */
    public static final class IdSet {
        public final BitSet bits = new BitSet();

        public BitVector build() {
            return new BitVector((BitSet) bits.clone());
        }
    }

    /** A letter code in upper case; it must have as many letters as the field holds (six bits each). */
    public static String normalize(String value, FieldDefs field) {
        final String letters = value.toUpperCase(Locale.ROOT);
        if (!letters.matches("[A-Z]{" + field.getLength() / 6 + "}")) {
            throw new IllegalArgumentException(field + ": " + value);
        }
        return letters;
    }
}
