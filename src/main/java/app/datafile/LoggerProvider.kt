/*
 * Each implementer gets an SLF4J logger named after its runtime class.
 */
package app.datafile

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal interface LoggerProvider {
    val logger: Logger
        get() = LoggerFactory.getLogger(this::class.java)
}
