/*
 * Draws and drives the word-entry keyboard: up to seven answer slots in a row centred on the
 * word's length, with fourteen keys in two rows of seven below them. Keys are ButtonsAnimator
 * objects that never leave the cells array; a key's index says whether it sits on the keyboard
 * (-1) or in a slot, and its rectangle is computed from that. inputState holds the slot letters in
 * d, the word length in b and the count of empty slots in c, and every move into or out of a slot
 * keeps them in step. Crossword drives it through clear, setLetters and typeAnswer; taps are
 * handled here.
 */
package com.solmevel.crossword.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLoader;

import app.crossword.ui.ButtonsAnimator;
import common.FontCache;
import game.Crossword;

import java.util.Arrays;

/**
 * The answer slots of the selected word above two rows of seven letter keys. A tapped key moves
 * into the first empty slot; a tapped key in a slot goes back, unless its letter is already on the
 * board. When the last slot fills, ButtonsAnimator checks the word.
 */
public class InputButtonsView extends View {

    public static final class Colors {
        public final Bitmap normal = solid(0xFFFFE0B2);
        public final Bitmap slot = solid(0xFFCFD8DC);
        public final Bitmap correct = solid(0xFF81C784);
        public final Bitmap wrong = solid(0xFFE57373);

        /**
         * Makes a 1x1 bitmap filled with the colour; onDraw passes a null source rect, so the
         * pixel is stretched over the whole key or slot rectangle.
         */
        static Bitmap solid(int color) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            return bitmap;
        }
    }

    /**
     * Must be set before setLetters or spareKeys run; while it is null, onTouchEvent ignores every
     * tap.
     */
    public Crossword crossword = null;
    /**
     * d holds the seven slot letters, with '\0' for an empty slot; b is the selected word's length
     * and c is how many of its slots are still empty.
     */
    public final AppLoader inputState = new AppLoader(new char[7]);
    /** The keys, by keyboard row and column; index is the slot a key sits in, -1 on the keyboard. */
    public final ButtonsAnimator[][] cells = new ButtonsAnimator[2][7];
    /** The answer slots; active for the letters of the selected word. */
    public final ButtonsAnimator[] buttons = new ButtonsAnimator[7];
    public final Colors colors = new Colors();
    /** Slots holding letters that are on the board; their keys stay. */
    public int lockedMask = 0;

    /**
     * unit is the side of one key cell in pixels and top is the y of the slot row; both are 0
     * until onSizeChanged first runs.
     */
    public float unit, top;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InputButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 7; c++) {
                cells[r][c] = new ButtonsAnimator();
                cells[r][c].attachView(this);
                cells[r][c].frontBitmap = colors.normal;
            }
        }
        for (int i = 0; i < 7; i++) {
            buttons[i] = new ButtonsAnimator();
            buttons[i].attachView(this);
            buttons[i].frontBitmap = colors.slot;
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontCache.get(context).bold);
    }

    /** Every key back on the keyboard, the slots empty; the keys keep their letters. */
    public final void clear() {
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 7; c++) {
                ButtonsAnimator key = cells[r][c];
                // The key jumps straight to its keyboard cell with no slide, and any slide still
                // running is cancelled first.
                key.pending = false;
                key.animator.cancel();
                key.index = -1;
                key.setCurrentRect(keyRect(r, c));
            }
        }
        resetColors();
        Arrays.fill((char[]) inputState.d, '\0');
        // c goes back to b, which is still the old word's length; in the shown callers setLetters
        // always follows and sets both for the new word.
        inputState.c = inputState.b;
        lockedMask = 0;
    }

    /** Puts letters on the keys and the selected word's known letters into their slots. */
    public final void setLetters(char[] letters) {
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 7; c++) {
                int i = r * 7 + c;
                // Keys map to letters in row-major order, so letters[8] goes to row 1, column 1;
                // keys past the array's end get letter 0, which onDraw skips and taps ignore.
                cells[r][c].letter = i < letters.length ? letters[i] : 0;
            }
        }
        char[] solution = crossword.grid.solutions[crossword.currentIndex];
        // b must be set before slotRect is called below, because the slot row is centred on it;
        // e.g. with unit 100, width 740 and a 5-letter word, the first slot cell starts at x 120.
        inputState.b = inputState.c = solution.length;
        for (int i = 0; i < 7; i++) {
            // Slots past the word's length stay inactive, so they are not drawn.
            buttons[i].active = i < solution.length;
            buttons[i].setCurrentRect(slotRect(i));
        }
        int known = crossword.getKnownMask();
        // Each letter already on the board is placed in its slot with no animation, written to d
        // and taken off the empty count; lockedMask then stops a tap from taking it back out.
        for (int i = 0; i < solution.length; i++) {
            if ((known & 1 << i) != 0) {
                placeLetter(solution[i], i);
                ((char[]) inputState.d)[i] = solution[i];
                inputState.c--;
            }
        }
    }

    /**
     * Puts a key with this letter into the slot. When the word's empty cells need every free key
     * with it, as on a trimmed keyboard, or none has it, a spare key takes the letter.
     */
    public final void placeLetter(char letter, int slot) {
        // A positive spare count means a key with this letter can fill the slot and still leave
        // one for each empty cell that needs it. Otherwise freeKey('@') picks the first free '@'
        // key, or failing that the first free key with letter 0, and that key is relabelled.
        ButtonsAnimator key = freeKey(spareKeys(letter) > 0 ? letter : '@');
        key.letter = letter;
        key.index = slot;
        key.setCurrentRect(slotRect(slot));
        lockedMask |= 1 << slot;
    }

    /** Moves keys with the answer's letters into every empty slot; the last move checks the word. */
    public final void typeAnswer(char[] solution) {
        char[] slots = (char[]) inputState.d;
        // Only empty slots are filled, so board letters and letters already typed stay; each
        // filled slot lowers c, and the last one triggers the check.
        for (int i = 0; i < solution.length; i++) {
            if (slots[i] == '\0') {
                ButtonsAnimator key = freeKey(solution[i]);
                key.letter = solution[i];
                moveToSlot(key, i);
            }
        }
    }

    /** The free keys with this letter less the selected word's empty cells that need it. */
    public final int spareKeys(char letter) {
        // Example: for word ABA with slot 0 on the board and two free A keys, slot 2 subtracts 1
        // and the free keys add 2, giving 1 spare.
        int count = 0, known = crossword.getKnownMask();
        char[] solution = crossword.grid.solutions[crossword.currentIndex];
        for (int i = 0; i < solution.length; i++) {
            if (solution[i] == letter && (known & 1 << i) == 0) count--;
        }
        for (ButtonsAnimator[] row : cells) {
            for (ButtonsAnimator key : row) {
                if (key.index == -1 && key.letter == letter) count++;
            }
        }
        return count;
    }

    public final ButtonsAnimator freeKey(char letter) {
        ButtonsAnimator spare = null;
        for (ButtonsAnimator[] row : cells) {
            for (ButtonsAnimator key : row) {
                if (key.index != -1) continue;
                // An exact letter is returned at once; otherwise the first free blank key (0 or
                // '@') in row-major order is the fallback, and null comes back when there is
                // neither.
                if (key.letter == letter) return key;
                if (spare == null && (key.letter == 0 || key.letter == '@')) spare = key;
            }
        }
        return spare;
    }

    public final void moveToSlot(ButtonsAnimator key, int slot) {
        ((char[]) inputState.d)[slot] = key.letter;
        // c reaches 0 only on the move that fills the last empty slot, and only that animation is
        // started with the flag set.
        inputState.c--;
        key.index = slot;
        key.startAnimation(key.currentRect, slotRect(slot), inputState.c == 0);
    }

    /**
     * Puts every key and slot back on its plain bitmap; a key taken out of a slot calls this so no
     * earlier colouring stays.
     */
    public final void resetColors() {
        for (ButtonsAnimator[] row : cells) {
            for (ButtonsAnimator key : row) key.frontBitmap = colors.normal;
        }
        for (ButtonsAnimator slot : buttons) slot.frontBitmap = colors.slot;
    }

    public final RectF keyRect(int row, int column) {
        // Seven cells of width unit are centred across the view, and the rows sit 1.4 and 2.4
        // units below top; e.g. width 740, unit 100 and top 180 put row 0, column 2 at x 220, y
        // 320, before the 5% inset on each side.
        float left = (getWidth() - 7 * unit) / 2 + column * unit;
        float y = top + (1.4f + row) * unit;
        RectF r = new RectF(left, y, left + unit, y + unit);
        r.inset(unit * 0.05f, unit * 0.05f);
        return r;
    }

    public final RectF slotRect(int slot) {
        float left = (getWidth() - inputState.b * unit) / 2 + slot * unit;
        RectF r = new RectF(left, top, left + unit, top + unit);
        r.inset(unit * 0.05f, unit * 0.05f);
        return r;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The layout needs 7.4 units across and 3.5 down, so unit is the largest cell that fits
        // both; e.g. 740 by 700 gives min(100, 200) = 100, and top (700 - 340) / 2 = 180 centres
        // the 3.4-unit block.
        unit = Math.min(w / 7.4f, h / 3.5f);
        top = (h - 3.4f * unit) / 2;
        textPaint.setTextSize(unit * 0.55f);
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 7; c++) {
                ButtonsAnimator key = cells[r][c];
                // Keys keep their place across a resize: a key in a slot goes back to that slot
                // and every other key to its keyboard cell.
                key.setCurrentRect(key.index == -1 ? keyRect(r, c) : slotRect(key.index));
            }
        }
        for (int i = 0; i < 7; i++) buttons[i].setCurrentRect(slotRect(i));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slots are drawn first, so keys resting in them cover them.
        for (ButtonsAnimator slot : buttons) {
            if (slot.active) canvas.drawBitmap(slot.frontBitmap, null, slot.currentRect, null);
        }
        for (ButtonsAnimator[] row : cells) {
            for (ButtonsAnimator key : row) {
                if (key.letter == 0 || key.letter == '@') continue;
                RectF r = key.currentRect;
                canvas.drawBitmap(key.frontBitmap, null, r, null);
                // ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline until the glyph is centred vertically in the rectangle.
                canvas.drawText(String.valueOf(key.letter), r.centerX(), r.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled, and nothing happens once the selected word is solved; true
        // is still returned so the view keeps getting the rest of the gesture.
        if (event.getAction() != MotionEvent.ACTION_DOWN || crossword == null
                || (crossword.completedMask & 1 << crossword.currentIndex) != 0) return true;
        char[] slots = (char[]) inputState.d;
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 7; c++) {
                ButtonsAnimator key = cells[r][c];
                // Blank keys and keys the touch misses are skipped; the first key hit in row-major
                // order handles the tap.
                if (key.letter == 0 || key.letter == '@' || !key.currentRect.contains(event.getX(), event.getY())) continue;
                if (key.index == -1) {
                    // A full answer takes no more letters; c > 0 means some slot is empty, and the
                    // scan below relies on that to stop.
                    if (inputState.c == 0) return true;
                    int slot = 0;
                    while (slots[slot] != '\0') slot++;
                    moveToSlot(key, slot);
                } else if ((lockedMask & 1 << key.index) == 0) {
                    slots[key.index] = '\0';
                    inputState.c++;
                    key.index = -1;
                    resetColors();
                    key.startAnimation(key.currentRect, keyRect(r, c), false);
                }
                invalidate();
                return true;
            }
        }
        return true;
    }
}
