/*
 * No-argument callback that launches the coupon-list emission in the view model's scope.
 */
package app.actions

import app.coupon.VerticalCoupon
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

internal class AwaitHandler(
    private val viewModel: ElectroHomeViewModel,
    private val deferred: Deferred<List<VerticalCoupon>>,
) : () -> Unit {
    override fun invoke() {
        // Returns at once; each call starts its own coroutine awaiting the same deferred.
        viewModel.scope.launch { AwaitEmitter(viewModel, deferred).emit() }
    }
}
