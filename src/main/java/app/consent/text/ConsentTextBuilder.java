/*
 * Parses a JSON consent config into tables of purposes, special purposes, features, data
 * categories, a purpose stack and vendors, then flattens them into two expandable lists: one for
 * purposes and one for vendors. Each list is a pair of parallel ArrayLists, with group rows in one
 * and, at the same index, a child list or null in the other. The static helpers parse JSON arrays
 * and maps, and addRow appends to both lists of a pair together. The Object-typed fields are only
 * cast to lists and arrays inside loadConfig, so it needs the no-argument constructor to have
 * created the lists and the cache. The row-building blocks read the tables parsed earlier in the
 * same call, and the id cache is invalidated after both lists are built.
 */
package app.consent.text;

import restrictions.RestrictionEntry;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import app.consent.ConsentCache;
import app.support.GraphicsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import consentdata.DataCategory;
import consentdata.VendorListHolder;

import checks.ArgChecks;

import adapter.TextRow;

import sorting.VendorComparator;

/**
 * Builds the text for two unrelated uses. The no-argument constructor plus loadConfig fills
 * expandable consent rows from a JSON config. The ten-argument constructor plus applySpans styles
 * one text for a TextView. Each field is cast to a different type in each mode, so a method must
 * only run on an instance built for its mode.
 * The span mode stays out of the build, in ConsentTextSpans.java.
 */
public final class ConsentTextBuilder {

    // The fields are shared between the consent lists and the text span mode.
    public final Object idProvider;

    /**
     * In consent-list mode this holds the config's "version" value, set by loadConfig.
     */
    public int baseFontSize;

    /**
     * Group rows of the purpose list, as an ArrayList of TextRow kept the same length as
     * rowChildren.
     */
    public final Object rows;

    /**
     * Child list for each entry in rows at the same index, or null when that row has nothing to
     * expand.
     */
    public final Object rowChildren;

    /**
     * After loadConfig, a ConsentItem array indexed by purpose id, with null in slots for ids the
     * config lacks.
     */
    public Object purposes;
    public Object specialPurposes;
    public Object features;
    /**
     * DataCategory array of length maxDataCategories + 1, indexed by category id.
     */
    public Serializable dataCategories;
    /**
     * VendorListHolder whose items are the purposes picked by the "stack42" bitmask.
     */
    public Object stack;
    /**
     * Google vendors, sorted with VendorComparator(2).
     */
    public List googleVendors;
    /**
     * All vendors, sorted with VendorComparator(1), with each vendor's index set to its sorted
     * position.
     */
    public List vendors;
    /**
     * Vendors listed in PurposeOrder come first, in that order, followed by the rest in the order
     * of vendors.
     */
    public Object sortedVendors;

    /**
     * Group rows of the vendor list, paired index by index with detailChildren.
     */
    public final List detailRows;

    public Object detailChildren;

    /**
     * Sets up consent-list mode: the four row lists start empty, the tables stay null until
     * loadConfig runs, and the cache is built with this builder.
     */
    public ConsentTextBuilder() {
        baseFontSize = 0;
        purposes = null;
        specialPurposes = null;
        features = null;
        dataCategories = null;
        stack = null;
        googleVendors = null;
        vendors = null;
        sortedVendors = null;
        idProvider = new ConsentCache(this);
        rows = new ArrayList();
        rowChildren = new ArrayList();
        detailRows = new ArrayList();
        detailChildren = new ArrayList();
    }


    /**
     * Adds the row and its child list together, so that position i in rows always matches position
     * i in children; loadConfig also adds to both lists directly, but always in pairs, and passes
     * null for rows that cannot expand.
     */
    public static void addRow(ArrayList rows,
                              ArrayList children,
                              TextRow row,
                              ArrayList rowChildren) {
        rows.add(row);
        children.add(rowChildren);
    }


