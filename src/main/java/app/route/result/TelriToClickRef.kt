package app.route.result

import app.home.route.TripViewModel as RouteResultViewModel

/**
 * Wraps onClickTelriTo as a Function0 so it can be passed as a callback.
 */
internal class TelriToClickRef(private val receiver: RouteResultViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.onClickTelriTo()
    }
}
