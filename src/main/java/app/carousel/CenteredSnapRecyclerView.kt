package app.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView with a [LinearLayoutManager] that, after a fling or once scrolling stops, snaps the
 * nearest item so that it starts half the item spacing from the leading edge. [scrollToPosition]
 * centres the requested item.
 */
abstract class CenteredSnapRecyclerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RecyclerView(context, attrs, defStyleAttr) {

    var orientation = 0
    var itemSpacing = 0
    private val count: Int
        get() {
            val adapter = adapter
            return adapter?.itemCount ?: 0
        }

    /**
     * Saved item position; always 0.
     */
    fun getSavedItemPosition(): Int = 0

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val layoutManager = layoutManager as LinearLayoutManager
        var index = layoutManager.b1()
        if (index == RecyclerView.NO_POSITION) index = layoutManager.e1()
        val view: View = layoutManager.H(index) ?: return false
        val nextView: View? = layoutManager.H(index + 1)
        val halfSpacing = itemSpacing / 2
        val left: Int = selectCoordinate(view.left, view.top)
        // Scroll distance that puts the item's leading edge at half the spacing. For example, with
        // left 40 and itemSpacing 16 the distance is 40 - 8 = 32.
        var defaultPx = left - halfSpacing
        val nextPx = if (nextView != null) {
            val nextLeft: Int = selectCoordinate(nextView.left, nextView.top)
            nextLeft - halfSpacing
        } else {
            // With no next view, the fallback equals the current target, so the snap stays on this
            // item.
            left - halfSpacing
        }
        // More than half of the item is scrolled out: snap to the next one
        if (left <= -view.width / 2) {
            defaultPx = nextPx
        }
        // A zero distance would produce no movement, so a one-pixel step follows the sign of
        // the velocity along the orientation.
        if (defaultPx == 0) {
            // Already aligned: move by one pixel in the fling direction
            val direction = (if (orientation == RecyclerView.HORIZONTAL) velocityX else velocityY) > 0
            defaultPx = if (direction) {
                1
            } else {
                -1
            }
        }
        when (orientation) {
            RecyclerView.HORIZONTAL -> q0(defaultPx, 0, false)
            else -> q0(0, defaultPx, false)
        }
        // Returning true reports the fling as handled, and super.fling is never called.
        return true
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val layoutManager = layoutManager as LinearLayoutManager
                if (layoutManager.b1() == 0) return
                val lastVisiblePosition = layoutManager.e1()
                val lastView = layoutManager.H(lastVisiblePosition)
                if (lastView != null) {
                    val nextView = layoutManager.H(lastVisiblePosition + 1)
                    val halfSpacing = itemSpacing / 2
                    val lastLeft: Int = selectCoordinate(lastView.left, lastView.top)
                    var defaultPx = lastLeft - halfSpacing
                    val nextPx = if (nextView != null) {
                        val nextLeft: Int = selectCoordinate(nextView.left, nextView.top)
                        nextLeft - halfSpacing
                    } else {
                        lastLeft - halfSpacing
                    }
                    // More than half of the item is scrolled out: snap to the next one
                    if (lastLeft <= -(lastView.width) / 2) {
                        defaultPx = nextPx
                    }
                    when (orientation) {
                        RecyclerView.HORIZONTAL -> q0(defaultPx, 0, false)
                        else -> q0(0, defaultPx, false)
                    }
                }
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        if (isLayoutSuppressed) return
        v0()
        if (layoutManager == null) return
        // Other layout managers get G0 without centring or snapping.
        if (layoutManager !is LinearLayoutManager) {
            layoutManager!!.G0(position)
            awakenScrollBars()
            return
        }
        // Nothing is scrolled when there is no adapter or it is empty.
        if (count <= 0) return
        val layoutManager = layoutManager as LinearLayoutManager
        var firstVisiblePosition = layoutManager.b1()
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            firstVisiblePosition = layoutManager.e1()
        }
        val firstVisibleItem = layoutManager.H(firstVisiblePosition)
        if (firstVisibleItem == null) {
            // No item size is available for the offset, so 0 is used here. ScrollCenterRunnable
            // receives the position on the next layout change.
            layoutManager.u1(position, 0)
            addOnLayoutChangeListener(ScrollCenterRunnable(this, position))
        } else {
            // Centring offset. With a width of 1080 and an item 600 wide, the offset is (1080 -
            // 600) / 2 = 240.
            val offset = (selectCoordinate(
                    width,
                    height
            ) - selectCoordinate(firstVisibleItem.width, firstVisibleItem.height)) / 2
            layoutManager.u1(position, offset)
            awakenScrollBars()
        }
    }

    /**
     * RecyclerView.HORIZONTAL is 0, so any non-zero orientation selects the y value.
     */
    fun <T> selectCoordinate(x: T, y: T): T {
        return if (orientation != 0) y else x
    }

}
