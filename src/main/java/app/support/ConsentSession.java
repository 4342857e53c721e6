/*
 * Builds and runs the consent form inside a host layout. The constructor inflates the form and
 * wires its two buttons, and show attaches the view and draws the rows. Every switch toggle, title
 * expansion or screen change then rebuilds the whole list from form and cache. Because every
 * switch reads its state from cache when it is drawn, each rebuild reflects all earlier toggles.
 * Save and reject both end in close, which detaches the view, disables the back callback and
 * releases ConsentManager.session.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import adapter.TextRow;

import app.ads2.AdPartnersDialog;
import app.ads2.UnsavedDialog;
import app.consent.ConsentCache;
import app.consent.ConsentManager;
import app.consent.TcfStringWriter;
import app.consent.text.ConsentTextBuilder;
import app.init.AdsInitializer;

import com.solmevel.crossword.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The consent form over a screen: the purposes screen (form.rows) or the vendors screen
 * (form.detailRows), a row's children shown while its title is open. Every switch goes to the
 * form's ConsentCache; save and accept all write the choices with TcfStringWriter.
 */
public final class ConsentSession implements CompoundButton.OnCheckedChangeListener {
    public final Context host;
    public final OnBackPressedCallback back;
    public final ConstraintLayout root;
    /**
     * Passed unchanged to TcfStringWriter when the choices are written.
     */
    public final int mode;
    public final ConsentTextBuilder form;
    public final ConsentCache cache;
    public final View view;
    public final LinearLayout list;
    /**
     * Indexes of open rows in the list now shown; an index names a different row in the other
     * list, so showScreen clears it.
     */
    public final TreeSet<Integer> expanded = new TreeSet<>();
    /**
     * Chooses which pair of row and children lists render draws.
     */
    public boolean vendorsScreen = false;
    /**
     * Set by any switch toggle and never reset here; back reads it to decide whether to ask about
     * unsaved changes.
     */
    public boolean changed = false;
    /**
     * Recorded by save and handed to TcfStringWriter in accept.
     */
    public boolean acceptAll = false;

    public ConsentSession(Context host, OnBackPressedCallback back, ConstraintLayout root, int mode, ConsentTextBuilder form) {
        this.host = host;
        this.back = back;
        this.root = root;
        this.mode = mode;
        this.form = form;
        // form.idProvider must be a ConsentCache, otherwise construction fails with
        // ClassCastException.
        this.cache = (ConsentCache) form.idProvider;
        // Inflated with attachToRoot false, so the form stays detached until show adds it.
        this.view = LayoutInflater.from(host).inflate(R.layout.consent_form, root, false);
        this.list = view.findViewById(R.id.consent_list);
        final Button save = view.findViewById(R.id.consent_save);
        save.setOnClickListener(v -> save(false));
        final Button acceptAllButton = view.findViewById(R.id.consent_accept_all);
        acceptAllButton.setOnClickListener(v -> save(true));
        // With no title typeface both buttons keep the default font.
        if (ConsentManager.titleTypeface != null) {
            save.setTypeface(ConsentManager.titleTypeface);
            acceptAllButton.setTypeface(ConsentManager.titleTypeface);
        }
    }

