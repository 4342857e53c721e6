/*
 * Moves one input button from one rectangle to another with a ValueAnimator, and when a
 * word-completing move ends, checks the entered letters against the current word's solution.
 * attachView must run before startAnimation, since it creates the animator and currentRect.
 * startAnimation copies both endpoints, sets pending and starts the animator. Each frame,
 * onAnimationUpdate blends fromRect and toRect into currentRect and redraws the view.
 * onAnimationEnd acts once per start through the pending flag, and only when completes was passed;
 * it then scores the word and tints the buttons through the shared Crossword state.
 */
package app.crossword.ui;

import game.Crossword;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.activity.result.AppLoader;
import androidx.viewpager2.widget.DelayedStep;

import com.solmevel.crossword.Views.InputButtonsView;

public final class ButtonsAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
   /**
    * One static interpolator is shared by every instance, so each animator eases in and out on the
    * same curve.
    */
   public static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
   /**
    * Created in attachView and null until then, so calling startAnimation before attachView throws
    * a NullPointerException.
    */
   public ValueAnimator animator;
   /**
    * Rectangle drawn this frame; onAnimationUpdate overwrites it with the blend, and a completing
    * end snaps it to toRect.
    */
   public RectF currentRect;
   public Bitmap backBitmap;
   public Bitmap frontBitmap;
   public boolean active;
   public boolean simpleAnimating;
   public char letter;
   public int index;
   public InputButtonsView view;
   /**
    * Set by startAnimation and cleared at the first onAnimationEnd, so the end logic runs at most
    * once per start.
    */
   public boolean pending;
   /**
    * Keeps the value last passed to startAnimation and decides whether the end of that run checks
    * the word.
    */
   public boolean completes;
   public final RectF fromRect;
   public final RectF toRect;

   public ButtonsAnimator() {
      // A button whose index is still -1 is skipped when the cells grid is tinted at the end of a
      // check.
      this.index = -1;
      this.letter = 0;
      this.pending = false;
      this.completes = false;
      this.fromRect = new RectF();
      this.toRect = new RectF();
   }

   /**
    * Each call replaces currentRect and the animator with a 0-to-1 animator lasting 400 ms that
    * reports every frame and its end back to this object.
    */
   public final void attachView(InputButtonsView view) {
      this.view = view;
      currentRect = new RectF();
      active = true;
      simpleAnimating = true;
      animator = ValueAnimator.ofFloat(0.0f, 1.0f);
      this.animator.addUpdateListener(this);
      this.animator.addListener(this);
      this.animator.setDuration(400L);
      this.animator.setInterpolator(interpolator);
   }

   /**
    * Copies the four edges into the existing currentRect instead of keeping the caller's object,
    * so later changes to rect don't move this button.
    */
   public final void setCurrentRect(RectF rect) {
      RectF current = this.currentRect;
      current.left = rect.left;
      current.right = rect.right;
      current.top = rect.top;
      current.bottom = rect.bottom;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      if (this.pending) {
         this.pending = false;
         // Only a completing run snaps to toRect and checks the word; otherwise the end just
         // clears pending.
         if (this.completes) {
            this.setCurrentRect(this.toRect);
            Crossword crossword = this.view.crossword;
            AppLoader input = crossword.inputButtons.inputState;
            char[] solutionLetters;
            boolean solved;
            // The word is only checked while input.c is 0; for any other value the method only
            // redraws this view.
            if (input.c == 0) {
                    solutionLetters = crossword.grid.solutions[crossword.currentIndex];
                    int index = 0;
                    // Compares the letters one at a time; the loop leaves through a break either
                    // at the first mismatch or after every letter has matched.
                    while (true) {
                        if (index >= solutionLetters.length) {
                            // if all correct

                            int currentIndex = crossword.currentIndex;
                            crossword.updateCell(currentIndex);
                            crossword.moves += 1;
                            // Bit currentIndex of revealedMask selects the lower score table.
                            // Example: revealedMask 0b100, currentIndex 2 and hintsUsed 1 add 0.5
                            // instead of 0.9; a hint count outside 0 to 2 keeps 0.1.
                            boolean letterReaveled = ((crossword.revealedMask >> crossword.currentIndex) & 1) != 0;
                            float floatValue=0.1f;
                            if (letterReaveled) {
                                switch (crossword.hintsUsed[currentIndex]) {
                                    case 0:
                                        floatValue = 0.6f;
                                        break;
                                    case 1:
                                        floatValue = 0.5f;
                                        break;
                                    case 2:
                                        floatValue = 0.3f;
                                        break;
                                }
                            } else {
                                switch (crossword.hintsUsed[currentIndex]) {
                                    case 0:
                                        floatValue = 1.0f;
                                        break;
                                    case 1:
                                        floatValue = 0.9f;
                                        break;
                                    case 2:
                                        floatValue = 0.5f;
                                        break;
                                }
                            }
                            crossword.score += floatValue;

                            // Only occupied cells (index not -1) and active buttons take the
                            // correct bitmap before the input row redraws.
                            InputButtonsView inputView = crossword.inputButtons;
                            Bitmap correctColor = inputView.colors.correct;
                            for (int r = 0; r < 2; r++) {
                                for (int c = 0; c < 7; c++) {
                                    ButtonsAnimator buttonsAnimator = inputView.cells[r][c];
                                    if (buttonsAnimator.index != -1) {
                                        buttonsAnimator.frontBitmap = correctColor;
                                    }
                                }
                            }
                            for (int i = 0; i < 7; i++) {
                                ButtonsAnimator buttonsAnimator = inputView.buttons[i];
                                if (buttonsAnimator.active) {
                                    buttonsAnimator.frontBitmap = correctColor;
                                }
                            }
                            inputView.invalidate();
                            crossword.markCompleted(currentIndex);
                            crossword.crosswordView.invalidate();
                            // One bit per word: 5 words give 0b11111, so the puzzle counts as
                            // solved only when all five bits are set in completedMask.
                            int mask =  ((1<<crossword.grid.solutions.length)-1);
                            solved = (crossword.completedMask & mask) == mask;

                            Handler handler1 = crossword.handler;
                            // A solved puzzle posts completeAction after 650 ms; otherwise a
                            // DelayedStep is posted after 450 ms.
                            if (solved) {
                                    crossword.showSolved();
                                    handler1.postDelayed(crossword.completeAction, 650L);
                            } else {
                                    handler1.postDelayed(new DelayedStep(crossword, crossword.callback, 2), 450L);
                            }
                            break;
                        }
                        // input.d is cast to char[] and read at the solution's index, so it must
                        // be at least as long as the solution array.
                        char solutionLetter = ((char[]) input.d)[index];
                        // The first mismatch tints occupied cells and active buttons with the
                        // wrong bitmap and leaves score, moves and the masks unchanged.
                        if (solutionLetter != solutionLetters[index]) {
                            // wrong
                            InputButtonsView inputView = crossword.inputButtons;
                            Bitmap wrongColor = inputView.colors.wrong;
                            for (int r = 0; r < 2; r++) {
                                for (int c = 0; c < 7; c++) {
                                    ButtonsAnimator buttonsAnimator = inputView.cells[r][c];
                                    if (buttonsAnimator.index != -1) {
                                        buttonsAnimator.frontBitmap = wrongColor;
                                    }
                                }
                            }
                            for (int i = 0; i < 7; i++) {
                                ButtonsAnimator buttonsAnimator = inputView.buttons[i];
                                if (buttonsAnimator.active) {
                                    buttonsAnimator.frontBitmap = wrongColor;
                                }
                            }
                            inputView.invalidate();
                            break;
                        }
                        index++;
                    }

                }
                // Runs after every completing end, whether or not the word was checked.
                this.view.invalidate();
         }
      }

   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      // Each edge is a linear blend, from·(1−p) + to·p. Example: from.left 0, to.left 100 and p
      // 0.25 give left 25; the interpolator shapes p, not the blend.
      Object animatedValue = animation.getAnimatedValue();
      float progress = (Float)animatedValue;
      float remaining = 1.0F - progress;
      float fromLeft = this.fromRect.left * remaining;
      RectF target = this.toRect;
      float toLeft = target.left * progress;
      float fromTop = this.fromRect.top * remaining;
      float toTop = target.top * progress;
      float fromRight = this.fromRect.right * remaining;
      float toRight = target.right * progress;
      float fromBottom = remaining * this.fromRect.bottom;
      float toBottom = target.bottom * progress;
      RectF current = this.currentRect;
      current.left = fromLeft + toLeft;
      current.top = fromTop + toTop;
      current.right = fromRight + toRight;
      current.bottom = fromBottom + toBottom;
      this.view.invalidate();
   }

   /**
    * Copies both rectangles with set, so the caller may reuse or change its own RectF objects
    * after this call.
    */
   public final void startAnimation(RectF fromRect, RectF toRect, boolean completes) {
      this.completes = completes;
      this.pending = true;
      this.fromRect.set(fromRect);
      this.toRect.set(toRect);
      this.animator.start();
   }
}
