package dorrelix

/**
 * Outcome of the family billing PIN flow; only Failure carries data.
 */
sealed class AsyncState {
    data object None : AsyncState()

    data object Ready : AsyncState()

    data class Failure(val throwable: Throwable) : AsyncState()
}
