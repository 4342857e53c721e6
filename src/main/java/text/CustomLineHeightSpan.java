/*
 * LineHeightSpan that sets each line fully inside the span to lineHeight pixels and adds
 * extraAscent above the line where the span begins. Layout calls chooseHeight once per line, in
 * order. The first line at or after the span start records the font's ascent, descent and top.
 * Later lines restore those values before adjusting them, so changes do not build up from line to
 * line. A line holding a newline clears that state, so the next paragraph records fresh metrics.
 */
package text;

import strings.TextUtils2;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

import checks.ArgChecks;

import mathutil.MathUtils;

public final class CustomLineHeightSpan implements LineHeightSpan {

    /**
     * Extra space added above the first line; 0 or less disables it.
     */
    public final int extraAscent;
    /**
     * Target line height in pixels; 0 or less leaves heights unscaled.
     */
    public final int lineHeight;

    /**
     * Set once metrics are saved and cleared at a paragraph's end; the saved fields are -1 until
     * the first save.
     */
    public boolean inParagraph;
    public int savedAscent;
    public int savedDescent;
    public int savedTop;

    public CustomLineHeightSpan(int extraAscent, int lineHeight) {
        this.extraAscent = extraAscent;
        this.lineHeight = lineHeight;
        this.savedAscent = -1;
        this.savedDescent = -1;
        this.savedTop = -1;
    }

    @Override // android.text.style.LineHeightSpan
    public final void chooseHeight(CharSequence charSequence, int start, int end, int spanStartV, int v, Paint.FontMetricsInt fontMetricsInt) {
        ArgChecks.notNull(fontMetricsInt, "fm");
        Spanned spanned = charSequence instanceof Spanned ? (Spanned) charSequence : null;
        // A plain CharSequence has no span positions, so its metrics are left unchanged.
        if (spanned == null) {
            return;
        }
        int spanStart = spanned.getSpanStart(this);
        int spanEnd = spanned.getSpanEnd(this);
        // Lines after the first one in a paragraph reuse the saved metrics
        if (this.inParagraph) {
            fontMetricsInt.ascent = this.savedAscent;
            fontMetricsInt.descent = this.savedDescent;
            fontMetricsInt.top = this.savedTop;
        } else if (start >= spanStart) {
            this.inParagraph = true;
            this.savedAscent = fontMetricsInt.ascent;
            this.savedDescent = fontMetricsInt.descent;
            this.savedTop = fontMetricsInt.top;
        }
        if (start >= spanStart && end <= spanEnd && this.lineHeight > 0) {
            // The descent keeps its share of the height. For example, with ascent -20, descent 5
            // and lineHeight 30, height is 25, descent becomes round(5*30/25)=6, and ascent
            // becomes 6-30=-24.
            int height = fontMetricsInt.descent - fontMetricsInt.ascent;
            // A height of zero would divide by zero, so such a line keeps its metrics.
            if (height > 0) {
                // Scale the descent so the line gets the requested height
                fontMetricsInt.descent = MathUtils.round(fontMetricsInt.descent * (this.lineHeight * 1.0f / height));
                fontMetricsInt.ascent = fontMetricsInt.descent - this.lineHeight;
            }
        }
        // Only the line containing the span start gets the extra space. Ascent is negative, so
        // subtracting moves it, and top, further up.
        if (start <= spanStart && spanStart <= end && this.extraAscent > 0) {
            fontMetricsInt.ascent -= this.extraAscent;
            fontMetricsInt.top -= this.extraAscent;
        }
        // A newline ends the paragraph, so the next call treats its line as a first line and saves
        // new metrics.
        if (TextUtils2.contains(charSequence.subSequence(start, end).toString(), "\n", false)) {
            this.inParagraph = false;
        }
    }
}
