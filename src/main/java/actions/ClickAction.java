/*
 * Runs one of two popup tap actions, picked by the mode fixed at construction. Mode 0 casts owner
 * to TooltipHolder and dismisses its popup, mode 1 hands owner to ConsentManager.retryWait, and
 * any other mode ignores the tap. owner must be the type its mode casts to, or the tap throws
 * ClassCastException.
 */
package actions;

import android.view.View;
import android.widget.PopupWindow;

import tooltip.TooltipHolder;

/**
 * Taps on the game's small popups; the mode picks what a tap does.
 */
public final class ClickAction implements View.OnClickListener {
   public final int mode;
   public final Object owner;

   public ClickAction(int mode, Object owner) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            // A tap on the tooltip closes it.
            ((PopupWindow) ((TooltipHolder) this.owner).popup).dismiss();
            break;
         case 1:
            // The consent wait dialog's retry; the view may be null.
            app.consent.ConsentManager.retryWait((app.ads2.AboutMcpDialog) this.owner);
            break;
         default:
            break;
      }
   }
}
