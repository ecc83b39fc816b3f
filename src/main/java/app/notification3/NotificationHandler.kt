/*
 * Callback that a HandlerRegistry calls once for each notification of type T.
 */
package app.notification3

interface NotificationHandler<T>{
    fun handle(notification: T)
}
