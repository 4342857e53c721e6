/*
 * Lays out an end-of-game screen as a custom ViewGroup with four arrangements: mode 2, mode 3, and
 * for any other mode a lost or a won variant picked by the lost flag. onMeasure runs findViews
 * while leftIcon is still null, refreshes density, and re-measures children only when the spec
 * size differs from the cached lastWidth/lastHeight. onLayout then reads those measured sizes and
 * places each child horizontally centered. It stacks them top to bottom and hands a share of the
 * leftover height to gaps above the title and the buttons. setMode and setLost should be called
 * before the first measure, because findViews applies the mode-specific images and texts only
 * once.
 */
package com.solmevel.crossword.Layouts;

import util.DensityUtil;
import ui.LayoutView;
import common.FontCache;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.AppTask;

import com.solmevel.crossword.R;

public class GameEndLayout extends ViewGroup implements LayoutView {
    /**
     * Supplies scale and pixel sizes (icon size, padding, title size, center icon size, reserved
     * height); onMeasure refreshes it, so layout reads the values from the last measure.
     */
    public final DensityUtil density;
    /**
     * Only 2 and 3 select dedicated branches; every other value, including the default 1, falls
     * through to the lost/won branches.
     */
    public int mode = 1;
    public boolean lost = false;
    /**
     * Starts at -1, which no MeasureSpec size can equal, so the first onMeasure always measures
     * the children.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    /**
     * Besides the view itself, a null here is how onMeasure and onLayout decide that findViews has
     * not run yet.
     */
    public ImageView leftIcon = null;
    public ImageView rightIcon = null;
    public ImageView centerIcon = null;
    public TextView title = null;
    public Button rateButton = null;
    public Button altButton = null;
    public TextView skipText = null;

    // Mode 2 Views
    public ImageView modeTwoImage = null;
    /**
     * Looked up once and reused in findViews as modeThreeText, so mode 2 and mode 3 style the same
     * TextView.
     */
    public TextView modeTwoText = null;

    // Mode 3 Views
    public ImageView modeThreeImage = null;
    /**
     * The only mode-3 view with its own id besides modeThreeTitle; the image and text fields are
     * aliases assigned in findViews.
     */
    public ImageView modeThreeBottomImage = null;
    public TextView modeThreeText = null;
    public TextView modeThreeTitle = null;

