/*
 * Declares change and error callback setters; each accepts null.
 */
package app.listener2

import app.error2.ErrorDetails

interface ListenerRegistry {

    fun setOnChange(cb: Function1<ErrorDetails?, Unit>?): Unit
    fun setOnError(cb: Function1<ErrorDetails?, Unit>?): Unit
}
