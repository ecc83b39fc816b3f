package app.cruise

sealed class DriveLoggerUsage {
    override fun toString(): String {
        return "DriveLoggerUsage(pageView=$pageView, action=$action, duration='$duration')"
    }

    abstract val pageView: String

    abstract val action: String

    /**
     * Kept as a String and sent as the usage event's duration.
     */
    abstract val duration: String
}
