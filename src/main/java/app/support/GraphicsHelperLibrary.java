// Kept out of the build (pom.xml, permanent list): the part of app.support.GraphicsHelper that
// nothing in the app reaches, library code merged into that class (view sizing, gradients, colour
// parsing, expression arithmetic, a database helper factory), moved here unchanged from
// GraphicsHelper.java; its missing types are those libraries' internals. GraphicsHelper.java keeps
// getInstance(), the one member the app calls.
package app.support;

import expr.AddOperator;
import expr.BinaryOperator;
import expr.DivideOperator;
import expr.ModuloOperator;
import expr.MultiplyOperator;
import expr.Operator;
import expr.SubtractOperator;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.p_2;

import db.DatabaseHelper;
import db.DatabaseHelperConfig;
import db.DatabaseHelperFactory;
import db.framework.FrameworkDatabaseHelper;

import deferred.LazyValue;

import enums.EnumOrdinals;

import gradient.EdgeDistances;
import gradient.FixedCenter;
import gradient.FixedRadius;
import gradient.RelativeCenter;
import gradient.RelativeRadius;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import checks.ArgChecks;

import layout.FrameSizeParams;
import layout.LinearSizeParams;
import layout.SizeSpec;

import radius.Radius;

import state.StateCallback;
import state.StateSource;

import util.DebugFlags;

import values.Value;
import values.ValueBox;

import collections.ScrollCenterRunnable;

/**
 * Shared helper for view sizing, gradients, color parsing and expression arithmetic. It also acts
 * as the database backend factory and as a state callback that ignores every change.
 */
public final class GraphicsHelper implements DatabaseHelperFactory, StateCallback {

    public GraphicsHelper() {
        new Handler(Looper.getMainLooper());
        new HashSet<>();
    }

    // Bit 2 of i drops the width argument, bit 4 drops the height argument.
    public static void setPreferredSize(View view, Integer w, Integer h, int i) {
        if ((i & 2) != 0) {
            w = null;
        }
        if ((i & 4) != 0) {
            h = null;
        }
        // The bit flags are applied before the null check, so a masked-out argument counts as "not
        // given".
        ArgChecks.checkNotNullParameter(view, "view");
        // A view with no layout params matches none of the instanceof tests below and falls
        // through to the direct write.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        SizeSpec frameLp = null;

        // Plain LinearLayout and FrameLayout params are swapped for their sized variants, so the
        // preferred size can be recorded next to any fixed size.
        if (p instanceof LinearSizeParams) {
            // A sized variant that is already present is reused, so values recorded by earlier
            // calls are still there.
            frameLp = ((LinearSizeParams) p).size;
        } else if (p instanceof FrameSizeParams) {
            frameLp = ((FrameSizeParams) p).size;
        } else if (p instanceof LinearLayout.LayoutParams) {
            LinearSizeParams converted = new LinearSizeParams((LinearLayout.LayoutParams) p);
            // Once swapped, later calls on this view, setFixedSize included, find the sized
            // variant and share the same SizeSpec.
            view.setLayoutParams(converted);
            frameLp = converted.size;
        } else if (p instanceof FrameLayout.LayoutParams) {
            FrameSizeParams converted = new FrameSizeParams((FrameLayout.LayoutParams) p);
            view.setLayoutParams(converted);
            frameLp = converted.size;
        }

        if (frameLp != null) {
            // Storing null here clears the preferred value. A later setFixedSize then writes its
            // size through again.
            frameLp.preferredWidth = w;
            frameLp.preferredHeight = h;
            // Without a preferred width the fixed width is used, e.g. w = null and fixedWidth =
            // 200 gives width 200. If both are null, the current width is left unchanged.
            Integer width = w != null ? w : frameLp.fixedWidth;
            if (width != null) {
                frameLp.params.width = width;
            }
            Integer height = h != null ? h : frameLp.fixedHeight;
            if (height != null) {
                frameLp.params.height = height;
            }
        } else {
            // For any other params type only non-null values are written, with no record kept.
            if (w != null) {
                view.getLayoutParams().width = w;
            }
            if (h != null) {
                view.getLayoutParams().height = h;
            }
        }

        // Requested on every path, so the new width and height apply at the next layout pass.
        view.requestLayout();
    }

