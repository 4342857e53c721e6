/*
 * Sends gestures to one of three behaviors chosen by kind, which is fixed at construction. Kind 0
 * maps a tap on a CrosswordView to a grid cell and selects a word, kind 1 shows a popup with a
 * QuestionView's text on long press, and kind 2 lets the first child of a content group be dragged
 * sideways. The ViewGroup constructor always picks kind 2. The other constructor takes kind from
 * the caller, and view is cast to the type each kind needs, so a mismatched view throws
 * ClassCastException. onDown returns true for every kind, so the detector keeps following the
 * gesture.
 */
package app.crossword.ui;

import game.Crossword;

import util.DensityUtil;

import actions.ClickAction;
import actions.DismissAction;

import common.FontCache;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmevel.crossword.Views.CrosswordView;
import com.solmevel.crossword.Views.QuestionView;

import tooltip.TooltipHolder;


public final class CrosswordGestureListener extends GestureDetector.SimpleOnGestureListener {
   /**
    * onLongPress and onScroll hand any kind they don't handle to the default listener behavior.
    */
   public final int kind;
   public final View view;

   public CrosswordGestureListener(ViewGroup contentView) {
      super();
      this.kind = 2;
      this.view = contentView;
   }

   public CrosswordGestureListener(View view, int kind) {
      super();
      this.kind = kind;
      this.view = view;
   }

   // True if the view, or a child under the given point, can scroll horizontally in the given direction.
   public static boolean canScrollAt(float x, float y, int direction, View target) {
      if (target instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)target;

         // Children are tried from last to first, so a child drawn on top wins. The point is
         // shifted into each child's coordinates before recursing, and the target itself is asked
         // only when no child under the point can scroll.
         for(int childIndex = group.getChildCount() - 1; -1 < childIndex; --childIndex) {
            View child = group.getChildAt(childIndex);
            if (x >= (float)child.getLeft() && x < (float)child.getRight() && y >= (float)child.getTop() && y < (float)child.getBottom() && canScrollAt(x - (float)child.getLeft(), y - (float)child.getTop(), direction, child)) {
               return true;
            }
         }
      }

