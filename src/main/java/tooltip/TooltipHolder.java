package tooltip;

import android.view.View;

/**
 * The question's long-press tooltip: the view it points at and, once shown, its PopupWindow.
 */
public final class TooltipHolder {
   public final Object anchor;
   public final CharSequence text;
   public Object popup = null;

   public TooltipHolder(View anchor, CharSequence text) {
      this.anchor = anchor;
      this.text = text;
   }
}
