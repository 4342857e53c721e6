/*
 * A custom ViewGroup that measures and positions every child of the about screen by hand. The
 * children are a header with an icon and a name, an application card with a logo and three
 * right-aligned text lines, two framed button columns with separators and trailing accessories, a
 * settings panel, and a bottom policy link. initViews looks up and styles the children once, on
 * the first call from onMeasure, onLayout or onClick. onMeasure re-measures only when the offered
 * size changes and stores padding, margin and contentWidth for onLayout to read. Button and link
 * clicks open pages or the settings panel, and showConsentForm shows the consent prompt.
 */
package com.solmevel.crossword.AboutSettings;

import util.DensityUtil;

import common.FlagHolder;
import common.FontCache;

import app.support.McpManager;

import links.LinkHandler;
import links.LinkListener;

import listeners.ToggleListener;

import app.consent.text.ConsentTextBuilder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import links.AdCtaClicker;

import com.solmevel.crossword.R;

import time.TimeSource;

import app.consent.ConsentManager;

import sections.ClickAction;
import sections.SectionToggle;
import sections.ViewIds;

import androidx.core.content.res.ResourcesCompat;

public class AboutPageV2Layout extends ViewGroup implements View.OnClickListener, LinkListener {
    /**
     * initViews reads these six id arrays index by index into the view arrays of matching name, so
     * each array must be at least as long as its view array. Accessory i belongs to button i of
     * the same column.
     */
    public final static int[] firstButtonIds = {
            R.id.about_header_button_google_play,
            R.id.about_header_button_home
    };
    public final static int[] secondButtonIds = {
            R.id.about_content_button_privacy,
            R.id.about_content_button_settings,
            R.id.about_content_button_licenses
    };
    public final static int[] firstSeparatorIds = {
            R.id.about_header_separator,
    };
    public final static int[] secondSeparatorIds = {
            R.id.about_content_separator_second,
            R.id.about_content_separator_third
    };
    public final static int[] firstAccessoryIds = {
            R.id.about_header_button_google_play_image,
            R.id.about_header_button_home_image,
    };
    public final static int[] secondAccessoryIds = {
            R.id.about_content_button_privacy_image,
            R.id.about_content_button_settings_image,
            R.id.about_content_button_licenses_image
    };

    /**
     * The density helper and ads availability are read once here. adsAvailable is not refreshed
     * later, so initViews hides the ad rows based on the value at construction.
     */
    public AboutPageV2Layout(Context context, AttributeSet atts) {
        super(context, atts);
        density = DensityUtil.get(context);
        adsAvailable = McpManager.isEnabled();
    }

    public AppCompatActivity activity = null;

    /**
     * Two back-press callbacks built on this view. expandCallback is enabled when the settings
     * panel opens, and collapseCallback is handed to the consent prompt in showConsentForm.
     */
    public final SectionToggle expandCallback = new SectionToggle(this, 0);
    public final SectionToggle collapseCallback = new SectionToggle(this, 1);

    /**
     * Size seen by the last measure pass. -1 can never equal a real size, so the first onMeasure
     * always measures every child.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    // UI components
    public View headerView = null;
    public View nameView = null;
    public View iconView = null;
    public View cardView = null;
    public View firstGroupView = null;
    public View secondGroupView = null;
    public ImageView logoImage = null;
    public TextView titleText = null;
    public TextView subtitleText = null;
    public TextView footerText = null;
    public View settingsPanel = null;
    public TextView policyLink = null;
    public final AppCompatButton[] firstButtons = new AppCompatButton[2];
    public final AppCompatButton[] secondButtons = new AppCompatButton[3];
    public final View[] firstSeparators = new View[1];
    public final View[] secondSeparators = new View[2];
    public final View[] firstAccessories = new View[2];
    public final View[] secondAccessories = new View[3];
    // Variables
    public int padding = 0;
    /**
     * onMeasure sets margin and padding together to 16dp. contentWidth is the centered column
     * width that onLayout reads.
     */
    public int margin = 0;
    public int contentWidth = 0;
    public final ToggleListener switchListener = new ToggleListener(5 ,this);
    /**
     * Field initializers run after super(context, atts), so getContext() already returns a context
     * here. This view is passed as the LinkListener, and initViews sets this handler as the
     * movement method on each settings link.
     */
    public final LinkHandler movementMethod = new LinkHandler(getContext(), this);
    // Ads
    public boolean adsAvailable;
    // Other
    public final DensityUtil density;

