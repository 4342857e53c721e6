/*
 * A text view that passes every touch to a GestureDetector built with a CrosswordGestureListener
 * for this view and 1, and always consumes the touch. While highlighted is set, onDraw fills the
 * whole view with highlightPaint before the text is drawn, so the text stays on top. Code that
 * changes highlighted has to invalidate the view for the change to show.
 */
package com.solmevel.crossword.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.crossword.ui.CrosswordGestureListener;

/**
 * The clue of the selected word. A long press shows the whole clue in a tooltip; the view is
 * highlighted while the tooltip is open.
 */
public class QuestionView extends AppCompatTextView {
    public boolean highlighted = false;
    public final GestureDetector detector;
    public final Paint highlightPaint = new Paint();

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new CrosswordGestureListener(this, 1));
        highlightPaint.setColor(0x332E7D32);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (highlighted) canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true for every event, not only those the detector acts on, keeps the later
        // events of a gesture coming, so the detector can see a long press.
        return true;
    }
}
