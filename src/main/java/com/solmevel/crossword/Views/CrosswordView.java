/*
 * Renders the whole grid: a white rectangle per word, a coloured rectangle over the current word,
 * border and separator lines, and a glyph bitmap for every non-empty entry of crossword.cells.
 * onMeasure does the geometry once per new size, fitting cells into the view, centering the grid,
 * filling cellRects, building lineVertices and recreating the glyph set for that width, while
 * onDraw only reads those results. Touch events go to a gesture detector built in the constructor
 * around a listener given this view. crossword, cellRects, rowCount and columnCount must be set
 * before the first measure pass.
 */
package com.solmevel.crossword.Views;

import com.solmevel.crossword.R;

import game.Crossword;

import androidx.core.view.GestureDetectorCompat;

import render.FlagHolder;

import common.FontCache;

import app.crossword.ui.CrosswordGestureListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.WordRect;

import glyph.LetterGlyphs;

public class CrosswordView extends View {
    
    /**
     * Value of WordRect.direction() that selects the first line pattern in onMeasure.
     */
    public static final int DEFAULT_INDEX = 0;

    public Crossword crossword = null;
    public GestureDetectorCompat gestureHandler = null;

    /**
     * lineCount is the number of floats used in lineVertices, not the number of segments.
     */
    public int columnCount, rowCount, lineCount;
    
    /**
     * Edges of the centered grid in view coordinates, rewritten on each new size.
     */
    public float boundsLeft, boundsRight, boundsTop, boundsBottom;
    public float originX, originY;
    public float cellWidth, cellHeight, glyphSize, offsetX, offsetY;
    
    public final int backgroundColor;
    
    public int lastWidth = -1, lastHeight = -1;

    public final Paint backgroundPaint, linePaint, fillPaint;
    public final RectF cellRect = new RectF();

    public LetterGlyphs glyphs = null;
    public RectF[] cellRects = null;
    /**
     * Holds 150 segments of 4 floats each. Each word adds 12 floats and each separator adds 4;
     * onMeasure enlarges it for a grid that needs more.
     */
    public float[] lineVertices = new float[600];
    
