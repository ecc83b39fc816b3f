package app.navigation.state

import playback.source.PlaybackSourceWithNone

sealed class TeltevioState {
    /**
     * teltevioViewHeightDp may be null even when teltevioVisible is true.
     */
    data class TeltevioData(
        val teltevioMediaState: PlaybackSourceWithNone,
        val teltevioVisible: Boolean,
        val teltevioViewHeightDp: Float?,
    ) : TeltevioState()

    data object EmptyTeltevio : TeltevioState()
}
