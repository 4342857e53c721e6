/*
 * The anchor is held as a plain Object, and popup stays null until the tooltip is shown.
 */
package tooltip;

import android.view.View;

/**
 * The question's long-press tooltip: the view it points at and, once shown, its PopupWindow. The
 * text is put into the popup by its builder.
 */
public final class TooltipHolder {
   public final Object anchor;
   public Object popup = null;

   public TooltipHolder(View anchor, CharSequence text) {
      this.anchor = anchor;
   }
}
