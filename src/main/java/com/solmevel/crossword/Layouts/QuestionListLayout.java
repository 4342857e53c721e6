/*
 * Fills the view with one list child placed below a header band whose height comes from the shared
 * DensityUtil instance. Both passes look up the child by id on first use, and onMeasure gives it
 * the full width and the height left under the header.
 */
package com.solmevel.crossword.Layouts;

import com.solmevel.crossword.R;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class QuestionListLayout extends ViewGroup {

    public DensityUtil metrics = null;

    public View listView = null;

    public QuestionListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        metrics = DensityUtil.getInstance(getContext());
    }

    @Override
    public final void onLayout (boolean isChanged, int left, int top, int right, int bottom) {
        if (listView == null) listView = findViewById(R.id.questionListView);
        listView.layout(0, metrics.headerHeight, right - left, bottom - top);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listView == null) listView = findViewById(R.id.questionListView);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Refreshes the shared sizes first so headerHeight matches this size before it is
        // subtracted; onLayout then reads the same value.
        metrics.updateSizes(getContext(), width, height);
        listView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                         MeasureSpec.makeMeasureSpec(height - metrics.headerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }
}
