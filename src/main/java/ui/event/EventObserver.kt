package ui.event

import androidx.lifecycle.Observer

/**
 * Passes the content of each observed event to [onEventUnHandledContent] only once.
 */
internal class EventObserver<T> (
    private val onEventUnHandledContent: (T) -> Unit
): Observer<Event2<out T>> {

    override fun onChanged(event: Event2<out T>) {
        // Events already handled yield null and are skipped, so redelivered events never fire
        // twice.
        event.contentIfNotHandled?.let {
            onEventUnHandledContent(it)
        }
    }

}
