/*
 * Adapts a function to a lifecycle Observer and passes each changed value straight to it.
 */
package com.brisavik.navi.home.ui.search.address

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Matches any Observer that is also a FunctionAdapter wrapping an equal function, so two
     * adapters around one function compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> =
        function
}
