package app.logging2

/**
 * this data class will hold referenced custom keys that differ by vendor
 * @param crashlyticsKey: the custom key associated with crashlytics
 * @param sentryKey: the custom key associated with sentry
 */
data class AutoLogCustomKey(val crashlyticsKey: String, val sentryKey: String)
