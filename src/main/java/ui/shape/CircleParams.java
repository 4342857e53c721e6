/*
 * Immutable value describing a filled circle with an optional outline, drawn by ShapeDrawable;
 * equality and hashing cover all four fields.
 */
package ui.shape;

import checks.ArgChecks;

public final class CircleParams {
    public final float radius;
    public final int color;
    /**
     * Both stroke fields are nullable, and ShapeDrawable draws an outline only when both are set.
     */
    public final Integer strokeColor;
    public final Float strokeWidth;

    public CircleParams(float radius, int color, Integer strokeColor, Float strokeWidth) {
        this.radius = radius;
        this.color = color;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CircleParams)) {
            return false;
        }
        CircleParams other = (CircleParams) obj;
        return ArgChecks.areEqual(Float.valueOf(this.radius), Float.valueOf(other.radius)) && this.color == other.color && ArgChecks.areEqual(this.strokeColor, other.strokeColor) && ArgChecks.areEqual(this.strokeWidth, other.strokeWidth);
    }

    public int hashCode() {
        // Standard 31-based hash in the order radius, color, strokeColor, strokeWidth; radius
        // contributes its raw float bits and a null stroke field adds 0.
        int hash = ((Float.floatToIntBits(this.radius) * 31) + this.color) * 31;
        Integer num = this.strokeColor;
        int hash2 = (hash + (num != null ? num.hashCode() : 0)) * 31;
        Float f = this.strokeWidth;
        return hash2 + (f != null ? f.hashCode() : 0);
    }

    public String toString() {
        // The text begins with "Params(" as RoundRectParams does, so the two types print alike
        // apart from their fields.
        return "Params(radius=" + this.radius + ", color=" + this.color + ", strokeColor=" + this.strokeColor + ", strokeWidth=" + this.strokeWidth + ')';
    }
}
