package app.home2

/**
 * Sealed, so a when over it is exhaustive with just these two objects.
 */
sealed class KakaoServerStatus {
    object KakaoServerHealthy : KakaoServerStatus()

    object KakaoServerUnhealthy : KakaoServerStatus()
}

/**
 * The name the account repository and the service-blocking screen use for the server status.
 */
typealias ServerStatus = KakaoServerStatus