    // A preferred size, when set, takes precedence over the fixed size.
    public static void setFixedSize(View view, Integer w, Integer h, int i) {
        // Same masks as setPreferredSize: bit 2 drops w and bit 4 drops h.
        if ((i & 2) != 0) {
            w = null;
        }
        if ((i & 4) != 0) {
            h = null;
        }
        ArgChecks.checkNotNullParameter(view, "view");
        ViewGroup.LayoutParams p = view.getLayoutParams();
        SizeSpec frameLp = null;

        // Unlike setPreferredSize, plain LinearLayout and FrameLayout params are not converted
        // here. They fall through to the direct write below.
        if (p instanceof LinearSizeParams) {
            frameLp = ((LinearSizeParams) p).size;
        } else if (p instanceof FrameSizeParams) {
            frameLp = ((FrameSizeParams) p).size;
        }

        if (frameLp != null) {
            // Both fields are overwritten even with null, so passing null erases a recorded fixed
            // size that setPreferredSize would otherwise fall back to.
            frameLp.fixedWidth = w;
            frameLp.fixedHeight = h;
            // The fixed value is always recorded, but it reaches the live params only while no
            // preferred value is set.
            if (frameLp.preferredWidth == null && w != null) {
                // E.g. after setPreferredSize(v, 300, null, 0), a call to setFixedSize(v, 200, 80,
                // 0) keeps width 300 but sets height 80; clearing the preferred width later brings
                // back 200.
                frameLp.params.width = w;
            }
            if (frameLp.preferredHeight == null && h != null) {
                frameLp.params.height = h;
            }
        } else {
            if (w != null) {
                view.getLayoutParams().width = w;
            }
            if (h != null) {
                view.getLayoutParams().height = h;
            }
            // Only this branch requests layout; the SizeSpec branch above writes params without
            // calling requestLayout.
            view.requestLayout();
        }
    }

    @Override
    public void onStateChanged(StateSource source, boolean flag) {
    }

    @Override
    public DatabaseHelper createBackend(final DatabaseHelperConfig config) {
        // Every call builds a new FrameworkDatabaseHelper from the config's fields; nothing is
        // kept here, so the caller holds the only reference.
        return new FrameworkDatabaseHelper(config.context, config.name, config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery);
    }

    @Override
    public boolean shouldUseFallback(StateSource source) {
        // Answers false for every source.
        return false;
    }

    /**
     * One Value per key in Value.cache. putIfAbsent makes concurrent callers for equal keys
     * receive the same instance, and a box that loses the race is dropped.
     */
    public static Value wrap(Object value) {
        // ConcurrentHashMap refuses null keys, so the argument is checked before any lookup.
        ArgChecks.checkNotNullParameter(value, "value");
        Value out;
        ConcurrentHashMap concurrentHashMapValues = Value.cache;
        // The plain get comes first, so a cached key returns its Value without allocating a
        // ValueBox; only a miss builds one and tries putIfAbsent.
        out = (Value) concurrentHashMapValues.get(value);
        if (out == null) {
            Value out2 = new ValueBox(value);
            out = out2;
            Object returnObject = concurrentHashMapValues.putIfAbsent(value, out2);
            if (returnObject != null) {
                out = (Value) returnObject;
            }
        }
        return out;
    }

    /**
     * The gradient runs through the centre, with its ends on the ellipse inscribed in width ×
     * height. Angle 0 on 200 × 100 runs from (0, 50) to (200, 50), and 90 runs from (100, 100) to
     * (100, 0), bottom to top. On non-square bounds the drawn direction differs from the angle
     * given: 45° on 200 × 100 spans about ±70.7 by ±35.4.
     */
    public static LinearGradient createLinearGradient(float angle, int[] colors, int width, int height) {
        ArgChecks.checkNotNullParameter(colors, "colors");
        // Integer division, so an odd width of 201 gives a centre of 100.
        int centerX = width / 2;
        float centerXF = (float) centerX;
        int centerY = height / 2;
        float centerYF = (float) centerY;
        // The angle is in degrees, converted to radians at float precision.
        double angleRad = (float) ((angle * 3.141592653589793d) / 180.0f);
        // The ends are the centre ± (dx, −dy); e.g. angle 180 on 200 × 100 gives dx = −100, so the
        // gradient runs right to left, from about (200, 50) to (0, 50).
        float dx = centerXF * ((float) Math.cos(angleRad));
        // dy is added to the start y and subtracted from the end y because screen y grows
        // downward. A positive angle therefore turns counterclockwise on screen.
        float dy = centerYF * ((float) Math.sin(angleRad));
        // With null positions the colours are spread evenly along the line, and CLAMP repeats the
        // end colours beyond both ends.
        return new LinearGradient(centerXF - dx, centerYF + dy, centerXF + dx, centerYF - dy, colors, null, Shader.TileMode.CLAMP);
    }

