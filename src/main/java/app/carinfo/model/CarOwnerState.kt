package app.carinfo.model

import kotlinx.coroutines.CompletableDeferred

sealed class CarOwnerState {
    object Idle: CarOwnerState()
    /**
     * The CompletableDeferred lets the handler of this update signal completion to whoever awaits
     * it.
     */
    class DeferredUpdate constructor(val differed: CompletableDeferred<Unit>): CarOwnerState()
    class Error(val errorReason: String? = null): CarOwnerState() // 에러
    object Empty: CarOwnerState()
    object Loading: CarOwnerState()
    object Refreshing: CarOwnerState()
    object Offline: CarOwnerState()
    object Retry: CarOwnerState()
    /**
     * True means the user has not joined.
     */
    class JoinStatus(val isNotJoinedUser: Boolean) : CarOwnerState()
    object Done: CarOwnerState()

    object Cancelled: CarOwnerState()
    object Started : CarOwnerState()
    object Stopped : CarOwnerState()

    companion object {
        /** Posted after a local logout; like Idle after the retry-limit logout, it means a login is required. */
        val LoggedOut: CarOwnerState get() = Idle
    }
}
