/*
 * Returns the selected card from the first emitted card UI state, or null when absent.
 */
package app.home.route

import kotlinx.coroutines.flow.firstOrNull

class SelectedCardLoader(
    private val owner: DriveStartController,
) {
    suspend fun load(): app.route.map.RouteResultCardListUIModel.CardItem? =
        owner.cardUIModel.state.firstOrNull()?.selectedCardItem
}
