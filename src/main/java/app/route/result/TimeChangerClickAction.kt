/*
 * A no-argument action object that forwards each invocation to the view model's time-changer
 * handler.
 */
package app.route.result

import app.home.route.TripViewModel

internal class TimeChangerClickAction(
    private val viewModel: TripViewModel
) : () -> Unit {

    override fun invoke() = viewModel.onClickTimeChanger()
}
