/*
 * Holds the paints, icons and geometry shared by every level view, filled by
 * LevelAdapter.configure and updateSizes. The layout flag at build time decides which fields are
 * set. Neo fills the accent, highlight, bitmap, card, footer, badge and image fields. Classic
 * fills the page, stroke, text and preview fields. Both set the border, background, title and
 * corner radius.
 */
package levels;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import common.BitmapSet;

public final class LevelPaints {
    public float textY;

    public float smallTextX;

    public float smallTextY;

    public float titleX;

    public float titleY;

    public int imageCenterX;

    public int imageCenterY;

    public BitmapSet bitmaps;

    public Paint borderPaint;

    public Paint backgroundPaint;

    public Paint pagePaint;

    public Paint pageAccentPaint;

    public Paint strokeFillPaint;

    public TextPaint textPaint;

    public TextPaint smallTextPaint;

    public TextPaint textPaint2;

    public TextPaint smallTextPaint2;

    public TextPaint titleTextPaint;

    public Paint accentPaint;

    public Paint accentStrokePaint;

    public Paint highlightPaint;

    public Paint highlightStrokePaint;

    public TextPaint accentTextPaint;

    public TextPaint highlightTextPaint;

    public TextPaint accentSmallTextPaint;

    public TextPaint highlightSmallTextPaint;

    public RectF previewRect;

    public RectF titleRect;

    public RectF cardRect;

    public RectF footerRect;

    public RectF imageRect;

    public RectF badgeRect;

    public float cornerRadius;

    public float textX;
}
