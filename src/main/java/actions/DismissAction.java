/*
 * When the tooltip popup closes, clears the highlighted flag on the QuestionView the holder is
 * anchored to and invalidates it, so the next draw shows it without the highlight.
 */
package actions;

import android.widget.PopupWindow;

import com.solmevel.crossword.Views.QuestionView;

import tooltip.TooltipHolder;

/**
 * The tooltip closed: the question loses its highlight.
 */
public final class DismissAction implements PopupWindow.OnDismissListener {
   public final TooltipHolder holder;

   public DismissAction(TooltipHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onDismiss() {
      QuestionView view = (QuestionView) this.holder.anchor;
      view.highlighted = false;
      view.invalidate();
   }
}