    /**
     * Reads each object of the array under key into a ConsentItem and returns them indexed by id,
     * with length equal to the largest id + 1. For example, ids 1, 2 and 4 give length 5 with
     * nulls at 0 and 3, and an empty array gives length 1 holding one null. A missing key or field
     * throws JSONException.
     */
    public static ConsentItem[] parsePurposes(JSONObject json,
                                              String key,
                                              boolean legitimateInterests)
                                              throws JSONException {
        final ArrayList items = new ArrayList<>();
        int max = 0;

        JSONArray arr = json.getJSONArray(key);
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject data = arr.getJSONObject(i);
            ConsentItem item = new ConsentItem();

            item.id = data.getInt("id");
            item.name = data.getString("name");
            item.description = data.getString("desc");

            // Examples are copied in array order into a fresh String array.
            final JSONArray examples = data.getJSONArray("exam");
            final String[] values = new String[examples.length()];
            for (int j = 0; j < values.length; j++) {
                values[j] = examples.getString(j);
            }
            item.examples = values;

            // Only the purposes call passes true, so only purpose entries must carry "cp" and
            // "cpLI"; for them a missing field throws.
            if (legitimateInterests) {
                item.consentPurposeId = data.getInt("cp");
                item.legitimateInterestPurposeId = data.getInt("cpLI");
            }

            items.add(item);

            max = Math.max(max, item.id);
        }