    public static RadialGradient createRadialGradient(Radius radius, ArgChecks centerX, ArgChecks centerY, int[] colors, int width, int height) {
        ArgChecks.checkNotNullParameter(radius, "radius");
        ArgChecks.checkNotNullParameter(centerX, "centerX");
        ArgChecks.checkNotNullParameter(centerY, "centerY");
        ArgChecks.checkNotNullParameter(colors, "colors");
        // A fixed centre is in pixels, and a relative centre is a fraction of the width or height.
        // Any other centre type throws.
        float cXF = 0.0f;
        if (centerX instanceof FixedCenter) {
            cXF = ((FixedCenter) centerX).value;
        } else if (centerX instanceof RelativeCenter) {
            // E.g. a relative value of 0.5 on width 300 puts the centre at x = 150.
            cXF = ((RelativeCenter) centerX).value * width;
        } else {
            throw new p_2();
        }
        float cYF = 0.0f;
        if (centerY instanceof FixedCenter) {
            cYF = ((FixedCenter) centerY).value;
        } else if (centerY instanceof RelativeCenter) {
            cYF = ((RelativeCenter) centerY).value * height;
        } else {
            throw new p_2();
        }
        float widthF = width;
        float heightF = height;
        // Both distance sets are held in LazyValue and read only by the radius kind that needs
        // them.
        LazyValue s3Outer = DebugFlags.lazy(new EdgeDistances(0.0f, widthF, heightF, cXF, cYF, 0));
        LazyValue s3Inner = DebugFlags.lazy(new EdgeDistances(widthF, heightF, 0.0f, cXF, cYF, 1));
        float r = 0.0f;
        if (radius instanceof FixedRadius) {
            r = ((FixedRadius) radius).value;
        } else if (radius instanceof RelativeRadius) {
            // Kinds 0 and 1 take the min and max of the first set, and kinds 2 and 3 the min and
            // max of the second. Any other kind throws.
            int kind = EnumOrdinals.ordinalOf(((RelativeRadius) radius).kind);
            Float extreme;
            if (kind != 0) {
                if (kind != 1) {
                    if (kind != 2) {
                        if (kind == 3) {
                            extreme = ScrollCenterRunnable.maxOf((Float[]) s3Inner.getValue());
                        } else {
                            throw new p_2();
                        }
                    } else {
                        extreme = ScrollCenterRunnable.minOf((Float[]) s3Inner.getValue());
                    }
                } else {
                    extreme = ScrollCenterRunnable.maxOf((Float[]) s3Outer.getValue());
                }
            } else {
                extreme = ScrollCenterRunnable.minOf((Float[]) s3Outer.getValue());
            }
            // A null extreme is stopped here instead of failing when it is unboxed into r on the
            // next line.
            ArgChecks.checkNotNull(extreme);
            r = extreme;
        } else {
            throw new p_2();
        }
        // RadialGradient rejects a radius ≤ 0. The negated test also catches NaN, and both are
        // replaced by 0.01.
        if (!(r > 0.0f)) {
            r = 0.01f;
        }
        // With null positions the colours are spread evenly from the centre out to r, and CLAMP
        // keeps the outermost colour beyond it.
        return new RadialGradient(cXF, cYF, r, colors, null, Shader.TileMode.CLAMP);
    }

