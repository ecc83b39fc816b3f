/*
 * Lets a plain function be registered as a LiveData observer.
 */
package search.keyword

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Observer wrapping a function; equality and hash follow the wrapped function.
internal class LiveDataObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    /**
     * Two adapters that wrap the same function compare equal, so equality-based lookups treat them
     * as the same observer.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function
    /**
     * The hash delegates to the function, keeping it consistent with equals.
     */
    override fun hashCode(): Int =
        getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