    /**
     * Inflation constructor; density is fetched here, before any measure pass calls update on it.
     */
    public GameEndLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = DensityUtil.get(getContext());
    }

    @Override
    public final void attach(AppTask activity) {
    }

    /**
     * Only stored; onMeasure and onLayout read it to choose between the lost and won branches when
     * mode is neither 2 nor 3.
     */
    @Override
    public final void setLost(boolean lost) {
        this.lost = lost;
    }

    @Override
    public final View asView() {
        return this;
    }

    /**
     * Only stored; the images and texts that depend on mode are set in findViews, so a later
     * change affects just which measure and layout branch runs.
     */
    @Override
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Resolves children by id, applies the cached book and bold typefaces, then does mode-specific
     * setup; fonts are null-guarded, but the mode 2 and mode 3 setup dereferences its views
     * directly, so those ids must exist in the inflated layout for that mode.
     */
    public final void findViews() {
        leftIcon = findViewById(R.id.LeftIcon);
        rightIcon = findViewById(R.id.SettingsIcon);
        centerIcon = findViewById(R.id.CenterIcon);
        title = findViewById(R.id.Title);
        rateButton = findViewById(R.id.RateButton);
        altButton = findViewById(R.id.AltButton);
        skipText = findViewById(R.id.SkipText);

        // modeTwoImage and modeThreeImage are the same view as centerIcon, so setting their image
        // replaces what centerIcon shows.
        modeTwoImage = centerIcon;
        modeTwoText = findViewById(R.id.ModeTwoText);

        modeThreeImage = centerIcon;
        modeThreeText = modeTwoText;
        modeThreeTitle = findViewById(R.id.ModeThreeTitle);
        modeThreeBottomImage = findViewById(R.id.ModeThreeBottomImage);

        // Apply Fonts
        FontCache fontCache = FontCache.get(getContext());
        Typeface fontBook = fontCache.typeface;
        Typeface fontBold = fontCache.bold;

        if (title != null) title.setTypeface(fontBold);
        if (modeTwoText != null) modeTwoText.setTypeface(fontBook);
        if (rateButton != null) rateButton.setTypeface(fontBold);
        if (altButton != null) altButton.setTypeface(fontBold);
        if (skipText != null) {
            skipText.setTypeface(fontBook);
            // ORs the underline flag into the existing flags so other paint flags on the skip text
            // are kept.
            skipText.setPaintFlags(skipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        // Mode Specific Setup
        if (mode == 2) {
            modeTwoImage.setImageResource(R.drawable.mode_two_image);
            // Sizes in dip scale with screen density, unlike the title, which measureTitle sets in
            // pixels.
            modeTwoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            rateButton.setText("Оценить");
            skipText.setText("Пропустить");
        } else if (mode == 3) {
            modeThreeImage.setImageResource(R.drawable.mode_three_image);
            modeThreeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            modeThreeText.setText("Другая наша игра:");
            modeThreeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            modeThreeTitle.setText("Сканворды");
            modeThreeTitle.setTypeface(fontBold);
            modeThreeBottomImage.setImageResource(R.drawable.skanvordy_image);
        }
    }

    /**
     * Must run after rateButton is laid out, because its top is 20dp below rateButton's bottom;
     * e.g. scale 2 and button bottom 900 give top 940, and width 1080 with skip width 200 gives
     * left 440.
     */
    public final void layoutSkipText(int width) {
        int skipWidth = skipText.getMeasuredWidth();
        int skipLeft = (width - skipWidth) / 2;
        int skipTop = (int) (20 * density.scale + rateButton.getBottom());
        skipText.layout(skipLeft, skipTop, skipLeft + skipWidth, skipTop + skipText.getMeasuredHeight());
    }

    /**
     * Places the two corner icons inset by iconPadding; e.g. width 1080, iconSize 96 and padding
     * 24 put the right icon at 960..1056 and the left at 24..120.
     */
    public final void layoutIcons(int width) {
        int iconSize = density.iconSize;
        int padding = density.iconPadding;

        leftIcon.layout(padding, padding, padding + iconSize, padding + iconSize);
        int rightLeft = width - iconSize - padding;
        rightIcon.layout(rightLeft, padding, rightLeft + iconSize, padding + iconSize);
    }

    /**
     * AT_MOST lets the skip text take its natural size, capped at the full width and 52dp of
     * height.
     */
    public final void measureSkipText(int width) {
        skipText.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec((int) (52 * density.scale), MeasureSpec.AT_MOST)
        );
    }

    /**
     * Estimates the bold title width as characters × 0.57 × size and shrinks the size in
     * proportion when that exceeds 78% of the width; e.g. 20 characters at 60px give 684, width
     * 720 allows 561.6, so size becomes about 49.3px.
     */
    public final void measureTitle(int width) {
        float titleSize = density.titleTextSize;
        float estimateBoldWidth = title.getText().length() * 0.57f * titleSize;
        float maxWidth = width * 0.78f;
        if (estimateBoldWidth > maxWidth) {
            float scale = maxWidth / estimateBoldWidth;
            titleSize *= scale;
        }
        // Set in pixels because density.titleTextSize is already a pixel value.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        title.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (128 * density.scale), MeasureSpec.AT_MOST)
        );
    }

    /**
     * Forces both corner icons to an iconSize square, matching the rectangles layoutIcons gives
     * them.
     */
    public final void measureIcons() {
        leftIcon.measure(
                MeasureSpec.makeMeasureSpec(density.iconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(density.iconSize, MeasureSpec.EXACTLY)
        );
        rightIcon.measure(
                MeasureSpec.makeMeasureSpec(density.iconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(density.iconSize, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Guards the case where layout runs before any measure has looked up the children.
        if (leftIcon == null) findViews();
        // Children take coordinates local to this layout, so the bottom edge becomes the height.
        bottom -= top;
        top = 0;

        if (mode == 2) {
            // Vertical Layout for Mode 2
            int width = right - left;
            layoutIcons(width);

            // currentTop sums the stacked natural heights (icon row, title plus 16dp, image, text)
            // to find how much room is left over.
            int currentTop = density.iconPadding + density.iconSize;

            // Title
            int titleH = title.getMeasuredHeight();
            currentTop += titleH + (int) (16 * density.scale);

            // Image
            int imageH = modeTwoImage.getMeasuredHeight();
            currentTop += imageH;

            // Text
            int textH = modeTwoText.getMeasuredHeight();
            currentTop += textH;

            // Buttons & Skip
            int btnH = rateButton.getMeasuredHeight();
            int skipH = skipText.getMeasuredHeight();
            int totalW = rateButton.getMeasuredWidth();

            // Leftover height after the content, 52dp, the skip text and the button; flex takes
            // 35% of it, truncated, then divided by 2.5. E.g. bottom 2000, currentTop 1200, scale
            // 2, skipH 50, btnH 112 give 534, then 186, then 74px above the title.
            float bottomSpace = bottom - currentTop - 52 * density.scale - skipH - btnH;
            int flex = (int) ((int) (Math.max(0, bottomSpace) * 0.35f) / 2.5f);

            // Layout Title
            int tW = title.getMeasuredWidth();
            int tH = title.getMeasuredHeight();
            int tTop = density.iconPadding + density.iconSize + flex;
            int tLeft = (width - tW) / 2;
            title.layout(tLeft, tTop, tLeft + tW, tTop + tH);

            // Layout Image
            int iW = modeTwoImage.getMeasuredWidth();
            int iH = modeTwoImage.getMeasuredHeight();
            // Reads title.getBottom(), so the title must be laid out before the image; each later
            // child likewise chains off the one above it.
            int iTop = title.getBottom() + (int)(16 * density.scale);
            int iLeft = (width - iW) / 2;
            modeTwoImage.layout(iLeft, iTop, iLeft + iW, iTop + iH);

            // Layout Text
            int txW = modeTwoText.getMeasuredWidth();
            int txH = modeTwoText.getMeasuredHeight();
            int txTop = modeTwoImage.getBottom();
            int txLeft = (width - txW) / 2;
            modeTwoText.layout(txLeft, txTop, txLeft + txW, txTop + txH);

            // Layout Rate Button
            float availH = bottom - modeTwoText.getBottom() - 52 * density.scale - skipH - btnH;
            int flex2 = (int)(Math.max(0, availH) * 0.35f);
            int rLeft = (width - totalW) / 2;
            int rTop = modeTwoText.getBottom() + flex2 + (int)(32 * density.scale);
            rateButton.layout(rLeft, rTop, rLeft + totalW, rTop + btnH);

            // Layout Skip
            layoutSkipText(width);

        } else if (mode == 3) {
            // Vertical Layout for Mode 3
            int width = right - left;
            layoutIcons(width);

            int currentTop = density.iconPadding + density.iconSize;

            // Title
            int titleH = title.getMeasuredHeight();
            // The 60dp is only an estimate used for the leftover calculation; the real gaps laid
            // out below are 24, 20, 8 and 8dp.
            currentTop += titleH + (int) (60 * density.scale);

            // Subtitle Text
            int textH = modeThreeText.getMeasuredHeight();
            currentTop += textH;

            // Image
            int imgH = modeThreeImage.getMeasuredHeight();
            currentTop += imgH;

            // Game Title
            int gTitleH = modeThreeTitle.getMeasuredHeight();
            currentTop += gTitleH;

            // Skanvordy Image
            int skanvordyH = modeThreeBottomImage.getMeasuredHeight();
            currentTop += skanvordyH;

            // Bottom Buttons
            int btnH = rateButton.getMeasuredHeight();
            int skipH = skipText.getMeasuredHeight();
            int totalW = rateButton.getMeasuredWidth();

            float bottomSpace = bottom - currentTop - 20 * density.scale - skipH - btnH;
            // Half of the leftover, truncated, divided by 4, so roughly an eighth of the spare
            // height goes above the title.
            int flex = (int) ((int) (Math.max(0, bottomSpace) * 0.5f) / 4f);

            // Layout Title
            int tW = title.getMeasuredWidth();
            int tH = title.getMeasuredHeight();
            // leftIcon.getBottom() equals padding plus iconSize once layoutIcons has run.
            int tTop = leftIcon.getBottom() + flex;
            int tLeft = (width - tW) / 2;
            title.layout(tLeft, tTop, tLeft + tW, tTop + tH);

            // Layout Text
            int txW = modeThreeText.getMeasuredWidth();
            int txH = modeThreeText.getMeasuredHeight();
            int txTop = title.getBottom() + (int)(24 * density.scale);
            int txLeft = (width - txW) / 2;
            modeThreeText.layout(txLeft, txTop, txLeft + txW, txTop + txH);

            // Layout Image
            int iW = modeThreeImage.getMeasuredWidth();
            int iTop = modeThreeText.getBottom() + (int)(20 * density.scale);
            int iLeft = (width - iW) / 2;
            modeThreeImage.layout(iLeft, iTop, iLeft + iW, iTop + iW); // height follows the measured width

            // Layout Skanvordy Text (ModeThreeTitle)
            int stW = modeThreeTitle.getMeasuredWidth();
            int stH = modeThreeTitle.getMeasuredHeight();
            int stTop = modeThreeImage.getBottom() + (int)(8 * density.scale);
            int stLeft = (width - stW) / 2;
            modeThreeTitle.layout(stLeft, stTop, stLeft + stW, stTop + stH);

            // Layout Skanvordy Image
            int siW = modeThreeBottomImage.getMeasuredWidth();
            int siH = modeThreeBottomImage.getMeasuredHeight();
            int siTop = modeThreeTitle.getBottom() + (int)(8 * density.scale);
            int siLeft = (width - siW) / 2;
            modeThreeBottomImage.layout(siLeft, siTop, siLeft + siW, siTop + siH);

            // Layout Rate Button
            int btnLeft = (width - totalW) / 2;
            float availH = bottom - modeThreeBottomImage.getBottom() - 20 * density.scale - skipH - btnH;
            // Half of the space remaining below the bottom image, after 20dp, the skip text and
            // the button, goes above the rate button.
            int flex2 = (int) (Math.max(0, availH) * 0.5f);
            int btnTop = modeThreeBottomImage.getBottom() + flex2;
            rateButton.layout(btnLeft, btnTop, btnLeft + totalW, btnTop + btnH);

            // Layout Skip
            layoutSkipText(width);

        } else {
            if (lost) {
                // LOST LAYOUT LOGIC
                int width = right - left;
                layoutIcons(width);

                int altH = altButton.getMeasuredHeight();
                int btnH = rateButton.getMeasuredHeight();
                int skipH = skipText.getMeasuredHeight();

                // Height of both buttons, the skip text and the gaps between them
                float buttonsH = skipH + (altH + btnH);
                // 16dp between the two buttons plus 20dp above the skip text plus their heights;
                // e.g. scale 2 with skip 50 and buttons 112 each gives 32 + 40 + 274 = 346.
                int topSpace = (int) (density.scale * 16 + (20 * density.scale + buttonsH));
                // Bottom area takes at least 35% of the height
                int bottomSpace = (int) Math.max((bottom - top) * 0.35f, density.scale * 24 + topSpace);

                // Icon Layout
                int iconH = centerIcon.getMeasuredHeight();
                int textH = title.getMeasuredHeight();
                // The title overlaps the bottom 10% of the icon, so the group height is 90% of the
                // icon plus the title; availSpan is half the gap between the icon row and the
                // bottom area, which centers the group.
                int iconAvail = (int)(iconH * 0.9f + textH);
                int availSpan = Math.max(0, bottom - leftIcon.getBottom() - bottomSpace - iconAvail) / 2;

                // Shifting up by 10% of the icon keeps the centered group's visual center in place
                // after the overlap; the max keeps the icon from rising above the corner icons.
                int iconTop = leftIcon.getBottom() + Math.max(0, availSpan - (int)(iconH * 0.1f));
                // The icon is measured square, so its height also serves as its width.
                int iconLeft = (width - iconH) / 2;
                centerIcon.layout(iconLeft, iconTop, iconLeft + iconH, iconTop + iconH);

                // Text Layout
                int tW = title.getMeasuredWidth();
                int tH = title.getMeasuredHeight();
                int textLeft = (width - tW) / 2;
                // The title starts 10% of the icon's height above the icon's bottom, producing the
                // overlap assumed above.
                int textTop = (int)(centerIcon.getBottom() - centerIcon.getMeasuredHeight() * 0.1f);
                title.layout(textLeft, textTop, textLeft + tW, textTop + tH);

                // Buttons
                int w = rateButton.getMeasuredWidth();
                int h = rateButton.getMeasuredHeight();
                // gap is the bottom area's spare room beyond the button stack; a third of it goes
                // above the first button, e.g. bottom 2000, bottomSpace 700, gap 354 give top 2000
                // - 700 + 116 = 1416.
                int gap = bottomSpace - topSpace;

                int btnLeft = (width - w) / 2;
                int rateTop = bottom - bottomSpace + (int)(gap * 0.33f);

                // altButton sits on top and rateButton 16dp below it, matching the 16dp counted in
                // topSpace; the skip text follows 20dp under rateButton.
                altButton.layout(btnLeft, rateTop, btnLeft + w, rateTop + h);

                int subTop = (int)(altButton.getBottom() + 16 * density.scale);
                // Uses rateButton's measured size for altButton too, since onMeasure gives both
                // the same 90% width and 56dp height.
                rateButton.layout(btnLeft, subTop, btnLeft + w, subTop + h);

                layoutSkipText(width);

            } else {
                // WON LAYOUT LOGIC
                int width = right - left;
                layoutIcons(width);

                int btnH = rateButton.getMeasuredHeight();
                int skipH = skipText.getMeasuredHeight();

                // Height of the button, the skip text and the gap between them
                int topSpace = (int)(20 * density.scale + (skipH + btnH));
                // Bottom area takes at least 35% of the height
                int bottomSpace = (int) Math.max((bottom - top) * 0.35f, density.scale * 24 + topSpace);

                // Icon Layout
                int iconH = centerIcon.getMeasuredHeight();
                int textH = title.getMeasuredHeight();
                int available = (int)(iconH * 0.9f + textH);
                int availSpan = Math.max(0, bottom - leftIcon.getBottom() - bottomSpace - available) / 2;

                // Icon Layout for Won
                int wIconTop = leftIcon.getBottom() + Math.max(0, availSpan - (int)(iconH * 0.1f));
                // Uses density.centerIconSize directly, the same size the won branch of onMeasure
                // measures the icon to.
                int wIconLeft = (width - density.centerIconSize) / 2;
                centerIcon.layout(wIconLeft, wIconTop, wIconLeft + density.centerIconSize, wIconTop + density.centerIconSize);

                // Title
                int tW = title.getMeasuredWidth();
                int tH = title.getMeasuredHeight();
                int tLeft = (width - tW) / 2;
                int tTop = (int)(centerIcon.getBottom() - centerIcon.getMeasuredHeight() * 0.1f);
                title.layout(tLeft, tTop, tLeft + tW, tTop + tH);

                // Button
                int w = rateButton.getMeasuredWidth();
                int h = rateButton.getMeasuredHeight();
                int gap = bottomSpace - topSpace;

                int btnLeft = (width - w) / 2;
                // A third of the spare room in the bottom area goes above the single button, as in
                // the lost branch.
                int btnTop = bottom - bottomSpace + (int)(gap * 0.33f);

                rateButton.layout(btnLeft, btnTop, btnLeft + w, btnTop + h);

                layoutSkipText(width);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (leftIcon == null) findViews();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Force density update
        density.update(getContext(), width, height);

        // Re-measure children only when the size changed
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;

            if (mode == 2) {
                measureIcons();
                measureTitle(width);
                measureSkipText(width);

                // Mode Two Specific
                // modeTwoText
                int textW = (int)(0.8f * width);
                modeTwoText.measure(
                        MeasureSpec.makeMeasureSpec(textW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                );

                // modeTwoImage, 3:2 aspect
                int available = (int)(height * 0.55f) - leftIcon.getMeasuredHeight() - title.getMeasuredHeight() - modeTwoText.getMeasuredHeight();
                float baseSize = Math.min(textW / 3f, available / 2f);
                int imageW = (int)(baseSize * 3);
                int imageH = (int)(baseSize * 2);
                modeTwoImage.measure(
                        MeasureSpec.makeMeasureSpec(imageW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageH, MeasureSpec.EXACTLY)
                );

                // rateButton
                rateButton.measure(
                        MeasureSpec.makeMeasureSpec((int)(width * 0.9f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(56 * density.scale), MeasureSpec.EXACTLY)
                );

            } else if (mode == 3) {
                measureIcons();
                measureTitle(width);
                measureSkipText(width);

                // Mode Three Specific
                modeThreeText.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(128 * density.scale), MeasureSpec.AT_MOST)
                );
                modeThreeTitle.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(128 * density.scale), MeasureSpec.AT_MOST)
                );

                // rateButton
                rateButton.measure(
                        MeasureSpec.makeMeasureSpec((int)(width * 0.9f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(56 * density.scale), MeasureSpec.EXACTLY)
                );

                // images
                double available = height * 0.66 - leftIcon.getMeasuredHeight() - title.getMeasuredHeight() - modeThreeTitle.getMeasuredHeight() - modeThreeText.getMeasuredHeight();
                int imageSpace = (int) (available - 52 * density.scale);
                int imageHeight = (int) (96 * density.scale);
                // The bottom image is 96dp tall unless that would leave under 120dp for the main
                // image, in which case it drops to 80dp.
                if (imageSpace - imageHeight < 120 * density.scale) {
                    imageHeight = (int) (80 * density.scale);
                }
                // The square main image gets what remains, capped at 288dp; e.g. scale 2, height
                // 2000, heights 96, 120, 80, 80 give space 840, bottom height 192, side min(648,
                // 576) = 576.
                int imageSize = Math.min(imageSpace - imageHeight, (int) (288 * density.scale));

                modeThreeImage.measure(
                        MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY)
                );

                // bottom image
                modeThreeBottomImage.measure(
                        MeasureSpec.makeMeasureSpec((int)(imageHeight * 2.584), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY)
                );

            } else {
                if (lost) {
                    // LOST MEASURE
                    measureIcons();
                    measureTitle(width);
                    measureSkipText(width);

                    // Height left for the icon after 200dp, the reserved height and 1.5 title
                    // sizes; the icon side is that or centerIconSize, whichever is smaller.
                    int desired = (int)(height - density.scale * 200 - density.reservedHeight - density.titleTextSize * 1.5f);
                    int imageSide = Math.min(density.centerIconSize, desired);

                    centerIcon.measure(
                            MeasureSpec.makeMeasureSpec(imageSide, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(imageSide, MeasureSpec.EXACTLY)
                    );

                    rateButton.measure(
                            MeasureSpec.makeMeasureSpec((int)(width * 0.9f), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(56 * density.scale), MeasureSpec.EXACTLY)
                    );
                    altButton.measure(
                            MeasureSpec.makeMeasureSpec((int)(width * 0.9f), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(56 * density.scale), MeasureSpec.EXACTLY)
                    );

                } else {
                    // WON MEASURE
                    measureIcons();
                    measureTitle(width);
                    measureSkipText(width);

                    // The won icon always uses the full centerIconSize square.
                    centerIcon.measure(
                            MeasureSpec.makeMeasureSpec(density.centerIconSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(density.centerIconSize, MeasureSpec.EXACTLY)
                    );

                    rateButton.measure(
                            MeasureSpec.makeMeasureSpec((int)(width * 0.9f), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(56 * density.scale), MeasureSpec.EXACTLY)
                    );
                }
            }
        }

        // Reports the spec sizes on every pass, even when the children were not re-measured.
        setMeasuredDimension(width, height);
    }
}
