/*
 * Draws a level card variant. States 4 and 5 add nothing over the base drawing. State 0 uses the
 * stroke paint set with a locked icon and a star badge, and the other states use the fill paint
 * set with an icon chosen by state. A one-based number label is drawn at the image centre
 * coordinates.
 */
package com.solmevel.crossword.Grid;

import levels.BaseLevelItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.google.android.gms.internal.ads.Hi;

public class NeoLevelListItem extends BaseLevelItem {

    public NeoLevelListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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
        if (paints == null) return;
        if (state == 5 || state == 4) return;

        Paint fillPaint;
        Paint borderPaint;
        TextPaint textPaint;
        TextPaint textPaintLarge;
        // State 0 takes the stroke and highlight text paints, and every other state takes the
        // plain fill and accent text paints.
        if (state == 0) {
            fillPaint = paints.highlightStrokePaint;
            borderPaint = paints.accentStrokePaint;
            textPaint = paints.highlightTextPaint;
            textPaintLarge = paints.highlightSmallTextPaint;
        } else {
            fillPaint = paints.highlightPaint;
            borderPaint = paints.accentPaint;
            textPaint = paints.accentTextPaint;
            textPaintLarge = paints.accentSmallTextPaint;
        }

        // The footer rect is filled first, then the card rect is drawn with the border paint over
        // it.
        canvas.drawRoundRect(paints.footerRect, paints.cornerRadius, paints.cornerRadius, fillPaint);
        canvas.drawRoundRect(paints.cardRect, paints.cornerRadius, paints.cornerRadius, borderPaint);

        // openIcon is kept for state 1 and any state other than 0, 2 and 3.
        Bitmap bitmap = paints.bitmaps.openIcon;
        switch (state) {
            case 0: bitmap = paints.bitmaps.lockedIcon; break;
            case 2: bitmap = paints.bitmaps.progressIcon; break;
            case 3: bitmap = paints.bitmaps.solvedIcon; break;
        }
        // A null source rect draws the whole bitmap scaled into imageRect, and a null paint uses
        // default drawing.
        canvas.drawBitmap(bitmap, null, paints.imageRect, null);
        if (state == 0) {
            // Only state 0 gets the star badge, drawn after the main icon so it sits on top.
            canvas.drawBitmap(paints.bitmaps.starIcon, null, paints.badgeRect, null);
        }

        String text = Hi.x("\u2116 ", position + 1);
        // From position 999, the thousandth item, the label uses textPaintLarge, which holds the
        // small text paint of the chosen set.
        if (position < 999) {
            canvas.drawText(text, paints.imageCenterX, paints.imageCenterY, textPaint);
        } else {
            canvas.drawText(text, paints.imageCenterX, paints.imageCenterY, textPaintLarge);
        }
    }

}
