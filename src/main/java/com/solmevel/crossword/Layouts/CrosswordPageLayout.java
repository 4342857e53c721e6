/*
 * Stacks a crossword screen vertically: a header with three left icons and a right-aligned hint
 * button and title, then the crossword grid, then the question between two side buttons, then the
 * input buttons. A bottom bar is placed over everything below the header. onMeasure refreshes the
 * DensityUtil sizes from the new width and height and measures each child. onLayout then places
 * the children from those measured sizes and the sizes fields, so it depends on a prior measure
 * pass. Child views are looked up by id lazily, on the first measure or layout.
 */
package com.solmevel.crossword.Layouts;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevel.crossword.R;
import com.solmevel.crossword.Views.CrosswordView;
import com.solmevel.crossword.Views.InputButtonsView;
import com.solmevel.crossword.Views.QuestionView;

public class CrosswordPageLayout extends ViewGroup {

    public View header = null;
    public ImageView leftIcon = null,
                     middleIcon = null,
                     rightIcon = null,
                     hintIcon = null;
    public TextView titleText = null;

    public CrosswordView crosswordView = null;
    public QuestionView questionView = null;
    public ImageView bottomLeftIcon = null,
                     bottomRightIcon = null;
    public InputButtonsView inputButtons = null;

    public View bottomBar = null;

    /**
     * Starting at -1 forces the first onMeasure to measure every child; after that, children are
     * remeasured only when the width or height changes.
     */
    public int lastWidth = -1,
               lastHeight = -1;
    /**
     * When true, onMeasure shrinks the header icons and title if the whole header row would not
     * fit the width.
     */
    public boolean isWide = false;

    /**
     * Updated in onMeasure before any child is measured; its heights decide each band of the
     * layout.
     */
    public final DensityUtil sizes;

