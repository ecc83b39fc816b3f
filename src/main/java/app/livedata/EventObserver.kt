/*
 * Runs the callback only when the delivered Event2 has not yet been consumed by any reader.
 */
package app.livedata

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnHandledContent: (T) -> Unit) : Observer<Event2<T>> {
    override fun onChanged(value: Event2<T>) {
        value.getContentIfNotHandled()?.let(onEventUnHandledContent)
    }
}
