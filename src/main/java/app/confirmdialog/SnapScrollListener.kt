package app.confirmdialog

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Reports the adapter position of the view that [snapHelper] snaps to, each time it changes:
 * while scrolling ([Mode.ON_SCROLL]) or once the list has settled ([Mode.ON_SETTLED]).
 * With [notifyOnInit], the first position after the list is laid out is reported too.
 */
class SnapScrollListener(
    private val snapHelper: SnapHelper,
    private val mode: Mode,
    private val notifyOnInit: Boolean,
    private val onSnapPositionChange: (position: Int) -> Unit,
) : RecyclerView.OnScrollListener() {

    enum class Mode { ON_SCROLL, ON_SETTLED }

    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // RecyclerView calls onScrolled(0, 0) after its first layout.
        if (mode == Mode.ON_SCROLL || (notifyOnInit && snapPosition == RecyclerView.NO_POSITION)) {
            notifyIfChanged(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (mode == Mode.ON_SETTLED && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView)
        }
    }

    private fun notifyIfChanged(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != snapPosition) {
            snapPosition = position
            onSnapPositionChange(position)
        }
    }
}
