/*
 * Adapts a Boolean lambda to a long-click listener; its result reports consumption.
 */
package app.toast

import android.view.View

class CallbackLongClickListener(
    private val callback: (view: View) -> Boolean
) : View.OnLongClickListener {

    /**
     * The non-null assertion throws if the framework passes a null view.
     */
    override fun onLongClick(view: View?): Boolean = callback(view!!)
}
