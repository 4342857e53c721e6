// Stand-in for the IAB TCF field table; the real one (com.iabtcf.utils.FieldDefs) gives the bit
// lengths.
package app.fields;

import com.iabtcf.utils.FieldDefs;

/** The TC string fields TcfStringWriter writes; their bit lengths come from the IAB library's table. */
public final class TcfField {
    public static final FieldDefs V1_VERSION = FieldDefs.V1_VERSION;
    public static final FieldDefs V1_CREATED = FieldDefs.V1_CREATED;
    public static final FieldDefs V1_LAST_UPDATED = FieldDefs.V1_LAST_UPDATED;
    public static final FieldDefs V1_CMP_ID = FieldDefs.V1_CMP_ID;
    public static final FieldDefs V1_CMP_VERSION = FieldDefs.V1_CMP_VERSION;
    public static final FieldDefs V1_CONSENT_SCREEN = FieldDefs.V1_CONSENT_SCREEN;
    public static final FieldDefs V1_VENDOR_LIST_VERSION = FieldDefs.V1_VENDOR_LIST_VERSION;
    public static final FieldDefs V1_PURPOSES_ALLOW = FieldDefs.V1_PURPOSES_ALLOW;
    public static final FieldDefs CORE_VERSION = FieldDefs.CORE_VERSION;
    public static final FieldDefs CORE_CREATED = FieldDefs.CORE_CREATED;
    public static final FieldDefs CORE_LAST_UPDATED = FieldDefs.CORE_LAST_UPDATED;
    public static final FieldDefs CORE_CMP_ID = FieldDefs.CORE_CMP_ID;
    public static final FieldDefs CORE_CMP_VERSION = FieldDefs.CORE_CMP_VERSION;
    public static final FieldDefs CORE_CONSENT_SCREEN = FieldDefs.CORE_CONSENT_SCREEN;
    public static final FieldDefs CORE_CONSENT_LANGUAGE = FieldDefs.CORE_CONSENT_LANGUAGE;
    public static final FieldDefs CORE_VENDOR_LIST_VERSION = FieldDefs.CORE_VENDOR_LIST_VERSION;
    public static final FieldDefs CORE_TCF_POLICY_VERSION = FieldDefs.CORE_TCF_POLICY_VERSION;
    public static final FieldDefs CORE_SPECIAL_FEATURE_OPT_INS = FieldDefs.CORE_SPECIAL_FEATURE_OPT_INS;
    public static final FieldDefs CORE_PURPOSES_CONSENT = FieldDefs.CORE_PURPOSES_CONSENT;
    public static final FieldDefs CORE_PURPOSES_LI_TRANSPARENCY = FieldDefs.CORE_PURPOSES_LI_TRANSPARENCY;
    public static final FieldDefs CORE_PUBLISHER_CC = FieldDefs.CORE_PUBLISHER_CC;
    public static final FieldDefs CORE_NUM_PUB_RESTRICTION = FieldDefs.CORE_NUM_PUB_RESTRICTION;
    public static final FieldDefs PPTC_SEGMENT_TYPE = FieldDefs.PPTC_SEGMENT_TYPE;
    public static final FieldDefs PPTC_PUB_PURPOSES_CONSENT = FieldDefs.PPTC_PUB_PURPOSES_CONSENT;
    public static final FieldDefs PPTC_PUB_PURPOSES_LI_TRANSPARENCY = FieldDefs.PPTC_PUB_PURPOSES_LI_TRANSPARENCY;
    public static final FieldDefs PPTC_NUM_CUSTOM_PURPOSES = FieldDefs.PPTC_NUM_CUSTOM_PURPOSES;

    private TcfField() {
    }
}
