/*
 * A fun interface, so callers can pass a lambda from Throwable to Boolean.
 */
package app.geo3

fun interface ThrowableHandler {
    fun handle(throwable: Throwable): Boolean
}
