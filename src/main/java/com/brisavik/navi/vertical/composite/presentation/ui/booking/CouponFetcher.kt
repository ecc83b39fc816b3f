/*
 * Wraps the view model's suspending fetchCoupons as a function value, so a caller can fetch
 * coupons without being handed the view model.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import app.coupon.VerticalCoupon
import app.booking.CompositeBookingViewModel

class CouponFetcher(
    private val viewModel: CompositeBookingViewModel,
) : suspend () -> List<VerticalCoupon> {
    override suspend fun invoke(): List<VerticalCoupon> = viewModel.fetchCoupons()
}
