/*
 * Draws one word of the grid as a single strip of equal square cells: a background painted with
 * selectedPaint when rowIndex equals the crossword's currentIndex and with fillPaint otherwise, a
 * grid outline, and a glyph bitmap for every non-empty cell. The strip is one cell tall, and its
 * cell count is the length of the matching solutions row.
 */
package com.solmevel.crossword.QuestionList;

import util.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.WordRect;

import glyph.LetterGlyphs;

import model.CellGrid;

import game.Crossword;

public class ScanwordListCellsView extends View {

    public Crossword crossword;
    public CellGrid cellGrid;

    public int rowIndex, cellSize, measuredWidth = -1;

    public Paint selectedPaint = null;
    public Paint fillPaint = null;
    public Paint gridPaint = null;

    public final RectF letterRect = new RectF();
    
    public ScanwordListCellsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are assigned from outside; until fillPaint is set nothing is drawn.
        if (fillPaint == null) return;
        char[][] letters = cellGrid.solutions;
        int cellCount = letters[rowIndex].length;
        int letterMargin = cellSize / 10;
        WordRect s = cellGrid.words[rowIndex];
        LetterGlyphs glyphs = crossword.crosswordView.glyphs;
        // From here letters reads crossword.cells; the solutions array only supplied the cell
        // count.
        letters = crossword.cells;
        if (rowIndex != crossword.currentIndex) {
            canvas.drawRect(0, 0, cellCount * cellSize, cellSize, fillPaint);
        } else {
            canvas.drawRect(0, 0, cellCount * cellSize, cellSize, selectedPaint);
        }

        float strokeWidth = gridPaint.getStrokeWidth();
        // Insets the border by half the stroke so the whole line stays inside the strip.
        float edge = strokeWidth / 2;
        canvas.drawRect(edge, edge, cellCount * cellSize - edge, cellSize - edge, gridPaint);
        for (int k = 1; k < cellCount; k++) {
            canvas.drawLine(k * cellSize, 0, k * cellSize, cellSize, gridPaint);
        }

        if (letters != null && glyphs != null) {
            int index = 0;
            for (int i = s.top; i <= s.bottom; i++) {
                // index counts every cell of the word rectangle, and the loop update still runs
                // after continue, so an empty cell keeps its slot in the strip.
                for (int j = s.left; j <= s.right; j++, index++) {
                    char letterAt = letters[i][j];
                    if (letterAt == '\0')
                        continue;
                    letterRect.top = letterMargin;
                    letterRect.bottom = cellSize - letterMargin;
                    letterRect.left = index * cellSize + letterMargin;
                    letterRect.right = (index + 1) * cellSize - letterMargin;
                    canvas.drawBitmap(glyphs.getBitmap(letterAt, false), null, letterRect, null);
                }
            }
        }
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Cell side is 40 density-independent pixels, or less so eight cells fit in 95% of the
        // width: width 1080 at density 3 gives min(120, 128.25), so 120.
        cellSize = (int) Math.min(DensityUtil.getInstance(getContext()).density * 40, measuredWidth * 0.95f / 8);
        setMeasuredDimension(measuredWidth, cellSize);
    }
}
