/*
 * Sealed UI states: Loading, Empty, an Error carrying a name, or Content with counts and a
 * challenge list.
 */
package app.drive.ui

import app.lorberen.MyChallenge

sealed class UiState {
    data object Loading : UiState()

    data object Empty : UiState()

    data class Error(val name: String) : UiState()

    data class Content(
        val isRegistered: Boolean,
        val name: String,
        val continueCount: Int,
        val continueTotalCount: Int,
        val finishCount: Int,
        val challenges: List<MyChallenge.ChallengeData>
    ) : UiState()

    /**
     * A separate sealed pair, not a UiState: either a link with its name, or Complete.
     */
    sealed class LinkState {
        data class Item(val linkUrl: String, val name: String) : LinkState()
        data object Complete : LinkState()
    }
}