        // index items by their id
        final ConsentItem[] table = new ConsentItem[max + 1];
        // When two items share an id, the later one overwrites the earlier slot.
        for (int i = 0; i < items.size(); i++) {
            table[((ConsentItem) items.get(i)).id] = (ConsentItem) items.get(i);
        }
        return table;
    }


    /**
     * Turns each key of the object into an integer id paired with its int value, in the order the
     * keys iterator gives. A non-numeric key throws NumberFormatException, and an empty object
     * gives an empty array.
     */
    public static RestrictionEntry[] parseRestrictions(JSONObject jsonObject)
                                                       throws JSONException {
        final int keyCount = jsonObject.length();
        final RestrictionEntry[] items = new RestrictionEntry[keyCount];
        int arrayIndex = 0;
        for (final Iterator<String> i = jsonObject.keys(); i.hasNext(); ) {
            final String key = i.next();
            final int value = jsonObject.getInt(key);

            // The bound check keeps writes inside the array, which was sized from the key count
            // before iterating.
            if (arrayIndex < keyCount) {
                items[arrayIndex] = new RestrictionEntry(Integer.parseInt(key), value);
                arrayIndex++;
            }
        }
        return items;
    }

    /**
     * Adds one group row per item, each with a single child holding the name, description and
     * examples. The null slots that parsePurposes leaves for unused ids are skipped. Unlike the
     * basic-data child in loadConfig, this child has index 0 and no item attached.
     */
    public final void addSection(ConsentItem[] items) {
        for (ConsentItem item : items) {
            if (item == null) {
                continue;
            }
            final ArrayList rows = (ArrayList) this.rows;
            final ArrayList children = (ArrayList) this.rowChildren;
            final String title = item.name;
            final TextRow row = new TextRow();
            row.type = 2;
            row.enabled = true;
            row.title = title;
            final String description = item.description;
            final String[] examples = item.examples;
            final TextRow child = new TextRow();
            child.type = 5;
            child.enabled = true;
            child.index = 0;
            child.title = title;
            child.text = description;
            child.examples = examples;
            child.item = null;
            final ArrayList childRows = new ArrayList();
            childRows.add(child);
            addRow(rows, children, row, childRows);
        }
    }


    /**
     * Parses every table from config first and then builds the rows, because the row blocks read
     * purposes, stack, vendors and googleVendors. A malformed config stops the call with
     * JSONException, leaving any fields already assigned in place.
     */
    public final void loadConfig(Context context,
                                 String config) throws JSONException {

        final JSONObject json = new JSONObject(config);
        // The "version" value is stored in baseFontSize.
        baseFontSize = json.getInt("version");
        purposes = parsePurposes(json, "purposes", true);
        specialPurposes = parsePurposes(json, "specialPurposes", false);
        features = parsePurposes(json, "features", false);

        // The size comes from "maxDataCategories", not from the array length, so an entry id above
        // that value throws ArrayIndexOutOfBoundsException.
        final DataCategory[] cat = new DataCategory[json.getInt("maxDataCategories") + 1];
        JSONArray arr = json.getJSONArray("dataCategories");
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            final JSONObject obj = arr.getJSONObject(i);
            final int dataId = obj.getInt("id");

            cat[dataId] = new DataCategory(5);
            cat[dataId].name = obj.getString("name");
            cat[dataId].description = obj.getString("desc");
        }
        dataCategories = cat;


        final VendorListHolder holder = new VendorListHolder();
        final JSONObject stack42 = json.getJSONObject("stack42");
        // "purp" is a bitmask in which bit i selects purposes[i]. For example, 22 (binary 10110)
        // sets bits 1, 2 and 4, so items becomes purposes[1], purposes[2] and purposes[4], with
        // length bitCount = 3.
        final int purposes = stack42.getInt("purp");

        holder.name = stack42.getString("name");
        holder.items = new ConsentItem[Integer.bitCount(purposes)];

        int index = 0;
        // Only bits below the length of the purposes table are checked.
        for (int i = 0; i < ((ConsentItem[]) this.purposes).length; i++) {
            if ((purposes & (1 << i)) != 0) {
                ((ConsentItem[]) holder.items)[index++] = ((ConsentItem[]) this.purposes)[i];
            }
        }
        stack = holder;


        final ArrayList list = new ArrayList();
        arr = json.getJSONArray("google");
        count = arr.length();
        for (int i = 0; i < count; i++) {

            final JSONObject obj = arr.getJSONObject(i);
            final Vendor v = new Vendor();

            v.id = obj.getInt("id");
            v.name = obj.getString("name");
            v.policyUrl = obj.getString("url");

            list.add(v);
        }
        // Google vendors keep only id, name and policy URL, with no restrictions or bitmasks.
        Collections.sort(list, new VendorComparator(2));
        googleVendors = list;


        final ArrayList vendorList = new ArrayList();
        final JSONArray vendors = json.getJSONArray("vendors");
        count = vendors.length();
        for (int i = 0; i < count; i++) {
            final JSONObject obj = vendors.getJSONObject(i);
            final Vendor v = new Vendor();

            v.id = obj.getInt("id");
            v.name = obj.getString("name");

            // "stdR" is optional and defaults to -1, while "purp" and "spurp" under "ret" are
            // required.
            final JSONObject ret = obj.getJSONObject("ret");
            final VendorRestrictions vr = new VendorRestrictions();

            vr.standardRestriction = ret.optInt("stdR", -1);
            vr.purposes = parseRestrictions(ret.getJSONObject("purp"));
            vr.specialPurposes = parseRestrictions(ret.getJSONObject("spurp"));

            v.restrictions = vr;

            v.purposes = obj.getInt("purp");
            v.specialPurposes = obj.getInt("spec");
            v.legitimateInterest = obj.getInt("LI");
            v.features = obj.getInt("feat");
            v.dataCategories = obj.getInt("data");
            v.policyUrl = obj.getString("pURL");
            v.legitimateUrl = obj.getString("lURL");

            vendorList.add(v);
        }

        // The index is assigned after sorting, so it equals the sorted position; the vendor rows
        // below use that same position i to build their ids.
        Collections.sort(vendorList, new VendorComparator(1));
        for (int i = 0; i < count; i++) {
            ((Vendor) vendorList.get(i)).index = i;
        }
        this.vendors = vendorList;


        // Keys of preferred ids are put in with null values so that containsKey can tell preferred
        // ids apart even when no vendor with that id exists.
        final TreeMap preferred = new TreeMap();

        final int[] preferredVendors = PurposeOrder.purposeOrder;

        // bring preferred vendors up in the list
        for (int i = 0; i < preferredVendors.length; i++) {
            preferred.put(preferredVendors[i], (Vendor) null);
        }

        // Fills in the vendor for each preferred id that the config actually contains.
        final Iterator iterator = ((ArrayList) this.vendors).iterator();
        while (iterator.hasNext()) {
            final Vendor vendor = (Vendor) iterator.next();
            if (preferred.containsKey(vendor.id)) {
                preferred.put(vendor.id, vendor);
            }
        }

        final ArrayList complete = new ArrayList(((ArrayList) this.vendors)
                .size());
        // Follows the preferred order and skips ids without a vendor. If only 25 and 755 exist
        // from an order beginning 755, 929, 25, the list starts 755, 25.
        for (int i = 0; i < preferredVendors.length; i++) {
            final Vendor vendor = (Vendor) preferred.get(preferredVendors[i]);
            if (vendor != null) {
                complete.add(vendor);
            }
        }

        // Vendors not in the preferred set follow in their sorted order.
        for (final Iterator<Vendor> i = ((ArrayList) this.vendors).iterator(); i.hasNext(); ) {
            final Vendor vendor = i.next();
            if (!preferred.containsKey(vendor.id)) {
                complete.add(vendor);
            }
        }
        this.sortedVendors = complete;



        final Resources resources = context.getResources();
        GraphicsHelper.getInstance();

        // purpose rows
        {
            final ArrayList adapterRows = (ArrayList) rows;
            final ArrayList adapterChildren = (ArrayList) rowChildren;
            final TextRow top = new TextRow();
            top.type = 10;
            top.id = 16;
            // The top row has no children, so its child slot is null.
            addRow(adapterRows, adapterChildren, top, null);


            final String note = resources.getString(2131558514);
            final TextRow noteRow = new TextRow();
            noteRow.type = 1;
            noteRow.text = note;
            adapterRows.add(noteRow);
            adapterChildren.add(null);


            final String only = resources.getString(2131558481);
            final ConsentCache cache = (ConsentCache) idProvider;

            final long onlyId = ConsentCache.pack(3, 2);
            final TextRow onlyRow = new TextRow();
            onlyRow.type = 7;
            onlyRow.title = only;
            onlyRow.id = onlyId;
            onlyRow.text = "ONLY";
            adapterRows.add(onlyRow);
            adapterChildren.add(null);

            adapterRows.add(TextRow.section(resources.getString(2131558513)));
            adapterChildren.add(null);


            // The purpose with id 1 is pulled out of the stack into its own group; a config
            // without id 1 makes this slot null and the next line throws NullPointerException.
            final ConsentItem basicData = ((ConsentItem[]) this.purposes)[1];

            final String title = basicData.name;
            final long switchId = ConsentCache.pack(1, 1L);
            final TextRow basicRow = TextRow.group(switchId, title);

            final TextRow basicChild = new TextRow();
            basicChild.type = 5;
            basicChild.enabled = true;
            basicChild.index = basicData.id;
            basicChild.title = basicData.name;
            basicChild.text = basicData.description;
            basicChild.examples = basicData.examples;
            basicChild.item = basicData;
            final ArrayList basicChildren = new ArrayList();
            basicChildren.add(basicChild);

            addRow(adapterRows, adapterChildren, basicRow, basicChildren);


            final ArrayList normalData = new ArrayList();
            // Each stack purpose becomes a child row under one group headed by the stack name; its
            // row id comes from the cache for that purpose id.
            count = ((ConsentItem[]) ((VendorListHolder) stack).items).length;
            for (int i = 0; i < count; i++) {
                final ConsentItem item = ((ConsentItem[]) ((VendorListHolder) stack).items)[i];
                final long itemId = cache.addExtraVendor(item.id);

                // purposes 1, 3, 4, 5 and 6 get no extra id
                final long theExtra;
                if (item.id == 1 || item.id == 3 || item.id == 4 || item.id == 5 || item.id == 6) {
                    theExtra = 0L;
                } else {
                    theExtra = ConsentCache.pack(2, item.id);
                }

                final TextRow row = new TextRow();

                row.type = 6;
                row.index = item.id;
                row.title = item.name;
                row.text = item.description;
                row.examples = item.examples;
                row.id = itemId;
                row.extra = theExtra;
                row.item = item;

                normalData.add(row);
            }

            final String header = (String) ((VendorListHolder) stack).name;
            final long headerId = ConsentCache.pack(3, 1);
            // The group row and its child list are added directly as a pair, the same as addRow
            // would do.
            adapterRows.add(TextRow.group(headerId, header));
            adapterChildren.add(normalData);

            // Only the last row added gets disabled; if every special-purpose slot is null, that
            // row is the stack group instead.
            addSection((ConsentItem[]) specialPurposes);
            ((TextRow) adapterRows.get(adapterRows.size() - 1))
                    .enabled = false;

            adapterRows.add(TextRow.section(resources.getString(2131558509)));
            adapterChildren.add(null);

            // The same applies here: the last feature row is disabled, or the preceding section
            // row when no features were added.
            addSection((ConsentItem[]) features);
            ((TextRow) adapterRows.get(adapterRows.size() - 1))
                    .enabled = false;


            adapterRows.add(TextRow.section(
                    resources.getString(2131558512)));
            adapterChildren.add(null);


            final String main = resources.getString(2131558515);
            final TextRow mainRow = new TextRow();
            mainRow.type = 8;
            mainRow.title = main;
            adapterRows.add(mainRow);
            adapterChildren.add(null);


            // A section with empty text ends the purpose list.
            adapterRows.add(TextRow.section(""));
            adapterChildren.add(null);
        }


        // vendor rows
        {

            // The vendor list is built into detailRows and detailChildren, kept in pairs the same
            // way as the purpose list.
            Resources resources2 = context.getResources();
            GraphicsHelper.getInstance();

            ArrayList localArrayList3 = (ArrayList) this.detailRows;
            ArrayList localArrayList4 = (ArrayList) this.detailChildren;
            final TextRow top = new TextRow();
            top.type = 10;
            top.id = 22;
            addRow(localArrayList3, localArrayList4, top, null);

            final String title = resources2.getString(2131558488);
            final TextRow titleRow = new TextRow();
            titleRow.type = 7;
            titleRow.title = title;
            titleRow.id = ConsentCache.pack(3, 3);
            titleRow.text = "";
            localArrayList3.add(titleRow);
            localArrayList4.add(null);

            localArrayList3.add(TextRow.section(resources2.getString(2131558490)));
            localArrayList4.add(null);

            String str = resources2.getString(2131558497);
            final TextRow textRow = new TextRow();
            textRow.type = 1;
            textRow.text = str;
            localArrayList3.add(textRow);
            localArrayList4.add(null);

            // This walks vendors, not sortedVendors, so the position i matches each vendor's
            // index. A vendor with a zero purposes bitmask gets group id 0, while the others and
            // every child row get ids packed from i.
            int size2 = ((ArrayList) this.vendors).size();
            for (int i = 0; i < size2; i++) {
                Vendor v = (Vendor) ((ArrayList) this.vendors).get(i);
                long l;
                if (v.purposes == 0) {
                    l = 0;
                } else {
                    l = ConsentCache.pack(4, i);
                }
                TextRow localTextRow1 = TextRow.group(l, v.name);
                long l2 = ConsentCache.pack(5, i);
                final TextRow vendorRow = new TextRow();
                vendorRow.type = 9;
                vendorRow.enabled = true;
                vendorRow.vendor = v;
                vendorRow.id = l2;
                final ArrayList vendorChildren = new ArrayList();
                vendorChildren.add(vendorRow);
                addRow(localArrayList3, localArrayList4, localTextRow1, vendorChildren);
            }

            localArrayList3.add(TextRow.section(resources2.getString(2131558494)));
            localArrayList4.add(null);

            final String googleText = resources2.getString(2131558495);
            final TextRow googleRow = new TextRow();
            googleRow.type = 1;
            googleRow.text = googleText;
            localArrayList3.add(googleRow);
            localArrayList4.add(null);

            // Google vendor ids are offset by ConsentCache.NON_IAB, so the kth Google vendor gets
            // pack(4, k + NON_IAB) rather than pack(4, k), and its single child carries its policy
            // URL.
            int size3 = ((ArrayList) this.googleVendors).size();
            for (int k = 0; k < size3; k++) {
                Vendor v = (Vendor) ((ArrayList) googleVendors).get(k);
                long l = ConsentCache.pack(4, k + ConsentCache.NON_IAB);
                TextRow localTextRow1 = TextRow.group(l, v.name);
                String str1 = v.policyUrl;
                final TextRow urlRow = new TextRow();
                urlRow.type = 11;
                urlRow.enabled = true;
                urlRow.url = str1;
                final ArrayList urlChildren = new ArrayList();
                urlChildren.add(urlRow);
                addRow(localArrayList3, localArrayList4, localTextRow1, urlChildren);
            }

            // After this closing empty section, the id cache is invalidated, once both lists are
            // complete.
            localArrayList3.add(TextRow.section(""));
            localArrayList4.add(null);

            ((ConsentCache) idProvider).invalidate();
        }
    }
}
