/*
 * Wraps a value so only the first getContentIfNotHandled call returns it; peekContent always can.
 */
package app.livedata

open class Event2<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
