/*
 * Stores true as the front-popup no-more flag in frontPopupStore.
 */
package parking.home.ui

internal suspend fun ParkingHomeViewModel.setFrontPopupNoMoreCoroutine() {
    frontPopupStore.setFrontPopupNoMore(true)
}
