/*
 * Passes every click on a view straight to a stored action lambda.
 */
package app.toast

import android.view.View

class FunctionClickListener(private val action: (view: View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        //handle click
        action(view)
    }
}