    /**
     * Accepts only "#" followed by 3, 4, 6 or 8 hex digits. An empty string, a missing "#" or any
     * other length throws IllegalArgumentException.
     */
    public static int parseColor(String colorString) {
        ArgChecks.checkNotNullParameter(colorString, "colorString");
        // The length test must come before charAt(0), which would throw on an empty string.
        if (colorString.length() <= 0) {
            throw new IllegalArgumentException("Expected color string, actual string is empty".toString());
        }
        String _colorString;
        if (colorString.charAt(0) == '#') {
            // The cases count the '#', so lengths 4, 5, 7 and 9 mean 3, 4, 6 and 8 digits.
            switch (colorString.length()) {
                // "#abc" becomes "ffaabbcc": each digit is doubled and full alpha goes in front.
                case 4: {
                    char c1 = colorString.charAt(1);
                    char c2 = colorString.charAt(2);
                    char c3 = colorString.charAt(3);
                    _colorString = new String(new char[]{'f', 'f', c1, c1, c2, c2, c3, c3});
                    break;
                }
                // "#abcd" becomes "aabbccdd": each digit is doubled and no alpha is added.
                case 5: {
                    char c1 = colorString.charAt(1);
                    char c2 = colorString.charAt(2);
                    char c3 = colorString.charAt(3);
                    char c4 = colorString.charAt(4);
                    _colorString = new String(new char[]{c1, c1, c2, c2, c3, c3, c4, c4});
                    break;
                }
                case 7: {
                    final String tempStr = colorString.substring(1);
                    ArgChecks.checkNotNullExpressionValue(tempStr, "this as java.lang.String).substring(startIndex)");
                    _colorString = ArgChecks.concat(tempStr, "ff");
                    break;
                }
                case 9: {
                    // Eight digits are used in the order written, with no alpha added.
                    _colorString = colorString.substring(1);
                    ArgChecks.checkNotNullExpressionValue(_colorString, "this as java.lang.String).substring(startIndex)");
                    break;

                }
                default: {
                    throw new IllegalArgumentException(ArgChecks.concat(colorString, "Unknown color "));
                }
            }

        } else {
            String string = ArgChecks.concat(colorString, "Unknown color ");
            throw new IllegalArgumentException(string.toString());
        }
        ArgChecks.checkRadix(16);
        // Parsed as a long so that eight digits above 7fffffff do not overflow. The cast then
        // wraps them, e.g. "ffaabbcc" gives a negative int. Non-hex digits throw
        // NumberFormatException.
        return (int) Long.parseLong(_colorString, 16);
    }

    // MATH

    public static final float distance(float dx, float dy, float ax, float ay) {
        // Straight-line distance between (dx, dy) and (ax, ay), e.g. (3, 4) and (0, 0) give 5;
        // each square is computed by Math.pow in double and narrowed to float before the sum.
        return (float) Math.sqrt((float) Math.pow(dx - ax, 2.0f) + ((float) Math.pow(dy - ay, 2.0f)));
    }

    /**
     * Null passes through. Other values are clamped to [0, 1], so 1.7 becomes 1.0 and -0.2 becomes
     * 0.0.
     */
    public static final Float clampUnit(Double value) {
        if (value == null) {
            return null;
        } else {
            return Float.valueOf(DebugFlags.coerceIn((float) value.doubleValue(), 0.0f, 1.0f));
        }
    }

    /**
     * Null passes through. Negatives become 0, there is no upper bound, and NaN is returned
     * unchanged.
     */
    public static final Float clampNonNegative(Double value) {
        if (value == null) {
            return null;
        }
        else {
            // Narrowing to float turns magnitudes beyond float range into infinities: 1e40 becomes
            // Infinity and is returned as is, while -1e40 becomes 0.
            float asFloat = (float) value.doubleValue();

            // -0.0 is not less than 0.0, so a negative zero comes back unchanged.
            if (asFloat < 0.0f) {
                return 0.0f;
            }
            else {
                return asFloat;
            }
        }
    }

