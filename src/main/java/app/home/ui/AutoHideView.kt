package app.home.ui

import android.view.View
import android.widget.TextView

/**
 * Hides the view whenever it is invoked.
 */
class AutoHideView(private val view: TextView) : Function1<Long?, Unit> {
    /**
     * The time argument is ignored, so a null time also hides the view.
     */
    override fun invoke(time: Long?) {
        view.visibility = View.GONE
    }
}
