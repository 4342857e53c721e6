/*
 * Writes IAB TCF consent data from the current ConsentCache state when run. It first stores fixed
 * CMP settings. It then asks the cache about each purpose, purpose legitimate interest, vendor
 * consent and vendor legitimate interest, and sets every allowed id both in a TcfConsentData
 * bitset and in a parallel StringBuilder. The bitsets are encoded into the TC string, the
 * StringBuilders become separate bit-string preferences, and googleVendors entries go into an
 * additional-consent string. Nothing is written when ConsentManager.store is null.
 */
package app.consent;

import app.bits.LongBitmap;
import consentdata.VendorListHolder;
import app.consent.text.ConsentItem;
import app.consent.text.ConsentTextBuilder;
import app.consent.text.Vendor;
import app.fields.BitVector;
import app.fields.TcfField;
import app.contracts.PreferenceStore;
import prefs.PreferenceWriter;
import app.support.Checks;
import app.tcf.BitWriter;
import app.tcf.CoreTcfData;
import app.tcf.TcfConsentData;
import app.tcf.VendorSectionEncoder;
import app.util.BitStringUtil;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

public final class TcfStringWriter implements Runnable {
    public final ConsentTextBuilder source;
    public final int consentScreen;
    public final boolean acceptAll;

    /**
     * selectGoogleVendors is kept as acceptAll, which admits every googleVendors entry without
     * asking the cache and is saved under MCP_ACC_ALL.
     */
    public TcfStringWriter(final ConsentTextBuilder source, final int screen, final boolean selectGoogleVendors) {
        this.source = source;
        this.consentScreen = screen;
        this.acceptAll = selectGoogleVendors;
    }

