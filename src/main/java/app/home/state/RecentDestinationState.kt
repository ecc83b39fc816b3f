/*
 * Models recent destinations as Loading, Empty, Error, or a loaded list plus an expansion flag
 * that starts false.
 */
package app.home.state

sealed class RecentDestinationState {
    object Loading : RecentDestinationState()

    object Empty : RecentDestinationState()

    object Error : RecentDestinationState()

    data class RecentDestination(
        val recentDestinations: List<app.place.RecentDestination>,
        val isMoreExpanded: Boolean = false
    ): RecentDestinationState()
}
