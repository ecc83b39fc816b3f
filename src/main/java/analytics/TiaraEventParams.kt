package analytics

/** The payment-method screens import it under this package: it is analytics.tiara.params.TiaraEventParams. */
typealias TiaraEventParams = analytics.tiara.params.TiaraEventParams
