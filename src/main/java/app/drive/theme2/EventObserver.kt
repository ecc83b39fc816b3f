/*
 * Hands the callback the content of each Event2 from LiveData, but only the first time that event
 * is handled.
 */
package app.drive.theme2

import androidx.lifecycle.Observer

/**
 * An Observer for LiveData
 */
class EventObserver<T>(private val onEventUnHandledContent: (T) -> Unit) : Observer<Event2<T>> {
    override fun onChanged(event: Event2<T>) {
        event.getContentIfNotHandled()?.let {
            onEventUnHandledContent(it)
        }
    }
}
