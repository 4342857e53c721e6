/*
 * Immutable value describing a filled rounded rectangle of width by height with a corner radius
 * and an optional outline, drawn by ShapeDrawable. equals compares all six fields, comparing
 * floats through their boxed values, and hashCode combines the fields in the same order.
 */
package ui.shape;

import support.ConsentHelper;

import checks.ArgChecks;

public final class RoundRectParams {
    public final float width;
    public final float height;
    public final int color;
    /**
     * Corner radius, used as both the x and the y radius when the rectangle is drawn.
     */
    public final float radius;
    public final Integer strokeColor;
    public final Float strokeWidth;

    public RoundRectParams(float width, float height, int color, float radius, Integer strokeColor, Float strokeWidth) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.radius = radius;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundRectParams)) {
            return false;
        }
        RoundRectParams other = (RoundRectParams) obj;
        return ArgChecks.areEqual(Float.valueOf(this.width), Float.valueOf(other.width)) && ArgChecks.areEqual(Float.valueOf(this.height), Float.valueOf(other.height)) && this.color == other.color && ArgChecks.areEqual(Float.valueOf(this.radius), Float.valueOf(other.radius)) && ArgChecks.areEqual(this.strokeColor, other.strokeColor) && ArgChecks.areEqual(this.strokeWidth, other.strokeWidth);
    }

    public int hashCode() {
        // Width enters first as its raw float bits times 31; height and then radius are passed to
        // ConsentHelper.mixFloat together with the running hash and 31, and a null stroke field
        // adds 0.
        int hash = (ConsentHelper.mixFloat(this.height, Float.floatToIntBits(this.width) * 31, 31) + this.color) * 31;
        int result = ConsentHelper.mixFloat(this.radius, hash, 31);
        Integer num = this.strokeColor;
        int hash2 = (result + (num != null ? num.hashCode() : 0)) * 31;
        Float f = this.strokeWidth;
        return hash2 + (f != null ? f.hashCode() : 0);
    }

    public String toString() {
        // Uses the same "Params(" prefix as CircleParams.
        return "Params(width=" + this.width + ", height=" + this.height + ", color=" + this.color + ", radius=" + this.radius + ", strokeColor=" + this.strokeColor + ", strokeWidth=" + this.strokeWidth + ')';
    }
}