    /**
     * Places an already measured view horizontally centered within width with its top at y, and
     * returns its bottom so calls can be chained to stack views. For example, width 1080, child
     * 1016x100 and y 500 give left 32 and bottom 600.
     */
    public static int layoutCentered(View view, int width, int y) {
        int childWidth = view.getMeasuredWidth();
        int childHeight = view.getMeasuredHeight();
        int left = (width - childWidth) / 2;
        int top = y;
        int right = left + childWidth;
        int bottom = top + childHeight;
        view.layout(left, top, right, bottom);
        return bottom;
    }

    /**
     * Stacks buttons top-down from y, putting separator i right under button i while one exists,
     * so n buttons with n-1 separators get none after the last. Returns the bottom of the last
     * placed view. Every accessory uses the size of accessories[0], so the array needs at least
     * buttons.length entries.
     */
    public static int layoutButtonColumn(
            @NonNull AppCompatButton[] buttons,
            @NonNull View[] separators,
            @NonNull View[] accessories,
            View buttonsView, int parentWidth, int y
    ) {
        int accessoryWidth = accessories[0].getMeasuredWidth();
        int accessoryHeight = accessories[0].getMeasuredHeight();
        // The group view sits behind its buttons, so y does not advance here.
        layoutCentered(buttonsView, parentWidth, y);
        for (int i = 0; i < buttons.length; ++i) {
            AppCompatButton button = buttons[i];
            y = layoutCentered(button, parentWidth, y);
            if (i < separators.length) y = layoutCentered(separators[i], parentWidth, y);
            // Centers the accessory vertically on its button and right-aligns it to the button's
            // edge. For example, a 100px button and a 76px accessory give a 12px offset from the
            // button top.
            int accessoryTop = button.getTop() + (button.getMeasuredHeight() - accessoryHeight) / 2;
            int accessoryBottom = accessoryTop + accessoryHeight;
            int accessoryRight = button.getRight();
            int accessoryLeft = accessoryRight - accessoryWidth;
            accessories[i].layout(accessoryLeft, accessoryTop, accessoryRight, accessoryBottom);
        }
        return y;
    }

    /**
     * Measures each button and separator with the shared specs, then sizes the group view to
     * exactly their summed heights. That sizing lets layoutButtonColumn draw the group behind the
     * column at the column's own top.
     */
    public static void measureButtonColumn(
            @NonNull AppCompatButton[] buttons, int buttonWidthSpec, int buttonHeightSpec,
            @NonNull View[] separators, int separatorWidthSpec, int separatorHeightSpec,
            @NonNull View buttonsView, int columnWidthSpec
    ) {
        int totalHeight = 0;
        for (AppCompatButton button : buttons) {
            button.measure(buttonWidthSpec, buttonHeightSpec);
            totalHeight += button.getMeasuredHeight();
        }
        for (View separator : separators) {
            separator.measure(separatorWidthSpec, separatorHeightSpec);
            totalHeight += separator.getMeasuredHeight();
        }
        int columnHeightSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
        buttonsView.measure(columnWidthSpec, columnHeightSpec);
    }

