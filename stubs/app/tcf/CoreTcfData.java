// Stand-in for the IAB TCF encoder's TCStringEncoderV2 (com.iabtcf:iabtcf-encoder), a private
// class of that library.
package app.tcf;

import app.bits.LongBitmap;
import app.fields.BitVector;

import com.iabtcf.utils.FieldDefs;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * The values of a version 2 TC string, built from TcfConsentData. What that data has no place for
 * (special features, publisher restrictions and purposes, disclosed and allowed vendors) is empty.
 */
public final class CoreTcfData {
    public final int version;
    public final LongBitmap created;
    public final LongBitmap lastUpdated;
    public final int cmpId;
    public final int cmpVersion;
    public final int consentScreen;
    public final String consentLanguage;
    public final int vendorListVersion;
    public final int policyVersion;
    public final boolean isServiceSpecific;
    public final boolean useNonStandardStacks;
    public final boolean purposeOneTreatment;
    public final String publisherCC;
    public final BitVector purposesConsent;
    public final BitVector purposesLITransparency;
    public final BitVector vendorConsents;
    public final BitVector vendorLegitimateInterests;
    public final BitVector specialFeatureOptIns = new BitVector(new BitSet());
    public final ArrayList publisherRestrictions = new ArrayList();
    public final BitVector pubPurposesConsent = new BitVector(new BitSet());
    public final BitVector pubPurposesLITransparency = new BitVector(new BitSet());
    public final int numCustomPurposes = 0;
    public final BitVector customPurposesConsent = new BitVector(new BitSet());
    public final BitVector customPurposesLITransparency = new BitVector(new BitSet());
    public final BitVector disclosedVendors = new BitVector(new BitSet());
    public final BitVector allowedVendors = new BitVector(new BitSet());

    public CoreTcfData(TcfConsentData data) {
        this.version = data.version;
        this.created = data.created;
        this.lastUpdated = data.lastUpdated;
        this.cmpId = data.cmpId;
        this.cmpVersion = data.cmpVersion;
        this.consentScreen = data.consentScreen;
        this.consentLanguage = data.consentLanguage;
        this.vendorListVersion = data.vendorListVersion;
        this.policyVersion = data.policyVersion;
        this.isServiceSpecific = data.isServiceSpecific;
        this.useNonStandardStacks = data.useNonStandardStacks;
        this.purposeOneTreatment = data.purposeOneTreatment;
        this.publisherCC = data.publisherCC;
        this.purposesConsent = data.purposesConsent.build();
        this.purposesLITransparency = data.purposesLITransparency.build();
        this.vendorConsents = data.vendorConsents.build();
        this.vendorLegitimateInterests = data.vendorLegitimateInterests.build();
    }

    /** Segment 2 (disclosed vendors) or 3 (allowed vendors); empty when it has no vendor. */
    public String encodeSegment(int type) {
        final BitVector vendors = type == 2 ? disclosedVendors : allowedVendors;
        if (vendors.isEmpty()) {
            return "";
        }
        final BitWriter writer = new BitWriter(0);
        writer.writeNumber(type, FieldDefs.OOB_SEGMENT_TYPE);
        final VendorSectionEncoder section = new VendorSectionEncoder();
        section.setVendors(vendors);
        writer.appendBits(section.encode(false));
        return writer.encode();
    }
}