    @Override
    public final void run() {
        final PreferenceStore storage = ConsentManager.store;
        if (storage == null) return;
        final PreferenceWriter store = (PreferenceWriter) storage;

        final String countryCode = "BG";
        final int policyVersion = 5;
        final int tcfVersion = 2;
        final int cmpId = 414;
        final int cmpVersion = tcfVersion;
        // PreferenceWriter.putInt takes the value first and the key second, while putString takes
        // the key and then the value.
        store.putInt(cmpId, "IABTCF_CmpSdkID");
        store.putInt(cmpVersion, "IABTCF_CmpSdkVersion");
        store.putString("IABTCF_PublisherCC", countryCode);
        store.putInt(policyVersion, "IABTCF_PolicyVersion");
        store.putInt(1, "IABTCF_gdprApplies");
        store.putInt(0, "IABTCF_UseNonStandardStacks");
        store.putInt(0, "IABTCF_PurposeOneTreatment");

        final TcfConsentData data = new TcfConsentData();

        // One timestamp serves as both created and lastUpdated, so the two always match.
        final LongBitmap now = new LongBitmap(System.currentTimeMillis());
        data.version = 2;
        data.policyVersion = policyVersion;
        data.created = /* created */ now;
        data.lastUpdated = /* lastUpdated */ now;
        data.cmpId = /* cmpId */ cmpId;
        data.cmpVersion = /* cmpVersion */ cmpVersion;
        data.consentScreen = /* consentScreen */ consentScreen;
        data.consentLanguage = /* consentLanguage */ TcfConsentData.normalize(ConsentManager.language, TcfField.CORE_CONSENT_LANGUAGE);

        final ConsentTextBuilder text = source;
        data.vendorListVersion = /* vendorListVersion */ text.baseFontSize;
        data.isServiceSpecific = true;
        data.useNonStandardStacks = false;
        data.purposeOneTreatment = false;
        data.publisherCC = TcfConsentData.normalize(countryCode, TcfField.CORE_PUBLISHER_CC);

        // All keys passed to this cache below are built with ConsentCache.pack.
        final ConsentCache cache = (ConsentCache) text.idProvider;

        // Assemble 'Purpose consent allowed' bitstring
        final StringBuilder purposeConsent = new StringBuilder();
        // Uses the id of the entry at index 1 of source.purposes, and marks it only when the
        // type-1 key for id 1 is allowed.
        int purposeOne = ((ConsentItem[]) source.purposes)[1].id;
        if (cache.isAllowed(ConsentCache.pack(ConsentCache.CORE_ID, 1L))) {
            ((BitSet) data.purposesConsent.bits).set(purposeOne);
            BitStringUtil.markBit(purposeOne, purposeConsent);
        }

        final int nop = ((ConsentItem[]) ((VendorListHolder) source.stack).items).length;
        for (int i = 0; i < nop; i++) {
            int id = ((ConsentItem[]) ((VendorListHolder) source.stack).items)[i].id;
            // addExtraVendor registers each stack item id in the cache's extraVendors the first
            // time it is seen, so running this changes which ids later pack(3, 1) and type-1 apply
            // calls update.
            if (cache.isAllowed(cache.addExtraVendor(id))) {
                ((BitSet) data.purposesConsent.bits).set(id);
                BitStringUtil.markBit(id, purposeConsent);
            }
        }

        String cp = BitStringUtil.toBitString(purposeConsent);

        final StringBuilder purposeLafTr = new StringBuilder();
        final int length = ((ConsentItem[]) ((VendorListHolder) source.stack).items).length;
        for (int i = 0; i < length; i++) {
            int id = ((ConsentItem[]) ((VendorListHolder) source.stack).items)[i].id;
            // skip purposes 1, 3, 4, 5 and 6
            if ((0x7a & (1 << id)) == 0)
                if (cache.isAllowed(ConsentCache.pack(2, id))) {
                    ((BitSet) data.purposesLITransparency.bits).set(id);
                    BitStringUtil.markBit(id, purposeLafTr);
                }
        }
        String pl = BitStringUtil.toBitString(purposeLafTr);

        final StringBuilder vendorConsent = new StringBuilder(), vendorLafTr = new StringBuilder();
        final ArrayList vendors = (ArrayList) source.vendors;
        int nv = vendors.size();
        // The list index i builds the cache key while vendor.id picks the bit. A vendor with
        // purposes or legitimateInterest equal to 0 never gets the matching bit, and a type-5 key
        // passes unless i is in the cache's disabled set.
        for (int i = 0; i < nv; i++) {
            final Vendor vendor = (Vendor) vendors.get(i);
            if (vendor.purposes != 0)
                if (cache.isAllowed(ConsentCache.pack(4, i))) {
                    ((BitSet) data.vendorConsents.bits).set(vendor.id);
                    BitStringUtil.markBit(vendor.id, vendorConsent);
                }
            if (vendor.legitimateInterest != 0)
                if (cache.isAllowed(ConsentCache.pack(5, i))) {
                    ((BitSet) data.vendorLegitimateInterests.bits).set(vendor.id);
                    BitStringUtil.markBit(vendor.id, vendorLafTr);
                }
        }
        String vc = BitStringUtil.toBitString(vendorConsent);
        String lafTr = BitStringUtil.toBitString(vendorLafTr);

        final int stringVersion = data.version;
        final String encoderString;
        if (stringVersion == 1) {
            if (stringVersion != 1) {
                throw new IllegalArgumentException("version must be 1: " + data.version);
            }
            final BitVector purposesAllowed = data.purposesConsent.build();
            final BitVector vendorsAllowed = data.vendorConsents.build();
            final BitWriter writer = new BitWriter(0);
            writer.writeNumber(stringVersion, TcfField.V1_VERSION);
            writer.writeNumber(data.created.value / 100L, TcfField.V1_CREATED);
            writer.writeNumber(data.lastUpdated.value / 100L, TcfField.V1_LAST_UPDATED);
            writer.writeNumber(data.cmpId, TcfField.V1_CMP_ID);
            writer.writeNumber(data.cmpVersion, TcfField.V1_CMP_VERSION);
            writer.writeNumber(data.consentScreen, TcfField.V1_CONSENT_SCREEN);
            writer.writeLetters(data.consentLanguage);
            writer.writeNumber(data.vendorListVersion, TcfField.V1_VENDOR_LIST_VERSION);
            writer.writeBitField(purposesAllowed, TcfField.V1_PURPOSES_ALLOW);
            final VendorSectionEncoder vendorSection = new VendorSectionEncoder();
            vendorSection.useRange = false;
            vendorSection.setVendors(vendorsAllowed);
            writer.appendBits(vendorSection.encode(true));
            encoderString = writer.encode();
        } else {
            // Fields go out in a fixed order that readers of the TC string rely on, so reordering
            // these writes corrupts every later field.
            final CoreTcfData core = new CoreTcfData(data);
            final BitWriter writer = new BitWriter(0);
            writer.writeNumber(core.version, TcfField.CORE_VERSION);
            // Dividing millisecond timestamps by 100 gives the deciseconds that the TCF core
            // segment stores.
            writer.writeNumber(core.created.value / 100L, TcfField.CORE_CREATED);
            writer.writeNumber(core.lastUpdated.value / 100L, TcfField.CORE_LAST_UPDATED);
            writer.writeNumber(core.cmpId, TcfField.CORE_CMP_ID);
            writer.writeNumber(core.cmpVersion, TcfField.CORE_CMP_VERSION);
            writer.writeNumber(core.consentScreen, TcfField.CORE_CONSENT_SCREEN);
            writer.writeLetters(core.consentLanguage);
            writer.writeNumber(core.vendorListVersion, TcfField.CORE_VENDOR_LIST_VERSION);
            writer.writeNumber(core.policyVersion, TcfField.CORE_TCF_POLICY_VERSION);
            writer.writeBoolean(core.isServiceSpecific);
            writer.writeBoolean(core.useNonStandardStacks);
            writer.writeBitField(core.specialFeatureOptIns, TcfField.CORE_SPECIAL_FEATURE_OPT_INS);
            writer.writeBitField(core.purposesConsent, TcfField.CORE_PURPOSES_CONSENT);
            writer.writeBitField(core.purposesLITransparency, TcfField.CORE_PURPOSES_LI_TRANSPARENCY);
            writer.writeBoolean(core.purposeOneTreatment);
            writer.writeLetters(core.publisherCC);
            final VendorSectionEncoder consentSection = new VendorSectionEncoder();
            consentSection.setVendors(core.vendorConsents);
            writer.appendBits(consentSection.encode(false));
            final VendorSectionEncoder interestSection = new VendorSectionEncoder();
            interestSection.setVendors(core.vendorLegitimateInterests);
            writer.appendBits(interestSection.encode(false));
            final ArrayList restrictions = core.publisherRestrictions;
            // The count is written even when it is zero; a non-empty list reaches
            // Checks.unexpected and then throw null raises a NullPointerException, so no TC string
            // is stored.
            writer.writeNumber(restrictions.size(), TcfField.CORE_NUM_PUB_RESTRICTION);
            // publisher restrictions are never expected here
            final Iterator iterator = restrictions.iterator();
            if (iterator.hasNext()) {
                Checks.unexpected(iterator.next());
                throw null;
            }
            final String coreSegment = writer.encode();
            final String segment2 = core.encodeSegment(2);
            final String segment3 = core.encodeSegment(3);

            final BitVector pubConsent = core.pubPurposesConsent;
            final boolean empty = pubConsent.isEmpty();
            final BitVector pubInterest = core.pubPurposesLITransparency;
            final int numCustom = core.numCustomPurposes;
            final String publisherSegment;
            // The publisher segment, tagged as segment type 3, is built only when some publisher
            // purpose bit or custom purpose exists; otherwise it stays empty and the join drops
            // it.
            if (empty && pubInterest.isEmpty() && numCustom == 0) {
                publisherSegment = "";
            } else {
                final BitWriter pubWriter = new BitWriter(0);
                pubWriter.writeNumber(3, TcfField.PPTC_SEGMENT_TYPE);
                pubWriter.writeBitField(pubConsent, TcfField.PPTC_PUB_PURPOSES_CONSENT);
                pubWriter.writeBitField(pubInterest, TcfField.PPTC_PUB_PURPOSES_LI_TRANSPARENCY);
                pubWriter.writeNumber(numCustom, TcfField.PPTC_NUM_CUSTOM_PURPOSES);
                pubWriter.writeFixedBits(core.customPurposesConsent, numCustom);
                pubWriter.writeFixedBits(core.customPurposesLITransparency, numCustom);
                publisherSegment = pubWriter.encode();
            }

            // join the non-empty segments with dots
            final String[] segments = {coreSegment, segment2, segment3, publisherSegment};
            final StringBuilder joined = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                final String segment = segments[i];
                // Example: segments "A", "", "C" and "" give "A.C", with no leading, trailing or
                // doubled dots; null segments are skipped as well.
                if (segment != null && !segment.isEmpty()) {
                    if (joined.length() != 0) {
                        joined.append(".");
                    }
                    joined.append(segment);
                }
            }
            encoderString = joined.toString();
        }
        store.putString("IABTCF_TCString", encoderString);

