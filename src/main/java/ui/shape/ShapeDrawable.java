/*
 * Draws either a circle or a rounded rectangle described by an immutable params object. Each
 * constructor builds an anti-aliased fill paint, an optional stroke paint, and initial bounds
 * sized to the shape and rounded outward to whole pixels. draw reads the params again on every
 * call, places the shape in the current bounds, and draws the stroke over the fill.
 */
package ui.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import checks.ArgChecks;

public final class ShapeDrawable extends Drawable {
    // 0 draws a circle from CircleParams, 1 a rounded rectangle from RoundRectParams
    public final int type;
    public final Object params;
    /**
     * Scratch rectangle: the constructor sets it from the shape size, and every draw overwrites it
     * with getBounds.
     */
    public final RectF bounds;
    public final Paint fillPaint;
    /**
     * Null unless both strokeColor and strokeWidth were given.
     */
    public final Paint strokePaint;

    // -3 is PixelFormat.TRANSLUCENT: a circle or rounded corners leave transparent pixels.
    public int getOpacity() {
        return -3;
    }

    /**
     * setAlpha and setColorFilter are both empty, so callers cannot fade or tint the shape.
     */
    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public ShapeDrawable(RoundRectParams roundRectParams) {
        this.type = 1;
        this.params = roundRectParams;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved edges.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(roundRectParams.color);
        this.fillPaint = paint;
        Paint paint2 = null;
        Integer strokeColor = roundRectParams.strokeColor;
        Float strokeWidth = roundRectParams.strokeWidth;
        if (strokeColor != null && strokeWidth != null) {
            Paint paint3 = new Paint(1);
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setColor(strokeColor.intValue());
            paint3.setStrokeWidth(strokeWidth.floatValue());
            paint2 = paint3;
        }
        this.strokePaint = paint2;
        this.bounds = new RectF(0.0f, 0.0f, roundRectParams.width, roundRectParams.height);
        Rect rect = new Rect();
        // roundOut rounds outward: a width of 10.3 and a height of 4.6 give initial bounds of 0,
        // 0, 11, 5.
        this.bounds.roundOut(rect);
        setBounds(rect);
    }

    public int getIntrinsicWidth() {
        switch (this.type) {
            case 0:
                // The cast applies to radius before the doubling, so a radius of 2.7 reports 4,
                // while the constructor's bounds come out 6 wide.
                return (int) ((CircleParams) this.params).radius * 2;
            default:
                return (int) ((RoundRectParams) this.params).width;
        }
    }

    public int getIntrinsicHeight() {
        switch (this.type) {
            case 0:
                return (int) ((CircleParams) this.params).radius * 2;
            default:
                return (int) ((RoundRectParams) this.params).height;
        }
    }

    public void draw(Canvas canvas) {
        switch (this.type) {
            case 0: {
                ArgChecks.checkNotNullParameter(canvas, "canvas");
                CircleParams circleParams = (CircleParams) this.params;
                // The fill colour is set from params on each draw, so any other colour put on the
                // paint is overwritten.
                this.fillPaint.setColor(circleParams.color);
                Rect bounds = getBounds();
                this.bounds.set(bounds);
                float radius = circleParams.radius;
                // The radius comes from params, not from the bounds, so the circle keeps its size
                // and only its centre follows the bounds.
                canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), radius, this.fillPaint);
                if (this.strokePaint != null) {
                    // A STROKE paint draws centred on the outline, so half of the stroke width
                    // falls outside the radius.
                    canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), radius, this.strokePaint);
                }
                return;
            }
            default: {
                ArgChecks.checkNotNullParameter(canvas, "canvas");
                RoundRectParams roundRectParams = (RoundRectParams) this.params;
                this.fillPaint.setColor(roundRectParams.color);
                Rect bounds = getBounds();
                this.bounds.set(bounds);
                float radius = roundRectParams.radius;
                // Unlike the circle, the rectangle stretches to fill the current bounds; only the
                // corner radius stays fixed.
                canvas.drawRoundRect(this.bounds, radius, radius, this.fillPaint);
                if (this.strokePaint != null) {
                    canvas.drawRoundRect(this.bounds, radius, radius, this.strokePaint);
                }
                return;
            }
        }
    }

    public ShapeDrawable(CircleParams circleParams) {
        this.type = 0;
        this.params = circleParams;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleParams.color);
        this.fillPaint = paint;
        Paint paint2 = null;
        Integer strokeColor = circleParams.strokeColor;
        Float strokeWidth = circleParams.strokeWidth;
        if (strokeColor != null && strokeWidth != null) {
            Paint paint3 = new Paint(1);
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setColor(strokeColor.intValue());
            paint3.setStrokeWidth(strokeWidth.floatValue());
            paint2 = paint3;
        }
        this.strokePaint = paint2;
        // Doubles the radius to get the diameter, which sets the square initial bounds.
        float radius = circleParams.radius * 2;
        this.bounds = new RectF(0.0f, 0.0f, radius, radius);
        Rect rect = new Rect();
        this.bounds.roundOut(rect);
        setBounds(rect);
    }
}
