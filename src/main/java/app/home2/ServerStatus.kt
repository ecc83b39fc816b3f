package app.home2

/**
 * Sealed, so a when over it is exhaustive with just these two objects.
 */
sealed class ServerStatus {
    object ServerHealthy : ServerStatus()

    object ServerUnhealthy : ServerStatus()
}