    public void show() {
        root.addView(view, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        // The back callback is enabled only while the form is attached; close disables it again.
        back.setEnabled(true);
        render();
    }

    /** Save keeps the switches as they are; accept all first allows every purpose and vendor. */
    public void save(boolean all) {
        if (all) {
            cache.reset();
        }
        // acceptAll must be set before accept runs, because accept passes it to TcfStringWriter.
        acceptAll = all;
        accept();
        // Runs after the form has closed, storing answer state 2 with today's day number.
        AdsInitializer.initialize(host, 2, all);
    }

    /** Writes the choices (IABTCF_*, MCP_ACC_ALL, MCP_ON) and closes the form. */
    public void accept() {
        new TcfStringWriter(form, mode, acceptAll).run();
        close();
    }

    /** Leaves without saving; with discard the switches go back to their first state. */
    public void reject(boolean discard) {
        if (discard) {
            cache.invalidate();
        }
        close();
    }

    /** Back: from the vendors to the purposes, else asks about unsaved changes, else closes. */
    public void back() {
        // A press on the vendors screen only returns to the purposes screen, so the
        // unsaved-changes question is asked only from the purposes screen.
        if (vendorsScreen) {
            showScreen(false);
        } else if (changed) {
            final UnsavedDialog dialog = new UnsavedDialog();
            dialog.consent = this;
            // host must be a FragmentActivity here; the dialog receives this session through its
            // consent field.
            dialog.show(((FragmentActivity) host).getSupportFragmentManager(), null);
        } else {
            close();
        }
    }

    public void close() {
        root.removeView(view);
        back.setEnabled(false);
        // The shared session is cleared only if it is still this one, so closing an older session
        // leaves a newer one in place.
        if (ConsentManager.session == this) {
            ConsentManager.session = null;
        }
    }

    public void showScreen(boolean vendors) {
        vendorsScreen = vendors;
        // Expanded indexes refer to the previous list, so they are dropped before the redraw.
        expanded.clear();
        render();
        // Scrolls back to the top so the new screen starts at its first row.
        view.findViewById(R.id.consent_scroll).scrollTo(0, 0);
    }

    /** The partners list: dialog mode 3 with a purpose id lists the vendors of that purpose. */
    public void showPartners(int dialogMode, int filterIndex) {
        final AdPartnersDialog dialog = new AdPartnersDialog();
        dialog.partnerData = form;
        dialog.mode = dialogMode;
        dialog.filterIndex = filterIndex;
        dialog.show(((FragmentActivity) host).getSupportFragmentManager(), null);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The tag is the Long id set in newSwitch; the whole list is then rebuilt so every other
        // switch reads its state from cache again.
        cache.apply((Long) button.getTag(), checked);
        changed = true;
        render();
    }

    public void render() {
        list.removeAllViews();
        // Rows and children are raw ArrayLists read in parallel: children.get(i) belongs to
        // rows.get(i), so children must be at least as long as rows.
        final ArrayList rows = (ArrayList) (vendorsScreen ? form.detailRows : form.rows);
        final ArrayList children = (ArrayList) (vendorsScreen ? form.detailChildren : form.rowChildren);
        for (int i = 0; i < rows.size(); i++) {
            final TextRow row = (TextRow) rows.get(i);
            final ArrayList rowChildren = (ArrayList) children.get(i);
            // A null children entry marks a row with nothing to open; otherwise the row's index is
            // passed so its title can toggle it.
            addRow(row, i, rowChildren != null);
            if (rowChildren != null && expanded.contains(i)) {
                for (Object child : rowChildren) {
                    // Child rows get index -1 and are never expandable, so only one level can be
                    // opened.
                    addRow((TextRow) child, -1, false);
                }
            }
            // A 1 dp divider follows only rows marked enabled, placed after their children when
            // the row is open.
            if (row.enabled) {
                final View divider = new View(host);
                divider.setBackgroundColor(ContextCompat.getColor(host, R.color.consent_divider));
                list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
            }
        }
    }

    private void addRow(final TextRow row, final int index, boolean expandable) {
        // The row type picks the views: 10 a screen title, 1 body text, 4 a heading, 7 a switch, 2
        // and 3 a title line, 5 details, 6 switches with details, 8 a button to the vendors
        // screen, 9 and 11 links; any other type adds nothing.
        switch (row.type) {
            case 10:
                // id 22 selects the vendors title and any other id the main title; only id 16 also
                // adds the link to all partners.
                addText(host.getString(row.id == 22 ? R.string.consent_vendors_title : R.string.consent_title), 20, true);
                if (row.id == 16) {
                    addLink(host.getString(R.string.consent_all_partners)).setOnClickListener(v -> showPartners(0, 0));
                }
                break;
            case 1:
                addText(row.text, 14, false);
                break;
            case 4:
                addText(row.title, 17, true);
                break;
            case 7:
                list.addView(newSwitch(row.title, row.id));
                break;
            case 2:
            case 3: {
                final LinearLayout line = new LinearLayout(host);
                line.setGravity(Gravity.CENTER_VERTICAL);
                // Expandable titles begin with ▾ while open and ▸ while closed.
                final TextView title = newText((expandable ? (expanded.contains(index) ? "▾ " : "▸ ") : "") + row.title, 16, true);
                if (expandable) {
                    title.setOnClickListener(v -> {
                        // remove returns false when the index was absent, so one click closes an
                        // open row or opens a closed one, then redraws.
                        if (!expanded.remove(index)) {
                            expanded.add(index);
                        }
                        render();
                    });
                }
                // Zero width with weight 1 lets the title take the rest of the line, leaving the
                // switch at the line's end.
                line.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                if (row.type == 3 && row.id != 0) {
                    line.addView(newSwitch(null, row.id));
                }
                list.addView(line);
                break;
            }
            case 5:
                addDetails(row);
                break;
            case 6:
                list.addView(newSwitch(row.title, row.id));
                // A non-zero extra is the id of a second switch, labelled as legitimate interest,
                // placed under the first.
                if (row.extra != 0) {
                    list.addView(newSwitch(host.getString(R.string.consent_legitimate_interest), row.extra));
                }
                addDetails(row);
                break;
            case 8: {
                final Button button = new Button(host);
                button.setText(row.title);
                button.setOnClickListener(v -> showScreen(true));
                list.addView(button);
                break;
            }
            case 9:
                addUrl(row.vendor.policyUrl);
                // This legitimate-interest switch is keyed by the row's own id and appears only
                // when the vendor's legitimateInterest is non-zero.
                if (row.vendor.legitimateInterest != 0) {
                    list.addView(newSwitch(host.getString(R.string.consent_legitimate_interest), row.id));
                }
                break;
            case 11:
                addUrl(row.url);
                break;
            default:
                break;
        }
    }

    private void addDetails(final TextRow row) {
        addText(row.text, 14, false);
        // Each example becomes its own bulleted line; row.examples must not be null.
        for (String example : row.examples) {
            addText("•  " + example, 14, false);
        }
        // Only rows with an item get the link listing that item's partners.
        if (row.item != null) {
            addLink(host.getString(R.string.consent_purpose_partners)).setOnClickListener(v -> showPartners(3, row.item.id));
        }
    }

    private SwitchCompat newSwitch(String text, long id) {
        final SwitchCompat toggle = new SwitchCompat(host);
        if (text != null) {
            toggle.setText(text);
            if (ConsentManager.bodyTypeface != null) {
                toggle.setTypeface(ConsentManager.bodyTypeface);
            }
        }
        // The checked state is set before the listener is attached, so the initial value never
        // counts as a change or triggers a redraw.
        toggle.setChecked(cache.isAllowed(id));
        toggle.setTag(id);
        toggle.setOnCheckedChangeListener(this);
        return toggle;
    }

    private TextView newText(String text, int sizeSp, boolean title) {
        final TextView view = new TextView(host);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(ContextCompat.getColor(host, R.color.consent_text));
        final Typeface typeface = title ? ConsentManager.titleTypeface : ConsentManager.bodyTypeface;
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        // Every text row gets 6 dp of padding above and below.
        view.setPadding(0, dp(6), 0, dp(6));
        return view;
    }

    private TextView addText(String text, int sizeSp, boolean title) {
        final TextView view = newText(text, sizeSp, title);
        list.addView(view);
        return view;
    }

    private TextView addLink(String text) {
        final TextView link = addText(text, 14, false);
        link.setTextColor(ContextCompat.getColor(host, R.color.consent_link));
        return link;
    }

    private void addUrl(String url) {
        final TextView link = addText(url, 14, false);
        link.setLinkTextColor(ContextCompat.getColor(host, R.color.consent_link));
        // Linkify turns web addresses in the text into tappable links drawn in the colour set
        // above.
        Linkify.addLinks(link, Linkify.WEB_URLS);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest pixel; e.g. 6 dp at density 2.75 is 16.5,
        // which gives 17.
        return Math.round(value * host.getResources().getDisplayMetrics().density);
    }
}
