/*
 * Forwards a slot reload to reloadType with named arguments and requires a non-null car.
 */
package app.banner

import api.response.CarResp

private suspend fun HomeViewModel.refreshBanner(
    slot: BannerSlot,
    refresh: Boolean,
    car: CarResp
) {
    reloadType(
        bannerSlot = slot,
        refresh = refresh,
        car = car
    )
}
