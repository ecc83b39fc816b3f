/*
 * Routes each notification to handlers by its exact runtime class. Only DecisionNotification and
 * NotificationEvent have registries; both are created up front and share one id counter. Handlers
 * must be added through addNotificationHandler before notify can reach them, and unsupported
 * classes are logged rather than thrown.
 */
package app.notification3

import app.util6.Loggable
import java.util.concurrent.atomic.AtomicInteger

class NotificationCenter {
    private val handlerIdCounter = AtomicInteger()

    private val handlerRegistryMap: MutableMap<Class<*>, HandlerRegistry<*>> = mutableMapOf(
        DecisionNotification::class.java to HandlerRegistry<DecisionNotification>(handlerIdCounter),
        NotificationEvent::class.java to HandlerRegistry<NotificationEvent>(handlerIdCounter),
    )

    internal fun <T> addNotificationHandler(clazz: Class<T>,
                           handler: NotificationHandler<T>): Int {

        val registry: HandlerRegistry<T>?
                = handlerRegistryMap[clazz] as? HandlerRegistry<T>
        if (registry != null) {
            return registry.addHandler(handler)
        }else{
            logger.error("${clazz.name} is not supported by the NotificationCenter")
            return -1
        }
    }

    fun notify(notification: Any) {
        // The lookup uses the exact class, so an instance of a subclass finds no registry.
        val registry: HandlerRegistry<*>?
                = handlerRegistryMap[notification.javaClass]

        // The inner notify returns Unit, so the elvis branch runs only when no registry exists.
        registry?.notify(notification) ?: let {
            logger.error("${notification.javaClass} is Unsupported notificationType")
        }
    }

    private companion object: Loggable
}