    public CrosswordPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizes = DensityUtil.getInstance(getContext());
    }

    /**
     * Each id must resolve to a child of the matching type, or the later measure and layout calls
     * fail on null.
     */
    public final void findViews() {
        header = findViewById(R.id.header);
        leftIcon = findViewById(R.id.headerBackIcon);
        middleIcon = findViewById(R.id.headerHelpIcon);
        rightIcon = findViewById(R.id.headerSettingsIcon);
        hintIcon = findViewById(R.id.hintButton);
        titleText = findViewById(R.id.headerTextView);
        crosswordView = findViewById(R.id.crosswordView);
        questionView = findViewById(R.id.questionView);
        bottomLeftIcon = findViewById(R.id.prevWordButton);
        bottomRightIcon = findViewById(R.id.nextWordButton);
        inputButtons = findViewById(R.id.inputButtonsView);
        bottomBar = findViewById(R.id.helpWindow);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (header == null) findViews();

        int width = r-l;
        // The header band is sizes.screenHeight tall, the same height it was measured with.
        int headerHeight = sizes.screenHeight;
        header.layout(0, 0, width, headerHeight);

        // Верхние иконки
        int iconSize = leftIcon.getMeasuredHeight();
        // Centres the icons vertically, e.g. a header of 56 with icons of 51 gives iconPos 2.
        int iconPos = (headerHeight - iconSize) / 2;
        //noinspection SuspiciousNameCombination
        leftIcon.layout(0, iconPos, iconSize, iconPos + iconSize);
        // The three icons sit side by side from the left edge, each iconSize wide.
        middleIcon.layout(iconSize, iconPos, iconSize * 2, iconPos + iconSize);
        rightIcon.layout(iconSize * 2, iconPos, iconSize * 3, iconPos + iconSize);

        // Подсказка
        int hintPos = (headerHeight - hintIcon.getMeasuredHeight()) / 2;
        // Right inset of 14% of the header height, e.g. 56 gives 7. The title and hint button
        // share that right edge and the same measured width.
        int padding = (int) (sizes.screenHeight * 0.14f);
        titleText.layout(width - padding - titleText.getMeasuredWidth(), 0, width - padding, titleText.getMeasuredHeight());
        hintIcon.layout(width - padding - hintIcon.getMeasuredWidth(), hintPos, width - padding, hintPos + hintIcon.getMeasuredHeight());

        // Кроссворд
        crosswordView.layout(0, headerHeight, width, headerHeight + sizes.crosswordHeight);

        // Вопрос и иконки
        int bottomIconSize = bottomLeftIcon.getMeasuredWidth();
        // The footer row starts directly below the crossword.
        int footerPos = headerHeight + sizes.crosswordHeight;
        bottomLeftIcon.layout(0, footerPos, bottomIconSize, footerPos + bottomLeftIcon.getMeasuredHeight());
        // Both side buttons use the left button's height, since they were measured with the same
        // specs.
        bottomRightIcon.layout(width - bottomIconSize, footerPos, width, footerPos + bottomLeftIcon.getMeasuredHeight());
        int questionSize = questionView.getMeasuredWidth();
        // Centres the question horizontally, e.g. width 400 and question 360 give a left edge of
        // 20.
        questionView.layout((width - questionSize) / 2, footerPos, (width - questionSize) / 2 + questionSize, footerPos + sizes.questionHeight);

        // Ввод
        int inputPos = footerPos + sizes.questionHeight;
        inputButtons.layout(0, inputPos, width, inputPos + sizes.inputButtonsHeight);

        // The bottom bar spans from the header's bottom to the layout's bottom, covering the
        // crossword, question and input bands.
        bottomBar.layout(0, headerHeight,width, b - t);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (header == null) findViews();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // With an unchanged size, the previous child measurements are kept and only this view's
        // dimension is set.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;

            // Must run before the children are measured, because every height below is read from
            // sizes.
            sizes.update(getContext(), width, height);

            header.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizes.screenHeight, MeasureSpec.EXACTLY)
            );

            float titleSize = sizes.titleTextSize;
            float iconSize = sizes.screenHeight;
            // A header taller than 60dp shrinks the title and icons by 8%, e.g. density 2 and
            // header 140 give icons of 128.8.
            if (sizes.screenHeight > (60 * sizes.density)) {
                titleSize *= 0.92f;
                iconSize *= 0.92f;
            }
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            // This first pass only finds the title's natural width for the hint button's width.
            titleText.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(sizes.screenHeight, MeasureSpec.AT_MOST)
            );

            // The hint button's width is the title width plus 40% of the icon size.
            int textWidth = (int) (iconSize * 0.4f);
            int hintIconWidth = (int) (textWidth + titleText.getMeasuredWidth());
            if (isWide) {
                float wideWidth = hintIconWidth + iconSize * 3 + (sizes.screenHeight * 0.14f);
                // A 16dp margin is added before comparing. E.g. width 800, row 900, density 2
                // gives 932, so coef ≈ 0.858 scales the icons and the title text, and the title is
                // measured again.
                if ((wideWidth + 16 * sizes.density) > width) {
                    float coef = width / ((wideWidth + 16 * sizes.density));
                    iconSize *= coef;
                    textWidth = (int) (iconSize * 0.36f);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize * coef);
                    titleText.measure(
                            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(sizes.screenHeight, MeasureSpec.AT_MOST)
                    );
                    hintIconWidth = (int) (textWidth + titleText.getMeasuredWidth());
                }
            }
            // The hint button is 72% of the icon size tall, and the title is then forced to the
            // same width.
            hintIcon.measure(
                    MeasureSpec.makeMeasureSpec(hintIconWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (iconSize * 0.72f), MeasureSpec.EXACTLY)
            );
            titleText.measure(
                    MeasureSpec.makeMeasureSpec(hintIconWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (sizes.screenHeight * 0.98f), MeasureSpec.EXACTLY)
            );
            leftIcon.measure(
                    MeasureSpec.makeMeasureSpec((int) iconSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) iconSize, MeasureSpec.EXACTLY)
            );
            middleIcon.measure(
                    MeasureSpec.makeMeasureSpec((int) iconSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) iconSize, MeasureSpec.EXACTLY)
            );
            rightIcon.measure(
                    MeasureSpec.makeMeasureSpec((int) iconSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) iconSize, MeasureSpec.EXACTLY)
            );

            crosswordView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizes.crosswordHeight, MeasureSpec.EXACTLY)
            );

            // Side buttons are 48dp wide, 40dp below 380dp of width and 52dp above 595dp.
            int size = (int) (48 * sizes.density);
            if (width < (380 * sizes.density)) size = (int) (40 * sizes.density);
            if (width > (595 * sizes.density)) size = (int) (52 * sizes.density);
            int widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(sizes.questionHeight, MeasureSpec.EXACTLY);
            bottomLeftIcon.measure(widthSpec, heightSpec);
            bottomRightIcon.measure(widthSpec, heightSpec);
            // The question takes 90% of the width, capped to fit between the buttons, e.g. density
            // 1, width 360: min(324, 360 − 80) = 280.
            int questionWidth = (int) (width * 0.9f);
            questionWidth = Math.min(questionWidth, width - size * 2);
            questionView.measure(
                    MeasureSpec.makeMeasureSpec(questionWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizes.questionHeight, MeasureSpec.EXACTLY)
            );

            inputButtons.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizes.inputButtonsHeight, MeasureSpec.EXACTLY)
            );

            // The bar height matches the span it gets in onLayout, the full height minus the
            // header.
            bottomBar.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - sizes.screenHeight, MeasureSpec.EXACTLY)
            );
        }

        // Always reports the spec sizes, whatever their mode.
        setMeasuredDimension(width, height);
    }
}
