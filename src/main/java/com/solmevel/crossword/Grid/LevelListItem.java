/*
 * Draws one level cell from the inherited state, position and paints fields. State 5 adds nothing
 * over the base drawing, and state 4 draws a fixed titled card. Every other state draws a rounded
 * preview filled by state, with the one-based level number on top.
 */
package com.solmevel.crossword.Grid;

import levels.BaseLevelItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Locale;

public class LevelListItem extends BaseLevelItem {
    public LevelListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the sizes offered by both parent specs whatever their mode, so the cell fills exactly
     * the slot it is given.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until paints has been assigned.
        if (paints == null) return;
        if (state == 5) return;

        if (state == 4) {
            canvas.drawRoundRect(paints.titleRect, paints.cornerRadius, paints.cornerRadius, paints.backgroundPaint);
            canvas.drawRoundRect(paints.titleRect, paints.cornerRadius, paints.cornerRadius, paints.borderPaint);
            // The title card uses titleRect and title coordinates only, and returns before the
            // preview and number are drawn.
            canvas.drawText("Создать кроссворд", paints.titleX, paints.titleY, paints.titleTextPaint);
            return;
        }

        // Рисуем прямоугольник
        Paint fillColor = paints.pagePaint;
        // State 0 and any state not listed keep pagePaint, while states 1, 3 and 2 pick their own
        // fill; the same border is then drawn on top.
        if (state == 1) fillColor = paints.backgroundPaint;
        else if (state == 3) fillColor = paints.pageAccentPaint;
        else if (state == 2) fillColor = paints.strokeFillPaint;
        canvas.drawRoundRect(paints.previewRect, paints.cornerRadius, paints.cornerRadius, fillColor);
        canvas.drawRoundRect(paints.previewRect, paints.cornerRadius, paints.cornerRadius, paints.borderPaint);

        // Рисуем цифру
        if (position < 99) {
            // position is zero-based, so position 98 shows "99". From position 99 the label reads
            // "100" or more and uses the small paints and their own coordinates instead.
            String text = String.format(Locale.US, "%d", position + 1);
            Paint paint = paints.textPaint;
            // State 0 swaps to the second text paint in both size branches.
            if (state == 0) paint = paints.textPaint2;
            canvas.drawText(text, paints.textX, paints.textY, paint);
        } else {
            String text = String.format(Locale.US, "%d", position + 1);
            Paint paint = paints.smallTextPaint;
            if (state == 0) paint = paints.smallTextPaint2;
            canvas.drawText(text, paints.smallTextX, paints.smallTextY, paint);
        }
    }
}