    /**
     * Each of the five column buttons maps by id to one action: four open fixed external pages
     * through AdCtaClicker, and the settings button shows the settings panel. Any other id is
     * ignored.
     */
    @Override public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.about_header_button_google_play)
            AdCtaClicker.openLink(getContext(), "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        else if (id == R.id.about_header_button_home)
            AdCtaClicker.openLink(getContext(), "https://studio.example");
        else if (id == R.id.about_content_button_privacy)
            AdCtaClicker.openLink(getContext(), "https://studio.example/app_policies/privacy_policy.html?hl=ru");
        else if (id == R.id.about_content_button_settings) {
            // Views may not be bound yet if a click arrives first, and initViews does nothing once
            // they are. Enabling expandCallback routes the next back press to that callback.
            initViews();
            settingsPanel.setVisibility(View.VISIBLE);
            expandCallback.setEnabled(true);
        } else if (id == R.id.about_content_button_licenses)
            AdCtaClicker.openLink(getContext(), "https://studio.example/license_compliance?hl=ru");
    }

    /**
     * Uses only sizes stored by onMeasure, so a measure pass at the current size must come first.
     * Positions are relative to this view, hence parentWidth is right minus left.
     */
    @Override public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        initViews();

        int parentWidth = right - left;
        // Header
        int headerHeight = headerView.getMeasuredHeight();
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerHeight);
        // The same offset is used for left and top, so the icon sits as far from the left edge as
        // from the header top. For example, header 112 and icon 80 give a 16px inset.
        int iconTop = (headerHeight - density.iconSize) / 2;
        iconView.layout(iconTop, iconTop, iconTop + density.iconSize, iconTop + density.iconSize);
        int nameTop = (headerHeight - density.nameHeight) / 2;
        int nameLeft = iconView.getRight();
        nameView.layout(nameLeft, nameTop, nameLeft + density.nameWidth, nameTop + density.nameHeight);
        // Content
        int contentLeft = (parentWidth - contentWidth) / 2;
        int settingsTop = headerHeight;
        int settingsHeight = settingsPanel.getMeasuredHeight();
        // The settings panel starts right under the header. It is measured to the full remaining
        // height, so it covers the card and buttons below it.
        settingsPanel.layout(
                contentLeft, settingsTop,
                contentLeft + settingsPanel.getMeasuredWidth(), settingsTop + settingsHeight
        );
        int cardTop = headerHeight + (int)(density.scale * 24);
        // Application card
        int cardLeft = (parentWidth - contentWidth) / 2;
        // The card is inset by padding from the column edge and the logo by a further margin
        // inside it, matching the widths subtracted in onMeasure.
        int logoLeft = padding + cardLeft + margin;
        int logoImageWidth = logoImage.getMeasuredWidth();
        int logoImageHeight = logoImage.getMeasuredHeight();
        cardView.layout(
                cardLeft + padding, cardTop,
                cardLeft + padding + cardView.getMeasuredWidth(), cardTop + cardView.getMeasuredHeight()
        );
        logoImage.layout(
                logoLeft, cardTop + margin,
                logoLeft + logoImageWidth, cardTop + margin + logoImageHeight
        );
        // The right inner edge of the card, at column left plus contentWidth minus padding and
        // margin. The three text lines are right-aligned here and stacked without gaps.
        int sectionRight = (parentWidth - contentWidth) / 2 + contentWidth - padding - margin;
        // - Title text
        int titleTop = cardTop + margin;
        int titleRight = sectionRight;
        int titleLeft = titleRight - titleText.getMeasuredWidth();
        int titleBottom = titleTop + titleText.getMeasuredHeight();
        titleText.layout(titleLeft, titleTop, titleRight, titleBottom);
        // - Subtitle text
        int subtitleTop = titleBottom;
        int subtitleRight = sectionRight;
        int subtitleLeft = subtitleRight - subtitleText.getMeasuredWidth();
        int subtitleBottom = subtitleTop + subtitleText.getMeasuredHeight();
        subtitleText.layout(subtitleLeft, subtitleTop, subtitleRight, subtitleBottom);
        // - Footer text
        int footerTop = subtitleBottom;
        int footerRight = sectionRight;
        int footerLeft = footerRight - footerText.getMeasuredWidth();
        int footerBottom = footerTop + footerText.getMeasuredHeight();
        footerText.layout(footerLeft, footerTop, footerRight, footerBottom);
        // The first group starts 16dp below the card bottom, and the second starts 16dp below the
        // first group's last view.
        int firstGroupTop = cardView.getBottom() + (int)(density.scale * 16);
        // Buttons
        int firstButtonGroupBottom = layoutButtonColumn(
                firstButtons, firstSeparators, firstAccessories, firstGroupView, parentWidth, firstGroupTop
        );

        int secondGroupTop = firstButtonGroupBottom + (int)(density.scale * 16);
        layoutButtonColumn(
                secondButtons, secondSeparators, secondAccessories, secondGroupView, parentWidth, secondGroupTop
        );
        // Link text at the bottom
        int policyTextTop = bottom - top - (int)(density.scale * 20) - policyLink.getMeasuredHeight();
        int policyTextLeft = (parentWidth - policyLink.getMeasuredWidth()) / 2;
        int policyTextRight = policyTextLeft + policyLink.getMeasuredWidth();
        int policyTextBottom = policyTextTop + policyLink.getMeasuredHeight();
        policyLink.layout(policyTextLeft, policyTextTop, policyTextRight, policyTextBottom);
    }

    /**
     * Each check passes when the clicked url is a prefix of the fixed address in that branch.
     * Checks run in order and the first match wins, and a url matching none does nothing.
     */
    @Override public final void onLinkClicked(String url) {
        if ("https://studio.example/contact".startsWith(url))
            AdCtaClicker.contactSupport(getContext());
        else if ("https://studio.example/privacy_policy".startsWith(url))
            AdCtaClicker.openLink(getContext(), "https://studio.example/app_policies/privacy_policy.html?hl=ru");
        else if ("https://studio.example/ad_technology".startsWith(url))
            AdCtaClicker.openLink(getContext(), "https://support.google.com/admob/answer/9012903?hl=ru");
        else if ("https://studio.example/app_info".startsWith(url))
            AdCtaClicker.openLink(getContext(), "https://policies.google.com/technologies/partner-sites?hl=ru");
    }

    /**
     * Children are measured only when the offered size changes. A repeat pass at the same size
     * reuses their earlier measurements and the cached dimensions.
     */
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initViews();

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (lastWidth != parentWidth || lastHeight != parentHeight) {
            lastWidth = parentWidth;
            lastHeight = parentHeight;

            // Refreshed before any size below is read, since iconSize, nameWidth, nameHeight and
            // headerHeight all come from density.
            density.update(getContext(), parentWidth, parentHeight);

            margin = padding = (int)(density.scale * 16);
            // Portrait or short screens use 80% of the width, but at least the smaller of the
            // width and 700dp; wider landscape screens use a column as wide as the height. At
            // scale 2, 1080x1920 gives max(864, 1080)=1080, 1920x1080 gives max(1536, 1400)=1536,
            // and 2560x1600 gives 1600.
            if (parentWidth <= parentHeight || parentHeight <= density.scale * 590) {
                contentWidth = Math.max((int)(parentWidth * 0.8f), Math.min(parentWidth, (int)(density.scale * 700)));
            } else {
                contentWidth = parentHeight;
            }

            int iconSpec = MeasureSpec.makeMeasureSpec(density.iconSize, MeasureSpec.EXACTLY);
            iconView.measure(iconSpec, iconSpec);
            nameView.measure(
                    MeasureSpec.makeMeasureSpec(density.nameWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(density.nameHeight, MeasureSpec.EXACTLY)
            );

            headerView.measure(
                    MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(density.headerHeight, MeasureSpec.EXACTLY)
            );

            // The logo is 75dp, or 92dp on columns wider than 599dp. At scale 2 with contentWidth
            // 1080, which is under 1198, it stays 150px.
            int logoWidth = (int)(75 * density.scale);
            if (contentWidth > 599 * density.scale) logoWidth = (int)(92 * density.scale);

            // The text width leaves room for padding and margin on both sides plus the logo, so at
            // scale 2 it is 1080 - 128 - 150 = 802.
            int contentTextWidth = contentWidth - (margin + padding) * 2 - logoWidth;

            // The exact width makes the lines wrap at contentTextWidth, while the height is only
            // capped at contentWidth.
            titleText.measure(
                    MeasureSpec.makeMeasureSpec(contentTextWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST)
            );
            subtitleText.measure(
                    MeasureSpec.makeMeasureSpec(contentTextWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST)
            );
            footerText.measure(
                    MeasureSpec.makeMeasureSpec(contentTextWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST)
            );

            int logoImageSpec = MeasureSpec.makeMeasureSpec(logoWidth, MeasureSpec.EXACTLY);
            logoImage.measure(logoImageSpec, logoImageSpec);
            int contentSectionHeight = logoWidth;
            int textSectionHeight =
                    titleText.getMeasuredHeight() +
                    subtitleText.getMeasuredHeight() +
                    footerText.getMeasuredHeight();
            // The card is tall enough for whichever is taller, the logo square or the three
            // stacked lines, plus a margin above and below.
            int cardHeight = Math.max(contentSectionHeight, textSectionHeight) + 2 * margin;
            int cardWidth = contentWidth - 2 * padding;
            cardView.measure(
                    MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
            );

            // Buttons
            int groupWidth = contentWidth - 2 * padding;
            // Buttons are narrower than the group by a margin on each side, and separators by one
            // margin in total. At scale 2 with contentWidth 1080, the group is 1016, buttons 952
            // and separators 984.
            int buttonWidthSpec = MeasureSpec.makeMeasureSpec(
                    contentWidth - (margin + padding) * 2,
                    MeasureSpec.EXACTLY
            );

            // AT_MOST lets each button take its natural height, capped at the parent height.
            int buttonHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);

            int separatorWidthSpec = MeasureSpec.makeMeasureSpec(
                    contentWidth - padding * 2 - margin,
                    MeasureSpec.EXACTLY
            );

            // A separator is one density-scaled pixel thick and never thinner than 1px, so scale
            // 0.75 still gives 1.
            int separatorHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(1, (int) density.scale),
                    MeasureSpec.EXACTLY
            );

            int groupWidthSpec = MeasureSpec.makeMeasureSpec(groupWidth, MeasureSpec.EXACTLY);

            // Measure first button group
            measureButtonColumn(
                    firstButtons,
                    buttonWidthSpec,
                    buttonHeightSpec,
                    firstSeparators,
                    separatorWidthSpec,
                    separatorHeightSpec,
                    firstGroupView,
                    groupWidthSpec
            );

            // Measure second button group
            measureButtonColumn(
                    secondButtons,
                    buttonWidthSpec,
                    buttonHeightSpec,
                    secondSeparators,
                    separatorWidthSpec,
                    separatorHeightSpec,
                    secondGroupView,
                    groupWidthSpec
            );

            // Measure button accessories
            int accessoryWidth = (int)(density.scale * 38 * 43 / 128);
            // Accessories are 38dp tall and 38*43/128 dp wide, so at scale 2 that is 76 by 25,
            // with 25.53 truncated.
            int accessoryHeight = (int)(38 * density.scale);
            int accessoryWidthSpec = MeasureSpec.makeMeasureSpec(accessoryWidth, MeasureSpec.EXACTLY);
            int accessoryHeightSpec = MeasureSpec.makeMeasureSpec(accessoryHeight, MeasureSpec.EXACTLY);

            // Every accessory gets the same exact size, which layoutButtonColumn relies on when it
            // reads only accessories[0].
            for (View accessory : firstAccessories)
                accessory.measure(accessoryWidthSpec, accessoryHeightSpec);
            for (View accessory : secondAccessories)
                accessory.measure(accessoryWidthSpec, accessoryHeightSpec);
            // Settings panel
            settingsPanel.measure(
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(parentHeight - headerView.getMeasuredHeight(), MeasureSpec.EXACTLY)
            );
            // Link text at the bottom
            policyLink.measure(
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST)
            );
        }

        // Reports the sizes from the specs whatever their mode. They come from the cache, so an
        // unchanged size skips all child work.
        setMeasuredDimension(lastWidth, lastHeight);
    }

    /**
     * Returns false without showing anything when there is no McpManager instance or its
     * secondaryTask result is null. Otherwise it sets cooldownUntil to 300 past
     * TimeSource.nowSeconds() and shows the prompt in the parent, which must be a ConstraintLayout
     * or the cast throws.
     */
    public final boolean showConsentForm() {
        McpManager mcpManager = McpManager.instance;
        ConsentTextBuilder form = mcpManager != null ? mcpManager.secondaryTask.getResult() : null;
        if (form == null) return false;
        // instance is read again before the write, so the cooldown goes to whichever manager is
        // current at that moment.
        mcpManager = McpManager.instance;
        if (null != mcpManager) mcpManager.cooldownUntil = TimeSource.nowSeconds() + 300;
        ConsentManager.showPrompt(getContext(), collapseCallback, (ConstraintLayout) getParent(), 3, form);
        return true;
    }

    /**
     * Runs its body once, since a non-null headerView marks the views as bound. onMeasure,
     * onLayout and onClick each call it, so whichever runs first does the binding, and every later
     * step assumes the layout contains all the listed ids.
     */
    public final void initViews() {
        if (headerView != null) return;

        // Initialize views
        headerView = findViewById(R.id.about_header);
        nameView = findViewById(R.id.about_name);
        iconView = findViewById(R.id.about_icon);

        cardView = findViewById(R.id.about_content_application);
        firstGroupView = findViewById(R.id.about_header_buttons);
        secondGroupView = findViewById(R.id.about_content_buttons);

        logoImage = findViewById(R.id.about_content_app_logo);
        titleText = findViewById(R.id.about_content_text_1);
        subtitleText = findViewById(R.id.about_content_text_2);
        footerText = findViewById(R.id.about_content_text_3);

        settingsPanel = findViewById(R.id.about_content_settings);

        policyLink = findViewById(R.id.about_content_policy);

        for (int i = 0; i < firstButtons.length; ++i) {
            firstButtons[i] = findViewById(firstButtonIds[i]);
        }
        for (int i = 0; i < secondButtons.length; ++i) {
            secondButtons[i] = findViewById(secondButtonIds[i]);
        }

        firstSeparators[0] = findViewById(firstSeparatorIds[0]);

        for (int i = 0; i < secondSeparators.length; ++i) {
            secondSeparators[i] = findViewById(secondSeparatorIds[i]);
        }

        for (int i = 0; i < firstAccessories.length; ++i) {
            firstAccessories[i] = findViewById(firstAccessoryIds[i]);
        }

        for (int i = 0; i < secondAccessories.length; ++i) {
            secondAccessories[i] = findViewById(secondAccessoryIds[i]);
        }

        Context context = getContext();
        Resources resources = context.getResources();

        // The subtitle is built by formatting one string resource with another as its argument.
        subtitleText.setText(String.format(resources.getString(2131558433), resources.getString(2131558587)));

        FontCache mainFonts = FontCache.get(context);
        Typeface boldFont = mainFonts.bold;
        Typeface mainFont = mainFonts.typeface;

        titleText.setTypeface(boldFont);
        subtitleText.setTypeface(boldFont);
        footerText.setTypeface(boldFont);

        policyLink.setTypeface(mainFont);
        // OR keeps the existing paint flags and adds underline.
        policyLink.setPaintFlags(policyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        for (AppCompatButton button : firstButtons) {
            button.setTypeface(boldFont);
        }

        for (AppCompatButton button : secondButtons) {
            button.setTypeface(boldFont);
        }

        // Initialize settings
        View settings = settingsPanel;
        boolean showAds = adsAvailable;

        FontCache fonts = FontCache.get(settings.getContext());
        Typeface smallFont = fonts.typeface;
        Typeface bigFont = fonts.bold;
        // Fixed counts are used: four titles, four texts, five links and later four ad rows, so
        // each ViewIds array needs at least that many entries. Titles get the regular typeface and
        // texts the bold one.
        for (int i = 0; i < 4; ++i) ((TextView)settings.findViewById(ViewIds.titleIds[i])).setTypeface(smallFont);
        for (int i = 0; i < 4; ++i) ((TextView)settings.findViewById(ViewIds.textIds[i])).setTypeface(bigFont);
        for (int i = 0; i < 5; ++i) {
            TextView link = settings.findViewById(ViewIds.linkIds[i]);
            link.setTypeface(bigFont);
            link.setLinksClickable(true);
            link.setMovementMethod(movementMethod);
        }
        // Settings buttons get ClickAction codes 2 to 4, and the icon and policy link below get 0
        // and 1, each pairing this view with one action code.
        AppCompatButton button = settings.findViewById(R.id.settings_choose_proxy);
        button.setOnClickListener(new ClickAction(this, 2));
        button.setTypeface(bigFont);
        button = settings.findViewById(R.id.settings_test_connection);
        button.setOnClickListener(new ClickAction(this, 3));
        button.setTypeface(bigFont);
        button = settings.findViewById(R.id.settings_view_consent);
        button.setOnClickListener(new ClickAction(this, 4));
        button.setTypeface(bigFont);

        SwitchCompat personalVersionSwitch = settings.findViewById(R.id.settings_personalization_switch);
        // The switch shows checked when FlagHolder.npaFlag is false, and its later changes go to
        // switchListener.
        personalVersionSwitch.setChecked(!FlagHolder.npaFlag);
        personalVersionSwitch.setOnCheckedChangeListener(switchListener);

        // Without ads, the four ad-related rows are set to GONE rather than merely hidden, so they
        // take no space.
        if (!showAds) for (int i = 0; i < 4; ++i) settings.findViewById(ViewIds.adIds[i]).setVisibility(View.GONE);

        // Setup click listeners
        iconView.setOnClickListener(new ClickAction(this, 0));
        policyLink.setOnClickListener(new ClickAction(this, 1));

        // Setup button click listeners
        for (AppCompatButton b : firstButtons) {
            b.setOnClickListener(this);
        }
        for (AppCompatButton b : secondButtons) {
            b.setOnClickListener(this);
        }

        // The logo drawable is requested for 640 dpi whatever the screen density, with no theme.
        logoImage.setImageDrawable(ResourcesCompat.getDrawableForDensity(
                getResources(),
                2131492864,
                640,
                null
        ));
    }
}
