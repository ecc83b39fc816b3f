/*
 * Drops long clicks that arrive within the threshold of the last accepted one. It uses the
 * companion's beforeTime, which is separate from the click listener's, and a dropped long click
 * returns true so it counts as consumed.
 */
package app.confirmdialog

import android.view.View

class DebounceLongClickListener @JvmOverloads constructor(
    private val thresholdTimeMillis: Long = 1_000L,
    private val onLongClickListener: View.OnLongClickListener
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        val time = System.currentTimeMillis()
        if ((time - beforeTime <= thresholdTimeMillis)) {
            return true
        }
        beforeTime = time
        return onLongClickListener.onLongClick(v)
    }

    companion object {
        var beforeTime: Long = 0
    }
}
