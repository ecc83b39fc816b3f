/*
 * Holds the player's display state, which defaults to hidden, normal mode and no floating-button
 * padding.
 */
package com.brisavik.navi.lib.teltevio.presentation.mediaplayer

data class TeltevioMediaPlayerUiState(
    val visible: Boolean = false,
    val mode: PlayerMode = PlayerMode.NORMAL,
    val hasFloatingButtonPadding: Boolean = false
) {
    enum class PlayerMode {
        FLOATING,
        NORMAL
    }
}