        final ArrayList googleVendors = (ArrayList) source.googleVendors;
        final StringBuilder adTechAllow = new StringBuilder();
        adTechAllow.append("1~");

        boolean firstEntry = true;
        final int num = googleVendors.size();
        for (int i = 0; i < num; i++) {
            // These vendors' cache ids are offset by NON_IAB, so index 0 asks about 10000 and
            // checkVendor never reads source.vendors for them.
            int id = i + ConsentCache.NON_IAB;
            if (acceptAll || cache.isAllowed(ConsentCache.pack(4, id))) {
                if (!firstEntry) adTechAllow.append(".");
                else firstEntry = false;
                // Allowed ids follow "1~" and are separated by dots, as in "1~12.55"; when none
                // are allowed the value is just "1~".
                adTechAllow.append(((Vendor) googleVendors.get(i)).id);
            }
        }

        String gvc = adTechAllow.toString();
        store.putString("IABTCF_AddtlConsent", gvc);

        store.putString("IABTCF_PurposeConsents", cp);
        store.putString("IABTCF_PurposeLegitimateInterests", pl);
        store.putString("IABTCF_VendorConsents", vc);
        store.putString("IABTCF_VendorLegitimateInterests", lafTr);

        SharedPreferences.Editor editor = store.editor;
        editor.putBoolean("MCP_ACC_ALL", acceptAll);
        // Stores whole days since the epoch, since 86400000 is the number of milliseconds in a
        // day.
        store.putInt((int) (System.currentTimeMillis() / 86400000L), "MCP_ON");
        // SharedPreferences.Editor.apply commits this editor's pending changes asynchronously and
        // reports no failure.
        editor.apply();
    }
}
