/*
 * Keeps the handlers for one notification type in insertion order and hands each notification to
 * every one of them.
 */
package app.notification3

import app.util6.Loggable
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

class HandlerRegistry<T>(private val handlerIdCounter: AtomicInteger) {
    private val handlers: MutableMap<Int, NotificationHandler<T>> = LinkedHashMap()

    internal fun addHandler(handler: NotificationHandler<T>): Int {
        // A handler that is already registered, compared by equals, is rejected with -1 and gets
        // no second id.
        if (handlers.containsValue(handler)) {
            return -1
        }
        // The counter is passed in, so registries that share it never hand out the same id.
        val id = handlerIdCounter.incrementAndGet()
        handlers[id] = handler
        return id
    }


    internal fun notify(notification: Any){
        if(notification == null){
            return
        }
        // Handlers run in registration order; an exception from one is logged and does not stop
        // the rest.
        handlers.forEach { (id, value) ->
            try {
                value.handle(notification as T)
            } catch (exception: Exception) {
                logger.error("exception raise while handle ${notification.javaClass.name}, exception: ${exception.message}")
            }
        }
    }

    private companion object: Loggable
}
