/*
 * Exercises the consent form that the start screen and the about settings open: what a save,
 * accept-all or back writes to the default SharedPreferences, and when the form is due again.
 * freshProcess clears statics and turns the network on before each test, and clearRegion removes
 * the region property afterwards. Tests press views through click, which idles the main looper so
 * posted UI work finishes, then read the IABTCF_* strings and MCP keys from preferences.
 * decodeMatching checks that the encoded TC string agrees bit for bit with the separate id
 * strings.
 */
package com.solmevel.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.NetworkStatus;
import app.consent.ConsentCache;
import app.consent.ConsentManager;
import app.consent.text.PrimaryTask;
import app.support.McpManager;

import com.iabtcf.decoder.TCString;
import com.solmevel.crossword.AboutSettings.AboutPageV2;

import common.FlagHolder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Before
    public void freshProcess() {
        // Statics a new process would not have from the previous test.
        FlagHolder.lastResumeTime = 0;
        ConsentManager.session = null;
        NetworkStatus.instance = null;
        network(true);
    }

    /**
     * Gives the active network capabilities with a Wi-Fi transport when on and with no transport
     * when off, which the connectivity checks then read.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static int today() {
        // Whole days since the Unix epoch: 86,400,000 ms per day, truncated by integer division.
        return (int) (System.currentTimeMillis() / 86400000L);
    }

    @After
    public void clearRegion() {
        System.clearProperty(PrimaryTask.REGION_SETTING);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static StartPage start() throws InterruptedException {
        // setup() creates, starts and resumes the start screen; finishStartup waits until its
        // start-up work has run.
        StartPage page = Robolectric.buildActivity(StartPage.class).setup().get();
        StartPageTest.finishStartup();
        return page;
    }

    private static View form(FragmentActivity page) {
        // Null once the form has been closed, or when it was never shown.
        return page.findViewById(R.id.consent_list);
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs what the click posted, such as closing the form or showing a
        // dialog.
        ShadowLooper.idleMainLooper();
    }

    /** The visible views showing exactly text, in screen order. */
    private static ArrayList<View> withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches views whose text only contains the string, ignoring case,
        // so the filter keeps exact matches; every match is cast to TextView.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        return found;
    }

    private static DialogFragment dialog(FragmentActivity page, String tag) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String bits(int... ids) {
        // Builds a 1-based bit string: position id is '1', gaps are '0' and nothing follows the
        // largest id. bits(2, 7) pads to "01", then to "0100000" and sets the seventh character,
        // giving "0100001"; no ids give ""; an id of 0 would throw.
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            while (s.length() < id) s.append('0');
            s.setCharAt(id - 1, '1');
        }
        return s.toString();
    }

    /** The TC string decodes, and each of its id sets is the one its IABTCF_* string marks. */
    private static TCString decodeMatching(SharedPreferences p) {
        // The TC string is decoded with the IAB library; each id set's stream is turned back into
        // a bit string with bits so it can be compared with the plain preference.
        TCString tc = TCString.decode(p.getString("IABTCF_TCString", null));
        assertEquals(p.getString("IABTCF_PurposeConsents", null), bits(tc.getPurposesConsent().toStream().toArray()));
        assertEquals(p.getString("IABTCF_PurposeLegitimateInterests", null),
                bits(tc.getPurposesLITransparency().toStream().toArray()));
        assertEquals(p.getString("IABTCF_VendorConsents", null), bits(tc.getVendorConsent().toStream().toArray()));
        assertEquals(p.getString("IABTCF_VendorLegitimateInterests", null),
                bits(tc.getVendorLegitimateInterest().toStream().toArray()));
        return tc;
    }

    @Test
    public void promptShowsTheFormAndSaveWritesTheChoicesOnce() throws Exception {
        StartPage page = start();
        // A first start with no stored answer opens the form.
        assertNotNull(form(page));

        // Purpose 1 on: only vendor 130, whose one purpose it is, gets consent.
        click(page.findViewById(R.id.root).findViewWithTag(ConsentCache.pack(1, 1)));
        click(page.findViewById(R.id.consent_save));

        // Saving closes the form and writes every IABTCF_* key; purposes 2 and 7 stay under
        // legitimate interest, and vendors 21, 130 and 300 keep theirs.
        assertNull(form(page));
        SharedPreferences p = prefs();
        assertEquals("1", p.getString("IABTCF_PurposeConsents", null));
        assertEquals(bits(2, 7), p.getString("IABTCF_PurposeLegitimateInterests", null));
        assertEquals(bits(130), p.getString("IABTCF_VendorConsents", null));
        assertEquals(bits(21, 130, 300), p.getString("IABTCF_VendorLegitimateInterests", null));
        assertEquals("1~", p.getString("IABTCF_AddtlConsent", null));
        // Without accept-all, MCP_ACC_ALL is false and MCP_ON records the day of the answer.
        assertFalse(p.getBoolean("MCP_ACC_ALL", true));
        assertEquals(today(), p.getInt("MCP_ON", 0));
        // MCPState keeps the state in its low four bits and the day above them: on day 20000 it is
        // 20000 × 16 + 2 = 320002.
        assertEquals(2 | today() << 4, p.getInt("MCPState", 0));

        TCString tc = decodeMatching(p);
        // The decoded header holds the CMP id, consent language, publisher country, vendor list
        // version and consent screen the form writes.
        assertEquals(414, tc.getCmpId());
        assertEquals("RU", tc.getConsentLanguage());
        assertEquals("BG", tc.getPublisherCC());
        assertEquals(48, tc.getVendorListVersion());
        assertEquals(1, tc.getConsentScreen());

        // Answered: a new start screen, even past the resume gap, asks no more.
        FlagHolder.lastResumeTime = 0;
        // lastResumeTime is reset so the resume gap cannot be what keeps the form shut.
        StartPage again = Robolectric.buildActivity(StartPage.class).setup().get();
        StartPageTest.finishStartup();
        assertNull(form(again));
    }

    @Test
    public void acceptAllAllowsEveryPurposeAndVendor() throws Exception {
        StartPage page = start();
        // Accept all saves straight away, with no separate save click.
        click(page.findViewById(R.id.consent_accept_all));

        SharedPreferences p = prefs();
        assertEquals(bits(1, 2, 3, 4, 7), p.getString("IABTCF_PurposeConsents", null));
        assertEquals(bits(21, 130, 755), p.getString("IABTCF_VendorConsents", null));
        // With everything accepted, the additional-consent string lists ids after the "1~" that
        // the plain save left empty.
        assertEquals("1~46.89", p.getString("IABTCF_AddtlConsent", null));
        assertTrue(p.getBoolean("MCP_ACC_ALL", false));
        assertTrue(McpManager.isEnabled());
        decodeMatching(p);
    }

    @Test
    public void vendorSwitchesOverrideTheirPurposesAndObjectToLegitimateInterest() throws Exception {
        StartPage page = start();
        View root = page.findViewById(R.id.root);
        click(withText(root, page.getString(R.string.consent_choose_vendors)).get(0));
        // Sorted by name: 755 is vendor 0, 21 ("Пример Медиа") vendor 2.
        click(root.findViewWithTag(ConsentCache.pack(4, 0)));
        // Expanding vendor 21's row by its name reveals the switch pressed next.
        click(withText(root, "▸ Пример Медиа").get(0));
        click(root.findViewWithTag(ConsentCache.pack(5, 2)));
        click(page.findViewById(R.id.consent_save));

        SharedPreferences p = prefs();
        // No purpose was consented, yet vendor 755 gets consent from its own switch, and 21 drops
        // out of the legitimate-interest list that the first test's plain save kept.
        assertEquals("", p.getString("IABTCF_PurposeConsents", null));
        assertEquals(bits(755), p.getString("IABTCF_VendorConsents", null));
        assertEquals(bits(130, 300), p.getString("IABTCF_VendorLegitimateInterests", null));
        decodeMatching(p);
    }

    @Test
    public void partnersListShowsAllVendorsAndThoseOfAPurpose() throws Exception {
        StartPage page = start();
        View root = page.findViewById(R.id.root);
        // The all-partners link opens AdPartnersDialog, whose title counts six partners.
        click(withText(root, page.getString(R.string.consent_all_partners)).get(0));
        TextView title = dialog(page, "AdPartnersDialog").getDialog().findViewById(R.id.partners_title);
        assertEquals("Партнёры (6)", title.getText().toString());
        dialog(page, "AdPartnersDialog").dismiss();
        ShadowLooper.idleMainLooper();

        // The stack's purposes are 2, 3, 4 and 7: the last link is purpose 7's.
        click(withText(root, "▸ Реклама и её оценка").get(0));
        // withText returns matches in screen order, and each purpose of the expanded stack has its
        // own partners link, so the last one belongs to purpose 7.
        ArrayList<View> links = withText(root, page.getString(R.string.consent_purpose_partners));
        click(links.get(links.size() - 1));
        android.app.Dialog shown = dialog(page, "AdPartnersDialog").getDialog();
        RecyclerView list = shown.findViewById(R.id.partners_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Партнёры (1)", ((TextView) shown.findViewById(R.id.partners_title)).getText().toString());
        click(shown.findViewById(R.id.partners_partner));
        assertEquals("Партнёры (2)", ((TextView) shown.findViewById(R.id.partners_title)).getText().toString());
    }

    @Test
    public void backAsksAboutUnsavedChangesAndEachAnswerDoesWhatItSays() throws Exception {
        StartPage page = start();
        // Back from the vendors screen returns to the purposes.
        click(withText(page.findViewById(R.id.root), page.getString(R.string.consent_choose_vendors)).get(0));
        page.getOnBackPressedDispatcher().onBackPressed();
        // Exactly one choose-vendors link shows the purposes screen is back.
        assertEquals(1, withText(page.findViewById(R.id.root), page.getString(R.string.consent_choose_vendors)).size());

        click(page.findViewById(R.id.root).findViewWithTag(ConsentCache.pack(1, 1)));
        page.getOnBackPressedDispatcher().onBackPressed();
        // Back with a changed switch opens UnsavedDialog instead of closing; idling lets the
        // dialog fragment attach.
        ShadowLooper.idleMainLooper();
        // Declining closes the form without writing a TC string and leaves the MCP state at 0.
        click(dialog(page, "UnsavedDialog").getDialog().findViewById(R.id.unsaved_no));
        assertNull(form(page));
        assertNull(prefs().getString("IABTCF_TCString", null));
        assertEquals(0, McpManager.instance.state);

        // showPromptIfDue(true) reopens the form so the same change can be made again.
        page.showPromptIfDue(true);
        click(page.findViewById(R.id.root).findViewWithTag(ConsentCache.pack(1, 1)));
        page.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        click(dialog(page, "UnsavedDialog").getDialog().findViewById(R.id.unsaved_yes));
        assertNull(form(page));
        // Accepting saves like the save button: purpose 1 consented and the low four state bits at
        // 2.
        assertEquals("1", prefs().getString("IABTCF_PurposeConsents", null));
        assertEquals(2, McpManager.instance.state & 15);
    }

    @Test
    public void viewConsentInTheAboutSettingsWaitsForTheFormThenOpensIt() {
        AboutPageV2 about = Robolectric.buildActivity(AboutPageV2.class).setup().get();
        click(about.findViewById(R.id.about_content_button_settings));
        // The request first waits for the form in the AboutMCP dialog.
        click(about.findViewById(R.id.settings_view_consent));
        assertNotNull(dialog(about, "AboutMCP"));
        assertNull(form(about));

        // After 600 ms on the main looper the wait dialog has closed and the form is open.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(dialog(about, "AboutMCP"));
        assertNotNull(form(about));
        about.getOnBackPressedDispatcher().onBackPressed();
        assertNull(form(about));
    }

    @Test
    public void withoutAConnectionTheWaitDialogSaysSoAndItsButtonTriesAgain() {
        network(false);
        AboutPageV2 about = Robolectric.buildActivity(AboutPageV2.class).setup().get();
        click(about.findViewById(R.id.settings_view_consent));
        android.app.Dialog wait = dialog(about, "AboutMCP").getDialog();
        // Offline from the start, the wait dialog shows its status line, and the form does not
        // open after the same 600 ms.
        assertEquals(View.VISIBLE, wait.findViewById(R.id.mcp_status).getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(form(about));

        network(true);
        // With the network back, retry hides the status line and the form opens after another 600
        // ms.
        click(wait.findViewById(R.id.mcp_retry));
        assertEquals(View.GONE, wait.findViewById(R.id.mcp_status).getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotNull(form(about));
    }

    @Test
    public void promptIsDueBeforeAnAnswerInTheConsentRegionOrOnceTheAnswerIsOld() throws Exception {
        System.setProperty(PrimaryTask.REGION_SETTING, "2");
        // With region setting 2, a first start shows no form although nothing was answered.
        assertNull(form(start()));

        System.clearProperty(PrimaryTask.REGION_SETTING);
        McpManager.instance.primaryTask.start(true);
        // An answer of state 2 stamped 400 days ago is stored; the next start then shows the form
        // and puts the state back to 1.
        McpManager.instance.setState(2, today() - 400);
        FlagHolder.lastResumeTime = 0;
        StartPage page = start();
        assertNotNull(form(page));
        assertEquals(1, McpManager.instance.state);
    }
}
