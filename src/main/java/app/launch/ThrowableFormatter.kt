/*
 * Builds text for a throwable from its message plus only its direct cause's message. describe then
 * appends lineSeparator and the full stack trace. Null input returns null.
 */
package app.launch

object ThrowableFormatter {

    @JvmStatic
    fun messageWithCause(t: Throwable?): String? {
        if (t == null) {
            return null
        }

        var message = t.message

        // A null message is concatenated as the text "null", giving for example "null cause
        // timeout".
        t.cause?.let { cause ->
            message += " cause ${cause.message}"
        }

        return message
    }

    fun describe(throwable: Throwable?): String? {
        if (throwable == null) {
            return null
        }
        val trace = throwable.stackTraceText()
        return messageWithCause(throwable) + lineSeparator + trace
    }
}