      return target.canScrollHorizontally(direction);
   }

   /**
    * Returns null for an empty group; the cast means view must be the ViewGroup passed to the
    * kind-2 constructor.
    */
   public final View getFirstChild() {
      ViewGroup contentView = (ViewGroup)this.view;
      View firstChild;
      if (contentView.getChildCount() > 0) {
         firstChild = contentView.getChildAt(0);
      } else {
         firstChild = null;
      }

      return firstChild;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      switch (kind) {
         case 0: {
            CrosswordView crosswordView = (CrosswordView)this.view;
            float x = event.getX();
            float y = event.getY();
            // A tap outside the grid bounds selects nothing, but the method still returns true.
            if (crosswordView.boundsLeft <= x && x <= crosswordView.boundsRight && crosswordView.boundsTop <= y && y <= crosswordView.boundsBottom) {
               // Example: x 130, originX 10, cellWidth 40 gives column 3. The cast truncates
               // toward zero, so a point just left of the origin still yields column 0.
               int column = (int)((x - crosswordView.originX) / crosswordView.cellWidth);
               int row = (int)((y - crosswordView.originY) / crosswordView.cellHeight);
               Crossword crossword = crosswordView.crossword;
               // Row and column are checked against cellWordIndices before indexing; the column
               // bound uses the first row's length, so every row must be that long.
               if (crossword != null && row >= 0) {
                  int[][][] cellWords = crossword.cellWordIndices;
                  if (row < cellWords.length && column >= 0 && column < cellWords[0].length) {
                     // Each cell holds two word indices, with -1 meaning no word; a cell that
                     // belongs to only one word selects that word directly.
                     int[] words = cellWords[row][column];
                     int firstWord = words[0];
                     int secondWord = words[1];
                     if (firstWord != -1 && secondWord != -1) {
                        // Tapping the active word switches to the crossing one; otherwise prefer the unsolved word.
                        int activeIndex = crossword.currentIndex;
                        if (firstWord == activeIndex) {
                           crossword.selectWord(secondWord, false);
                        } else if (secondWord == activeIndex) {
                           crossword.selectWord(firstWord, false);
                        } else {
                           // Example: words 3 and 7 with completedMask 0b1000 make firstSolved
                           // true, so word 7 is selected. When both or neither are solved,
                           // direction 0 picks the first word and any other direction the second.
                           int solvedMask = crossword.completedMask;
                           boolean firstSolved = (1 << firstWord & solvedMask) != 0;
                           boolean secondSolved = (solvedMask & 1 << secondWord) != 0;
                           if (firstSolved && secondSolved || !firstSolved && !secondSolved) {
                              if (crossword.direction == 0) {
                                 crossword.selectWord(firstWord, false);
                              } else {
                                 crossword.selectWord(secondWord, false);
                              }
                           } else if (firstSolved) {
                              crossword.selectWord(secondWord, false);
                           } else {
                              crossword.selectWord(firstWord, false);
                           }
                        }
                     } else if (firstWord != -1) {
                        crossword.selectWord(firstWord, false);
                     } else if (secondWord != -1) {
                        crossword.selectWord(secondWord, false);
                     }
                  }
               }
            }
            return true;
         }
         case 1:
            break;
         default:
            break;
      }
      return true;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
      switch (kind) {
         case 1: {
            QuestionView questionView = (QuestionView)this.view;
            CharSequence text = questionView.getText();
            // Null or empty text shows nothing and leaves highlighted unchanged.
            if (text != null && text.length() > 0) {
               TooltipHolder holder = new TooltipHolder(questionView, text);
               Context context = ((QuestionView)holder.anchor).getContext();
               View popupView = LayoutInflater.from(context).inflate(2131427361, null);
               TextView textView = (TextView)popupView.findViewById(2131230883);
               if (textView != null) {
                  textView.setTypeface(FontCache.getInstance(context).typeface);
                  textView.setText(text);
               }
               popupView.setOnClickListener(new ClickAction(0, holder));
               // The popup is measured before the window is built, because its measured width and
               // height size the PopupWindow and place it.
               int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
               popupView.measure(measureSpec, measureSpec);
               PopupWindow window = new PopupWindow((QuestionView)holder.anchor, popupView.getMeasuredWidth(),
                       popupView.getMeasuredHeight(), true);
               holder.popup = window;
               window.setContentView(popupView);
               ((PopupWindow)holder.popup).setOnDismissListener(new DismissAction(holder));
               int[] location = new int[2];
               ((QuestionView)holder.anchor).getLocationOnScreen(location);
               int left = location[0];
               // Example: an anchor at x 100 that is 300 wide, with a popup 200 wide, gives x 150,
               // which centres the popup. The top moves up by the popup height plus 4 dp in
               // pixels, so the popup sits just above the anchor.
               location[0] = (((QuestionView)holder.anchor).getMeasuredWidth() - popupView.getMeasuredWidth()) / 2 + left;
               int top = location[1] -= popupView.getMeasuredHeight() + (int)(DensityUtil.getInstance(context).density * 4.0F);
               ((PopupWindow)holder.popup).showAtLocation((QuestionView)holder.anchor, 51, location[0], top);
               // Sets highlighted and redraws only when the flag was not already set.
               if (!questionView.highlighted) {
                  questionView.highlighted = true;
                  questionView.invalidate();
               }
            }
            return;
         }
         default:
            super.onLongPress(event);
            return;
      }
   }

   @Override
   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      switch (kind) {
         case 2: {
            View child = getFirstChild();
            boolean handled = false;
            if (child != null) {
               // distanceX is the previous position minus the current one, so it is positive when
               // the finger moves left.
               int direction = (int)Math.signum(distanceX);
               // The child is dragged unless all of these hold: it is not yet offset, the move is
               // mostly horizontal (more than twice the vertical), and the touch started over
               // content that can scroll that way. An offset child therefore keeps dragging even
               // over scrollable content.
               if (child.getTranslationX() != 0.0F || !(Math.abs(distanceX) > Math.abs(distanceY) * 2)
                       || !canScrollAt(e1.getX(), e1.getY(), direction, child)) {
                  // Translation is clamped to plus or minus the child's width. Example: width 300,
                  // offset 280 and distanceX -40 give 320, clamped to 300.
                  float translation = child.getTranslationX() - distanceX;
                  float min = -(float)child.getWidth();
                  float max = child.getWidth();
                  if (translation < min) {
                     translation = min;
                  } else if (translation > max) {
                     translation = max;
                  }
                  child.setTranslationX(translation);
                  // The scroll counts as handled only while the child stays displaced; ending at
                  // zero translation returns false.
                  handled = child.getTranslationX() != 0.0F;
               }
            }
            return handled;
         }
         default:
            // Kinds other than 2 get the default listener result.
            return super.onScroll(e1, e2, distanceX, distanceY);
      }
   }
}
