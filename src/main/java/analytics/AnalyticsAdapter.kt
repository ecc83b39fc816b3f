package analytics

/** The prilaza actions import the logger under this package: it is logging.AnalyticsAdapter. */
typealias AnalyticsAdapter = logging.AnalyticsAdapter