    /**
     * Both operands must be Integer, or both Double. Mixed types or a null left operand go to
     * throwIllegalArgumentException, and no promotion is done.
     */
    public static Number evalMulDiv(BinaryOperator operator, Object left, Object right) {
        ArgChecks.checkNotNullParameter(operator, "operator");
        // Only operator and right are checked here; left is judged by the type tests below.
        ArgChecks.checkNotNullParameter(right, "right");
        Number out;
        if ((left instanceof Integer) && (right instanceof Integer)) {
            int result;
            if (operator instanceof MultiplyOperator) {
                // Int multiplication wraps on overflow.
                result = ((Number) left).intValue() * ((Number) right).intValue();
            } else if (operator instanceof DivideOperator) {
                // A zero divisor is refused before dividing; the one remaining int overflow,
                // Integer.MIN_VALUE / -1, wraps back to Integer.MIN_VALUE.
                if (ArgChecks.areEqual(right, 0)) {
                    // If throwException returns instead of throwing, the method returns null and
                    // computes no result.
                    DebugFlags.throwException(left + " / " + right, "Division by zero is not supported.", null);
                    return null;
                } else {
                    // Truncates toward zero: 7 / 2 = 3 and -7 / 2 = -3.
                    result = ((Number) left).intValue() / ((Number) right).intValue();
                }
            } else if (operator instanceof ModuloOperator) {
                // Integer.MIN_VALUE % -1 gives 0, so int modulo never overflows.
                if (ArgChecks.areEqual(right, 0)) {
                    DebugFlags.throwException(left + " % " + right, "Division by zero is not supported.", null);
                    return null;
                } else {
                    // The sign follows the left operand: -7 % 3 = -1.
                    result = ((Number) left).intValue() % ((Number) right).intValue();
                }
            } else {
                // Any operator other than multiply, divide or modulo reaches throw new p_2.
                throw new p_2();
            }
            // Boxed as Integer here and as Double in the branch below, so the result keeps the
            // operands' type.
            out = result;
        } else if ((left instanceof Double) && (right instanceof Double)) {
            double result;
            if (operator instanceof MultiplyOperator) {
                result = ((Number) left).doubleValue() * ((Number) right).doubleValue();
            } else if (operator instanceof DivideOperator) {
                // A zero divisor is rejected explicitly instead of yielding Infinity or NaN.
                if (((Number) right).doubleValue() == 0.0) {
                    // -0.0 == 0.0 is true, so a negative zero divisor is refused too; a NaN
                    // divisor passes the test and gives NaN.
                    DebugFlags.throwException(left + " / " + right, "Division by zero is not supported.", null);
                    return null;
                } else {
                    result = ((Number) left).doubleValue() / ((Number) right).doubleValue();
                }
            } else if (operator instanceof ModuloOperator) {
                if (((Number) right).doubleValue() == 0.0) {
                    DebugFlags.throwException(left + " % " + right, "Division by zero is not supported.", null);
                    return null;
                } else {
                    // Double % keeps the sign of the left operand: -7.5 % 2.0 = -1.5.
                    result = ((Number) left).doubleValue() % ((Number) right).doubleValue();
                }
            } else {
                throw new p_2();
            }
            out = result;
        } else {
            // Mixed operands such as Integer with Double, and any other types, end here.
            DebugFlags.throwIllegalArgumentException(operator, left, right);
            return null;
        }
        return out;
    }

    /**
     * Strings support only "+". Integers and doubles support "+" and "-", with int overflow
     * wrapping. Mixed types are rejected.
     */
    public static Object evalAddSub(final Operator operator, Object left, Object right) {
        ArgChecks.checkNotNullParameter(operator, "operator");
        ArgChecks.checkNotNullParameter(right, "right");
        Object out;
        if ((left instanceof String) && (right instanceof String)) {
            if (operator instanceof AddOperator) {
                // Concatenation, e.g. "ab" and "cd" give "abcd"; any other operator on strings
                // goes to throwIllegalArgumentException.
                out = "" + left + right;
            } else {
                DebugFlags.throwIllegalArgumentException(operator, left, right);
                return null;
            }
        } else if ((left instanceof Integer) && (right instanceof Integer)) {
            if (operator instanceof AddOperator) {
                // Int addition wraps: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
                out = ((Number) left).intValue() + ((Number) right).intValue();
            } else if (operator instanceof SubtractOperator) {
                out = ((Number) left).intValue() - ((Number) right).intValue();
            } else {
                // For numbers an operator other than add or subtract throws p_2, whereas for
                // strings it goes to throwIllegalArgumentException.
                throw new p_2();
            }
        } else if ((left instanceof Double) && (right instanceof Double)) {
            // Double sums follow IEEE rules, so an overflow gives Infinity rather than an
            // exception.
            if (operator instanceof AddOperator) {
                out = ((Number) left).doubleValue() + ((Number) right).doubleValue();
            } else if (operator instanceof SubtractOperator) {
                out = ((Number) left).doubleValue() - ((Number) right).doubleValue();
            } else {
                throw new p_2();
            }
        } else {
            // A null left or mixed types, such as String with Integer, end here.
            DebugFlags.throwIllegalArgumentException(operator, left, right);
            return null;
        }
        return out;
    }
}
