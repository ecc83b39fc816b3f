package app.util6

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Даёт реализующему классу логгер, созданный для его класса.
 */
interface Loggable {
    /**
     * There is no backing field, so every access asks the factory for the runtime class.
     */
    val logger: Logger
        get() = LoggerFactory.getLogger(this.javaClass)
}
