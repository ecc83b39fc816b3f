/*
 * Declares setting a state code, with or without a nullable ErrorDetails argument.
 */
package app.listener2

import app.error2.ErrorDetails

interface StateHandler {

    fun setStateWithCallback(code: Int, onResult: ErrorDetails?): Unit
    fun setState(code: Int): Unit
}
