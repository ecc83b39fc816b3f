package exceptions

/**
 * An exception thrown on purpose to end a task; ExceptionHandleExecutors logs it at debug level and
 * does not report it.
 */
open class IntentionalException(message: String? = null) : RuntimeException(message)
