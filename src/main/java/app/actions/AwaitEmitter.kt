/*
 * Waits for a pending coupon list, then emits it as a ShowCouponList effect on the view model's
 * action event.
 */
package app.actions

import app.checkpoint.UiEffect
import app.coupon.VerticalCoupon
import kotlinx.coroutines.Deferred

internal class AwaitEmitter(
    private val viewModel: ElectroHomeViewModel,
    private val deferred: Deferred<List<VerticalCoupon>>,
) {
    suspend fun emit() {
        // Suspends until the list is ready; a failed or cancelled deferred throws here, so nothing
        // is emitted.
        val items = deferred.await()
        viewModel.actionEvent.emit(UiEffect.ShowCouponList(items))
    }
}
