package app.util6

import l71.Logger
import l71.LoggerFactory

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
