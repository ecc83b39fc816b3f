/*
 * Wraps a lambda as a LiveData Observer and passes each changed value to it.
 */
package com.brisavik.navi.home.ui.recent

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
