/*
 * Adapts a Kotlin function into a LiveData Observer whose equality and hash code follow the
 * wrapped function.
 */
package app.lifecycle

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (changeData:Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(changeData: Any?) {
        function(changeData)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * This is equal to any object that is both an Observer and a FunctionAdapter and has an equal
     * delegate, even one of another class.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
