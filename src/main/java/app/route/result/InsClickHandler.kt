package app.route.result

import app.home.route.RouteResultViewModel
import app.vertical.VerticalMelneNoApplyResult

/**
 * The apply result is ignored; every call only forwards to onClickIns.
 */
internal class InsClickHandler(private val viewModel: RouteResultViewModel) :
    Function1<VerticalMelneNoApplyResult, Unit> {
    override fun invoke(p1: VerticalMelneNoApplyResult) {
        viewModel.onClickIns()
    }
}
