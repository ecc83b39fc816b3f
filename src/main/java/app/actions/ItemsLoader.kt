/*
 * Suspends to fetch the coupon list by delegating to the view model.
 */
package app.actions

import app.coupon.VerticalCoupon

internal class ItemsLoader(
    private val viewModel: ElectroHomeViewModel,
) {
    suspend fun load(): List<VerticalCoupon> =
        viewModel.fetchCouponList()
}
