package analytics

/** The prilaza actions import the logger under this package: it is logging.TiaraLogger. */
typealias TiaraLogger = logging.TiaraLogger
