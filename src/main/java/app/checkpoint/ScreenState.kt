package app.checkpoint

sealed class ScreenState {
    // Returns this state as Success, or null for any other state.
    operator fun invoke(): Success? {
        return if (this is Success) this else null
    }

    /**
     * Idle holds no search, home or contents data, so invoke() returns null for it.
     */
    object Idle : ScreenState()

    data class Success(
        val common: SearchState,
        val home: HomeState,
        val search: ContentsState,
        val screenType: SearchDestination,
    ) : ScreenState()
}
