/*
 * Extends LinkMovementMethod so that a TextView's links report their URL to a LinkListener. When
 * the finger lifts over a URLSpan, the listener is called and the touch is consumed. Every other
 * event, and any lift outside a link, gets the default handling.
 */
package links;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** Hands a tapped link of a text to the listener instead of opening its address. */
public final class LinkHandler extends LinkMovementMethod {
    public final LinkListener listener;

    public LinkHandler(Context context, LinkListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Turns the touch point into layout coordinates by removing the padding and adding the
            // scroll: x 100 with 16 px padding and no scroll becomes 84.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                // Only the first span at that offset is reported, even if several overlap there.
                this.listener.onLinkClicked(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
