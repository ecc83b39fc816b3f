package teltevio.mainui

import playback.source.PlaybackSourceWithNone

data class MainUiState(
    val visible: Boolean = false,
    val mediaState: PlaybackSourceWithNone = PlaybackSourceWithNone.NONE,
    val size: LayoutSize = LayoutSize.FullSize,
) {
    /**
     * Log output names this TeltevioMainUiState instead of the class name.
     */
    override fun toString(): String {
        return "TeltevioMainUiState(visible=$visible, mediaState=$mediaState, size=$size)"
    }
}
