/*
 * Drops clicks that arrive within the threshold, one second by default, of the last accepted
 * click. The timestamp is the package-level beforeTime, which every instance shares.
 */
package app.confirmdialog

import android.view.View

class DebounceClickListener @JvmOverloads constructor(
    private val onClickListener: View.OnClickListener,
    private val thresholdTimeMillis: Long = 1_000L
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val time = System.currentTimeMillis()
        if ((time - beforeTime <= thresholdTimeMillis)) {
            return
        }
        beforeTime = time
        onClickListener.onClick(view)
    }
}
