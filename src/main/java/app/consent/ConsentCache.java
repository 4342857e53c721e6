/*
 * Keeps consent choices in bitmaps, a set and version counters, and answers allow or deny for
 * packed keys: the low four bits pick the category and the upper bits the id. apply records a
 * choice and then runs follow-up rules for a few special keys. checkVendor answers in a fixed
 * order: first a per-version override cache, then blanket grant or deny versions, then the
 * vendor's purpose bits. Bumping version makes older cache entries and blanket versions stop
 * matching, with no other cleanup needed.
 */
package app.consent;

import app.bits.LongBitmap;
import app.consent.text.ConsentTextBuilder;
import app.consent.text.Vendor;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ConsentCache {

    static final int CORE_ID = 1;
    /**
     * NUMBER_BITS and LIST_MASK must agree: a shift of 4 leaves exactly the four bits that 0x0f
     * masks, so types 0 to 15 fit.
     */
    private static final int NUMBER_BITS = 4;
    private static final int LIST_MASK = 0x0f;
    /**
     * checkVendor never looks up ids at or above this in source.vendors and denies them unless a
     * cached override or an unsnapshotted blanket grant applies.
     */
    public static final int NON_IAB = 10000;
    /**
     * Equals 2^60 − 1, the low 60 bits set, and is written straight into a bitmap's value to
     * switch that whole range on.
     */
    private static final long ALL_SET = 1152921504606846975L;

    /**
     * Example: pack(4, 7) = 7 << 4 | 4 = 116, and isAllowed and apply undo it with >> 4 and &
     * 0x0f.
     */
    public static long pack(final int type, final long value) {
        return (value << NUMBER_BITS) | type;
    }

    public final ConsentTextBuilder source;
    public final LongBitmap purposeConsent = new LongBitmap(), vendorConsent = new LongBitmap(), legitimateInterest = new LongBitmap();

    public final ArrayList<Integer> extraVendors = new ArrayList<>();
    public int version = 1;
    /**
     * version is the current generation; each of the other three counts only while it equals
     * version.
     */
    public int deniedVersion = 0, grantedVersion = 0, snapshotVersion = 0;

    /**
     * Maps a vendor index to (version << 1) | allowBit; an entry from another version is ignored.
     */
    public final TreeMap<Integer, Integer> vendorCache = new TreeMap<>();
    public final TreeSet<Integer> disabledKeys = new TreeSet<>();

    public ConsentCache(ConsentTextBuilder source) {
        this.source = source;
    }

    /**
     * Registers the id once and returns its purpose consent key
     */
    public long addExtraVendor(final int vendorId) {
        // The linear scan keeps extraVendors free of duplicates, and both paths return the same
        // type-1 key.
        for(int extra : extraVendors)
            if(extra == vendorId)
                return pack(CORE_ID, vendorId);
        extraVendors.add(vendorId);
        return pack(CORE_ID, vendorId);
    }

    public boolean isAllowed(final long key) {
        // Inverts pack; any type outside 1 to 5 is denied.
        final int id = (int) (key >> NUMBER_BITS), type = (int) (key & LIST_MASK);

        switch (type) {
            case 1:
                return purposeConsent.get(id);
            case 3:
                return legitimateInterest.get(id);
            case 2:
                return vendorConsent.get(id);
            case 4:
                return checkVendor(id);
            case 5:
                return !disabledKeys.contains(id);
            default:
                return false;
        }
    }

    /**
     * @return true if the vendor is allowed
     */
    public boolean checkVendor(final int vendorId) {
        final Integer cached = vendorCache.get(vendorId);

        // Example: with version 3, a stored 7 gives 7 >> 1 = 3, which matches, and 7 & 1 = 1,
        // which allows; once version is 4 the entry is skipped.
        if (cached != null && (cached >> 1) == version)
            return (cached & 1) == 1;


        // The snapshot test runs before the grant test, so an accept-all snapshot at this version
        // denies ids at or above NON_IAB even though grantedVersion matches too.
        if (vendorId >= NON_IAB && snapshotVersion == version) {
            /* no snapshot for new vendors */
            return false;
        } else if (grantedVersion == version) {
            return true;
        } else if (deniedVersion == version) {
            return false;
        } else if (vendorId >= NON_IAB) {
            return false;
        } else {
            final ArrayList vendors = (ArrayList) source.vendors;
            // vendorId is a list index; for example, purposes 0b0110 against consent 0b0111 pass,
            // while against 0b0011 they fail.
            final long features = ((Vendor) vendors.get(vendorId)).purposes;
            /* check if the vendor is allowed by enabled purposes */
            return features == (features & purposeConsent.value);
        }
    }

    /**
     * Turns every category on, then applies the blanket-grant key, which sets grantedVersion to a
     * freshly bumped version.
     */
    public void reset() {
        purposeConsent.value = ALL_SET;
        legitimateInterest.value = ALL_SET;
        vendorConsent.value = ALL_SET;
        disabledKeys.clear();
        apply(pack(3, 3), true/* accept all vendors */);
    }

    /**
     * The blanket versions no longer match, so checkVendor falls through to purpose bits; with
     * those all zero, only vendors needing no purpose pass.
     */
    public void invalidate() {
        purposeConsent.value = 0;
        legitimateInterest.value = 0;
        vendorConsent.value = ALL_SET;
        version++;
        vendorCache.clear();
        disabledKeys.clear();
    }

    /**
     * Updates cache
     */
    public void apply(final long key, final boolean allow) {
        final int id = (int) (key >> NUMBER_BITS), type = (int) (key & LIST_MASK);

        {
            switch (type) {
                case 1:
                    purposeConsent.set(id, allow);
                    break;
                case 3:
                    legitimateInterest.set(id, allow);
                    break;
                case 2:
                    vendorConsent.set(id, allow);
                    break;
                case 4:
                    // Only choices that differ from what checkVendor already returns are cached.
                    if (allow != checkVendor(id)) {
                        /* cache vendor toggles */
                        vendorCache.put(id, (version << 1) | (allow ? 1 : 0));
                    }
                    break;
                case 5:
                    if (allow) {
                        disabledKeys.remove(id);
                    } else {
                        disabledKeys.add(id);
                    }
                    break;
            }
        }

        // pack(3, 2) is the accept-all toggle: the switch has set bit 2 of legitimateInterest,
        // which is copied to bit 1 and forces purposeConsent and vendorConsent all on or all off.
        if (key == pack(3, 2)) {
            final boolean granted = isAllowed(key);
            /* save flag */
            legitimateInterest.set(1, granted);
            if (granted) {
                purposeConsent.value = ALL_SET;
                vendorConsent.value = ALL_SET;
            } else {
                purposeConsent.value = 0;
                vendorConsent.value = 0;
            }
        }

        if (key == pack(3, 1)) {
            final boolean newFlag = isAllowed(key);
            /* fix custom purposes */
            for (Integer vendor : extraVendors) purposeConsent.set(vendor, newFlag);
            legitimateInterest.set(2, legitimateInterest.get(1) && purposeConsent.get(1));
        }

        // Bit 1 becomes the AND over all extra ids, which is true when there are none; for
        // example, extras {2, 3} with purpose 3 off give false.
        if (CORE_ID == type) {
            boolean flag = true;
            for (Integer vendor : extraVendors) flag = flag && purposeConsent.get(vendor);
            /* mark enabled purpose flag */
            legitimateInterest.set(1, flag);
            legitimateInterest.set(2, legitimateInterest.get(1) && purposeConsent.get(1));
        }

        if (key == pack(3, 3)) {
            if (isAllowed(key)) {
                grantedVersion = ++version;
            } else {
                deniedVersion = ++version;
            }
        }

        // Ends the blanket grant so uncached vendors go back to the purpose check; the deny itself
        // stays cached because version is unchanged here.
        if (4 == type && !isAllowed(key)) {
            grantedVersion = 0;
            legitimateInterest.set(3, version == 0);
        }

        // Starts a new generation that drops vendor overrides and type-5 denials; bit 3 ends up
        // equal to acceptAll.
        if (CORE_ID == type || key == pack(3, 2) || key == pack(3, 1)) {
            final boolean acceptAll = isAllowed(pack(3, 2));

            // save changes
            version += 1;
            disabledKeys.clear();
            if (acceptAll) {
                grantedVersion = version;
                snapshotVersion = version;
            } else {
                grantedVersion = 0;
                snapshotVersion = 0;
            }
            deniedVersion = 0;
            vendorCache.clear();
            legitimateInterest.set(3, grantedVersion == version);
        }
    }
}
