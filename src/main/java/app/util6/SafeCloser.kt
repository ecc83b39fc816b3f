/*
 * Closes an object only if it is AutoCloseable, logging any Exception from close instead of
 * rethrowing it.
 */
package app.util6

class SafeCloser {

    companion object : Loggable {

        fun tryClose(obj: Any) {
            if (obj !is AutoCloseable) {
                return
            }
            try {
                obj.close()
            } catch (ex: Exception) {
                logger.error("Unexpected exception on trying to close ${obj.javaClass.name}")
            }
        }
    }
}
