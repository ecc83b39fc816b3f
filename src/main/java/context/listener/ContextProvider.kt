/*
 * Lets callers register or remove listeners for a Context becoming available, and read the current
 * Context, which may be null.
 */
package context.listener

import android.content.Context

interface ContextProvider {
    fun addOnContextAvailableListener(listener: OnContextAvailableListener)
    fun removeOnContextAvailableListener(listener: OnContextAvailableListener)
    fun peekAvailableContext(): Context?
}
