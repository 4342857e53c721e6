/*
 * Lays out a help screen with a title, body text, three stacked buttons and a footer, all looked
 * up by id once inflation finishes. onMeasure does the sizing work only when the offered size
 * changes, and it stores widths, spacing and margins in fields. onLayout reads those fields and
 * the children's measured heights to place each child, so a measure pass must run before layout.
 * The title gets an exact height taken from the vertical space left over after the buttons, footer
 * and margins, and the footer is pinned near the bottom edge.
 */
package com.solmevel.crossword.Layouts;

import com.solmevel.crossword.R;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class HelpWindowLayout extends ViewGroup {

    /**
     * Size of the last measure pass; both start at -1 so the first onMeasure always recomputes.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;

    public TextView mainText = null;
    public TextView bodyText = null;
    public TextView footerText = null;

    public Button firstButton = null;
    public Button secondButton = null;
    public Button thirdButton = null;

    /**
     * Filled by onMeasure and read by onLayout; they stay zero until the first measure pass.
     */
    public int buttonWidth;
    public int buttonSpacing;
    public int textWidth;
    public int textHeight;
    public int bottomMargin, extraSpace;

    /**
     * Field initializers run after the ViewGroup constructor, so getContext() already returns the
     * context here.
     */
    public final DensityUtil metrics = DensityUtil.getInstance(getContext());

    public HelpWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void findViews() {
        mainText = findViewById(R.id.mainText);
        bodyText = findViewById(R.id.bodyText);
        footerText = findViewById(R.id.footerText);
        firstButton = findViewById(R.id.firstButton);
        secondButton = findViewById(R.id.secondButton);
        thirdButton = findViewById(R.id.thirdButton);
    }

    /**
     * The page reads the children as soon as the window is inflated.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    public final void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        // Falls back to the lookup if a layout pass comes before inflation has finished.
        if (mainText == null) findViews();

        int width = right - left;
        int height = bottom - top;
        int textMargin;

        int mainHeight = mainText.getMeasuredHeight();
        // mainText was measured with an exact height of textHeight, so this is normally zero; it
        // only centers the title when the measured height is smaller, e.g. textHeight 300 and
        // height 200 give 50.
        textMargin = Math.max(0, textHeight - mainHeight) / 2;
        // Centers the text column: width 1080 with textWidth 900 leaves 90 on each side.
        int infoSideMargin = (width - textWidth) / 2;
        mainText.layout(infoSideMargin, textMargin,
                width - infoSideMargin, textMargin + mainHeight);

        top = mainHeight + textMargin * 2;
        bodyText.layout(infoSideMargin, top,
                width - infoSideMargin, top + bodyText.getMeasuredHeight());

        int buttonSideMargin = (width - buttonWidth) / 2;
        int buttonHeight = firstButton.getMeasuredHeight();
        firstButton.layout(buttonSideMargin, top,
                width - buttonSideMargin, top + buttonHeight);
        top += buttonHeight + buttonSpacing;
        buttonHeight = secondButton.getMeasuredHeight();
        secondButton.layout(buttonSideMargin, top,
                width - buttonSideMargin, top + buttonHeight);
        top += buttonHeight + buttonSpacing;
        buttonHeight = thirdButton.getMeasuredHeight();
        thirdButton.layout(buttonSideMargin, top,
                width - buttonSideMargin, top + buttonHeight);

        // textMargin is reused to hold the footer height, so the footer ends bottomMargin above
        // the bottom edge.
        textMargin = footerText.getMeasuredHeight();
        int footerSideMargin = (width - footerText.getMeasuredWidth()) / 2;
        footerText.layout(footerSideMargin, height - bottomMargin - textMargin,
                width - footerSideMargin, height - bottomMargin);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mainText == null) findViews();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // At an unchanged size the children keep their earlier measurements, and only
        // setMeasuredDimension runs again.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width; lastHeight = height;

            int buttonSideMargin = (int)getResources().getDimension(R.dimen.help_window_button_side_margin);
            buttonSpacing = (int)getResources().getDimension(R.dimen.help_window_button_spacing);
            buttonWidth = width - buttonSideMargin * 2;
            bottomMargin = (int)(20 * metrics.density);

            int infoSideMargin = (int)getResources().getDimension(R.dimen.help_window_info_side_margin);
            // Width is capped at 450 density-independent pixels: width 1080, side margin 40 and
            // density 2 give min(1000, 900), so 900.
            textWidth = Math.min(width - infoSideMargin * 2, (int) (450 * metrics.density));
            bodyText.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

            extraSpace = (int)(5 * getResources().getDimension(R.dimen.font_offset));
            firstButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            secondButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            thirdButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            int unusedSpace = firstButton.getMeasuredHeight()
                               + buttonSpacing
                               + secondButton.getMeasuredHeight()
                               + buttonSpacing
                               + thirdButton.getMeasuredHeight();

            footerText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Example: height 1000 with 340 for the buttons and gaps, bottomMargin 40, footer 50
            // and extraSpace 10 leaves 560, and 10 + 560 * 0.67 truncates to 385.
            unusedSpace += bottomMargin + footerText.getMeasuredHeight() + extraSpace;
            // The title takes two thirds of the free height on top of the reserved space.
            textHeight = (int)(extraSpace + Math.max(0, height - unusedSpace) * 0.67f);
            mainText.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);
    }
}