    public CrosswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Resolves the theme attribute with resolveRefs true, so data holds the final colour value
        // that fillPaint uses for the current word.
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.crosswordSelectionColor, typedValue, true);
        backgroundColor = typedValue.data;
        
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        linePaint.setAntiAlias(true);
        
        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        gestureHandler = new GestureDetectorCompat(context, new CrosswordGestureListener(this, 0), null);
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every word rectangle is filled white first, then the current word is painted over it.
        for (RectF r : cellRects) canvas.drawRect(r, backgroundPaint);
        canvas.drawRect(cellRects[crossword.currentIndex], fillPaint);
        // drawLines reads lineCount floats from the start, four per segment, so values left past
        // lineCount by a larger grid are ignored.
        canvas.drawLines(lineVertices, 0, lineCount, linePaint);

        if (glyphs != null) {
            char[][] letters = crossword.cells;
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    if (letters[i][j] == '\0')
                        continue;
                    // Each glyph is a square of glyphSize, shifted by the offsets so it sits
                    // centered in its cell.
                    cellRect.top = originY + i * cellHeight + offsetY;
                    cellRect.left = originX + j * cellWidth + offsetX;
                    cellRect.bottom = cellRect.top + glyphSize;
                    cellRect.right = cellRect.left + glyphSize;
                    canvas.drawBitmap(glyphs.getBitmap(letters[i][j], false), null, cellRect, null);
                }
            }
        }
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // All geometry is recomputed only when the offered size changes.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width; lastHeight = height;

            float cellWidthMax = width / (float)columnCount;
            float cellHeightMax = height / (float)rowCount;

            // Half line width, clamped to 2..3 pixels: a 60-pixel cell gives 60 * 0.055 / 2 =
            // 1.65, raised to 2, so the stroke is 4.
            float lineWidth = Math.max(2.0f, Math.min(3.0f, 
                        Math.min(cellWidthMax, cellHeightMax)
                      * 0.055f / 2.0f));
            
            linePaint.setStrokeWidth(lineWidth * 2.0f);

            // Grids under ten cells on both sides use at most 85% of each dimension: width 1000,
            // height 1200 and 5 by 5 give cellHeight min(170, 204) = 170 and cellWidth min(187,
            // 170) = 170, with the glyph filling the cell.
            if (Math.max(columnCount, rowCount) < 10) {
                cellWidth = width * 0.85f;
                cellHeight = Math.min(cellWidth / columnCount, 
                                      0.85f * height / rowCount);
                cellWidth = Math.min(cellHeight * 1.1f, cellWidth / columnCount);
                glyphSize = Math.min(cellWidth, cellHeight);
            } else {
                // Larger grids use the full size less two line widths, then cap the aspect so a
                // cell is at most 10% wider or 8% taller than its shorter side; the glyph takes
                // 90% of that side.
                cellWidth = (width - lineWidth * 2) / (float)columnCount;
                cellHeight = (height - lineWidth * 2) / (float)rowCount;
                float cell = Math.min(cellWidth, cellHeight);
                cellWidth = Math.min(cellWidth, cell * 1.1f);
                cellHeight = Math.min(cellHeight, cell * 1.08f);
                glyphSize = Math.min(cellWidth, cellHeight) * 0.9f;
            }

            offsetX = (cellWidth - glyphSize) / 2;
            offsetY = (cellHeight - glyphSize) / 2;

            // Splits the unused space evenly on both sides to center the grid.
            originY = (height - rowCount * cellHeight) / 2.0f;
            originX = (width - columnCount * cellWidth) / 2.0f;
            
            boundsLeft = originX;
            boundsRight = originX + columnCount * cellWidth;
            boundsTop = originY;
            boundsBottom = originY + rowCount * cellHeight;

            // Three outer edges of every word rectangle.
            lineCount = 0;
            // Upper bound on floats: 12 per word plus 4 per cell for separators; the array is
            // replaced only when too small, so it never shrinks.
            int vertexCount = 12 * cellRects.length + 4 * rowCount * columnCount;
            if (lineVertices.length < vertexCount) lineVertices = new float[vertexCount];
            // cellRects must have as many entries as crossword.grid.words, since word i fills
            // rectangle i.
            for (int i = 0; i < cellRects.length; i++) {
                WordRect s = crossword.grid.words[i];
                cellRects[i].left = originX + s.left * cellWidth;
                // Word bounds are inclusive cell indices, so the right edge is one cell past
                // s.right: s.left 2 and s.right 4 span three cells, from originX + 2 * cellWidth
                // to originX + 5 * cellWidth.
                cellRects[i].right = originX + (s.right + 1) * cellWidth;
                cellRects[i].top = originY + s.top * cellHeight;
                cellRects[i].bottom = originY + (s.bottom + 1) * cellHeight;

                // When direction() equals DEFAULT_INDEX, the lines drawn are top, bottom and left.
                // Otherwise they are left, right and top.
                if (s.direction() == DEFAULT_INDEX) {
                    lineVertices[lineCount] = cellRects[i].left;
                    lineVertices[lineCount + 1] = cellRects[i].top;
                    lineVertices[lineCount + 2] = cellRects[i].right;
                    lineVertices[lineCount + 3] = cellRects[i].top;
                    lineVertices[lineCount + 4] = cellRects[i].left;
                    lineVertices[lineCount + 5] = cellRects[i].bottom;
                    lineVertices[lineCount + 6] = cellRects[i].right;
                    lineVertices[lineCount + 7] = cellRects[i].bottom;

                    lineVertices[lineCount + 8] = cellRects[i].left;
                    lineVertices[lineCount + 9] = cellRects[i].top;
                    lineVertices[lineCount + 10] = cellRects[i].left;
                    lineVertices[lineCount + 11] = cellRects[i].bottom;
                    lineCount += 12;
                } else {
                    lineVertices[lineCount] = cellRects[i].left;
                    lineVertices[lineCount + 1] = cellRects[i].top;
                    lineVertices[lineCount + 2] = cellRects[i].left;
                    lineVertices[lineCount + 3] = cellRects[i].bottom;
                    lineVertices[lineCount + 4] = cellRects[i].right;
                    lineVertices[lineCount + 5] = cellRects[i].top;
                    lineVertices[lineCount + 6] = cellRects[i].right;
                    lineVertices[lineCount + 7] = cellRects[i].bottom;

                    lineVertices[lineCount + 8] = cellRects[i].left;
                    lineVertices[lineCount + 9] = cellRects[i].top;
                    lineVertices[lineCount + 10] = cellRects[i].right;
                    lineVertices[lineCount + 11] = cellRects[i].top;
                    lineCount += 12;
                }
            }

            // Separators between cells that belong to only one word.
            int[][][] edges = crossword.cellWordIndices;
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    // A line is drawn only when exactly one of the two entries is -1: a horizontal
                    // one under the cell when the first is -1, a vertical one on its right edge
                    // when the second is -1.
                    int t = edges[i][j][0], r = edges[i][j][1];
                    if (t == -1 && r != -1) {
                        float left = originX + j * cellWidth;
                        float y = originY + (i + 1) * cellHeight;
                        lineVertices[lineCount] = left;
                        lineVertices[lineCount + 1] = y;
                        lineVertices[lineCount + 2] = left + cellWidth;
                        lineVertices[lineCount + 3] = y;
                        lineCount += 4;
                    } else if (t != -1 && r == -1) {
                        float top = originY + i * cellHeight;
                        float x = originX + (j + 1) * cellWidth;
                        lineVertices[lineCount] = x;
                        lineVertices[lineCount + 1] = top;
                        lineVertices[lineCount + 2] = x;
                        lineVertices[lineCount + 3] = top + cellHeight;
                        lineCount += 4;
                    }
                }
            }
            // onDraw skips letters while glyphs is null, so letters appear only after the first
            // measure pass.
            glyphs = FlagHolder.createGlyphs(2, width, FontCache.get(getContext()), Color.BLACK);
        }

        setMeasuredDimension(width, height);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the return value comes from the default View handling.
        if (gestureHandler != null) gestureHandler.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
