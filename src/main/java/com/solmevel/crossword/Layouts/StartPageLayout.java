/*
 * Places a start screen: a header band across the top holding three images, and a RecyclerView
 * filling the rest with side and top margins. All sizes come from the shared DensityUtil instance,
 * which onMeasure refreshes for the offered size before measuring any child, and onLayout reuses
 * those values together with the children's measured widths. Children are looked up by id on first
 * use.
 */
package com.solmevel.crossword.Layouts;

import com.solmevel.crossword.R;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class StartPageLayout extends ViewGroup {

    public int lastWidth = -1;
    public int lastHeight = -1;

    public View headerView = null;
    public ImageView leftImage = null;
    public ImageView middleImage = null;
    public ImageView rightImage = null;

    public RecyclerView recyclerView = null;

    public final DensityUtil metrics = DensityUtil.getInstance(getContext());

    public StartPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void findViews() {
        headerView = findViewById(R.id.header_view);
        leftImage = findViewById(R.id.leftImage);
        middleImage = findViewById(R.id.middleImage);
        rightImage = findViewById(R.id.rightImage);

        recyclerView = findViewById(R.id.RecyclerView);
    }

    @Override
    public final void onLayout (boolean isChanged, int left, int top, int right, int bottom) {
        if (headerView == null) findViews();

        int width = right - left;
        int headHeight = metrics.headerHeight, templateHeight = metrics.iconSize;
        headerView.layout(0, 0, width, headHeight);

        // Centers the square icon vertically and uses the same gap from the left edge: a 120
        // header with an 80 icon gives a margin of 20, so the icon spans 20 to 100.
        int sideMargin = (headHeight - templateHeight) / 2;
        leftImage.layout(sideMargin, sideMargin, sideMargin + templateHeight, sideMargin + templateHeight);

        templateHeight = metrics.titleHeight;
        int templateWidth = metrics.titleWidth;
        sideMargin = (headHeight - templateHeight) / 2;
        // The title image begins where the icon ends, so leftImage must be laid out before this
        // line.
        int imageRight = leftImage.getRight();
        middleImage.layout(imageRight, sideMargin, imageRight + templateWidth, sideMargin + templateHeight);

        // templateHeight now holds the right image's measured width; the image sits flush with the
        // right edge and takes the full header height.
        templateHeight = rightImage.getMeasuredWidth();
        rightImage.layout(width - templateHeight, 0, width, headHeight);

        recyclerView.layout(metrics.listSideMargin, headHeight + metrics.listTopMargin,
                            width - metrics.listSideMargin, bottom - top);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView == null) findViews();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Runs on every pass, before the size check, so the shared sizes always follow the latest
        // offered size.
        metrics.updateSizes(getContext(), width, height);

        // Also re-measures when the list has asked for a new layout, even at an unchanged size.
        if (width != lastWidth || height != lastHeight || recyclerView.isLayoutRequested()) {
            lastWidth = width; lastHeight = height;
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                               MeasureSpec.makeMeasureSpec(metrics.headerHeight, MeasureSpec.EXACTLY));
            leftImage.measure(MeasureSpec.makeMeasureSpec(metrics.iconSize, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(metrics.iconSize, MeasureSpec.EXACTLY));
            middleImage.measure(MeasureSpec.makeMeasureSpec(metrics.titleWidth, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(metrics.titleHeight, MeasureSpec.EXACTLY));
            // Width is 0.5625 of the header height, e.g. 90 for a 160 header.
            rightImage.measure(MeasureSpec.makeMeasureSpec((int) (metrics.headerHeight * 0.5625f), MeasureSpec.EXACTLY),
                               MeasureSpec.makeMeasureSpec(metrics.headerHeight, MeasureSpec.EXACTLY));

            recyclerView.measure(MeasureSpec.makeMeasureSpec(width - metrics.listSideMargin * 2, MeasureSpec.EXACTLY),
                                 MeasureSpec.makeMeasureSpec(height - metrics.headerHeight - metrics.listTopMargin, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);
    }
}
