/*
 * Robolectric tests for the info screens reached from the start screen: the About screen and its
 * settings panel, the other-apps list, and the older about and ad-settings screens. Most tests
 * build the start screen and wait for startup through StartPageTest.finishStartup. They then reach
 * the About screen through the menu as a user would, click views, and check the intent each click
 * starts or the value written to the Analytics store and FlagHolder. The helpers share
 * startController, so a test can pause the start screen while About is shown and later restart it
 * to see how it reacts. The dialog and settings helpers idle the main looper after each step so
 * posted work runs before the assertions.
 */
package com.solmevel.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.AboutSettings.AboutPageV2;

import common.FlagHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import levels.BaseLevelItem;

import storage.Analytics;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * The privacy page expected from both the newer and the older about screens, kept in one
     * constant so both tests compare the same string.
     */
    private static final String PRIVACY = "https://studio.example/app_policies/privacy_policy.html?hl=ru";

    /**
     * Set by startScreen and used later by openAbout, which pauses and stops it, and by the
     * delete-data test, which restarts it; so every test calls startScreen before openAbout.
     */
    private ActivityController<StartPage> startController;

    /**
     * Builds and fully sets up the start page, then blocks until the startup thread is ready and
     * the splash delay has passed, so the grid and menu exist before any click.
     */
    private StartPage startScreen() throws InterruptedException {
        startController = Robolectric.buildActivity(StartPage.class).setup();
        StartPageTest.finishStartup();
        return startController.get();
    }

    /** The About screen as a user reaches it: the start screen's menu, then Info. */
    private AboutPageV2 openAbout(StartPage start) {
        start.findViewById(R.id.rightImage).performClick();
        start.popupWindow.getContentView().findViewById(R.id.Button_Info).performClick();
        // The menu click only records the intent and Robolectric does not launch it, so the About
        // activity is built by hand from that same intent, keeping whatever extras it carries.
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The start screen is paused and stopped as it would be when covered, so a later restart
        // in a test runs its return path.
        startController.pause().stop();
        AboutPageV2 about = Robolectric.buildActivity(AboutPageV2.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return about;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
     * callers only ask for visible positions or scroll there first.
     */
    private static BaseLevelItem cell(StartPage start, int position) {
        return (BaseLevelItem) start.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling after the click lets the panel's posted work finish before the caller looks up views
     * inside the panel.
     */
    private static void openSettings(AboutPageV2 about) {
        about.findViewById(R.id.about_content_button_settings).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first link of a text where it is drawn. */
    private static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        // The offset is one past the first link's start, so the point lands inside the link rather
        // than on its left edge.
        int offset = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]) + 1;
        // Layout coordinates are shifted by the total padding to become view coordinates; the y
        // value is one pixel below the line top so it falls inside the line rather than on its
        // boundary.
        float x = view.getTotalPaddingLeft() + view.getLayout().getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + view.getLayout().getLineTop(view.getLayout().getLineForOffset(offset)) + 1;
        long now = SystemClock.uptimeMillis();
        // A press and a release 50 ms apart at one point, so the text view sees a tap on the link
        // and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so successive calls read
     * the started intents in order and each intent is checked only once.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idling first lets a dialog shown by posted work appear before ShadowDialog is asked for the
     * latest one.
     */
    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * which is one of the DialogInterface.BUTTON_ constants; idling afterwards lets the button's
     * handler finish before the caller asserts.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aboutScreenLinksStartTheirIntents() throws Exception {
        AboutPageV2 about = openAbout(startScreen());
        about.findViewById(R.id.about_header_button_google_play).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", next(about).getDataString());
        about.findViewById(R.id.about_content_policy).performClick();
        assertEquals(PRIVACY, next(about).getDataString());

        // Inside the settings panel, link 2 is expected to open a web page with ACTION_VIEW, and
        // link 4 to start an email with ACTION_SENDTO.
        openSettings(about);
        tapLink(about.findViewById(R.id.settings_link_2));
        Intent page = next(about);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://support.google.com/admob/answer/9012903?hl=ru", page.getDataString());
        tapLink(about.findViewById(R.id.settings_link_4));
        Intent mail = next(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
    }

    @Test
    public void settingsPanelOpensAndBackClosesItBeforeLeaving() throws Exception {
        AboutPageV2 about = openAbout(startScreen());
        View panel = about.findViewById(R.id.about_content_settings);
        assertEquals(View.GONE, panel.getVisibility());
        openSettings(about);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // While the settings panel is open, back only hides it and the activity stays; only the
        // icon click finishes the screen.
        about.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(about.isFinishing());
        about.findViewById(R.id.about_icon).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void personalisedAdsSwitchStoresTheNonPersonalisedFlag() throws Exception {
        AboutPageV2 about = openAbout(startScreen());
        openSettings(about);
        SwitchCompat toggle = about.findViewById(R.id.settings_personalization_switch);
        // The switch starts checked, and each click sets npaFlag to the opposite of the switch,
        // storing "cNPA" as "Y" or "N" to match.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertTrue(FlagHolder.npaFlag);
        assertEquals("Y", Analytics.getInstance(about).store.getString("cNPA"));
        toggle.performClick();
        assertFalse(FlagHolder.npaFlag);
        assertEquals("N", Analytics.getInstance(about).store.getString("cNPA"));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void deleteDataDialogClearsProgressAndTheStartScreenScrollsUp() throws Exception {
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        // Stored state 1 for level 4 is expected to show as cell state 3 once the grid is built.
        analytics.store.setState(4, 1);
        StartPage start = startScreen();
        assertEquals(3, cell(start, 4).state);
        // The small-screen qualifier keeps all cells from fitting at once, and scrolling by the
        // cell's top brings position 4 to the top; the start screen is then stopped inside
        // openAbout, so "LLI" is expected to be non-zero.
        start.recyclerView.scrollBy(0, cell(start, 4).getTop());
        AboutPageV2 about = openAbout(start);
        assertNotEquals("0", analytics.store.getString("LLI"));
        openSettings(about);

        about.findViewById(R.id.settings_choose_proxy).performClick();
        // Declining the dialog must leave both the level state and "LLI" as they were.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, analytics.store.getState(4));

        about.findViewById(R.id.settings_choose_proxy).performClick();
        // Accepting resets the stored state of level 4 to 0 and "LLI" to "0".
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, analytics.store.getState(4));
        assertEquals("0", analytics.store.getString("LLI"));

        // Restarting the start screen runs its return path; the 100 ms idle lets any posted scroll
        // happen before the checks that the grid is back at the top, cell 4 is refreshed and
        // scrollerMode is off.
        startController.restart().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, ((GridLayoutManager) start.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(0, cell(start, 4).state);
        assertFalse(FlagHolder.scrollerMode);
    }

    @Test
    public void otherRequestDialogWritesToTheDeveloper() throws Exception {
        AboutPageV2 about = openAbout(startScreen());
        openSettings(about);
        about.findViewById(R.id.settings_test_connection).performClick();
        // The positive button of this dialog starts the same mail intent as the settings link.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent mail = next(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
    }

    @Test
    public void otherAppsCardsOpenTheirStorePagesAndBackLeaves() {
        // Built directly, with no start screen, since this page needs no startup state; three
        // cards are expected, and the second one opens its own store page.
        OtherAppsPage page = Robolectric.buildActivity(OtherAppsPage.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        View card = list.getChildAt(1);
        assertEquals("Филворды", ((TextView) card.findViewById(R.id.itemTitle)).getText().toString());
        card.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.solmevel.fillwords", next(page).getDataString());

        // clickArea acts as the back control and finishes the page.
        page.findViewById(R.id.clickArea).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void olderAboutScreenOpensPolicyAndContactAndGoesBack() {
        // The older about screen has no startup dependency, so it is built directly.
        AboutGamePage page = Robolectric.buildActivity(AboutGamePage.class).setup().get();
        page.findViewById(R.id.about_game_user_policy).performClick();
        assertEquals(PRIVACY, next(page).getDataString());
        page.findViewById(R.id.about_game_contact_us).performClick();
        assertEquals("mailto:support@studio.example", next(page).getDataString());
        page.findViewById(R.id.hac_back_arrow).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void olderAdSettingsScreenSwitchStoresTheFlagAndLinksOpen() {
        AdSettingsPage page = Robolectric.buildActivity(AdSettingsPage.class).setup().get();
        Switch toggle = page.findViewById(R.id.personalized_ads_switch);
        // The initial switch state is read rather than assumed, because FlagHolder.npaFlag is
        // static and may hold any value here; the switch must start as its inverse.
        boolean personalised = toggle.isChecked();
        assertEquals(!FlagHolder.npaFlag, personalised);
        toggle.performClick();
        // After one click, the flag equals the switch's old state and "cNPA" follows it.
        assertEquals(personalised, FlagHolder.npaFlag);
        assertEquals(personalised ? "Y" : "N", Analytics.getInstance(page).store.getString("cNPA"));

        page.findViewById(R.id.ad_settings_ad_providers).performClick();
        assertEquals("http://support.google.com/admob/answer/9012903?hl=ru", next(page).getDataString());
        page.findViewById(R.id.hac_back_arrow).performClick();
        assertTrue(page.isFinishing());
    }
}
