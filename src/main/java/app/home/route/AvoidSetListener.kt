/*
 * Stores a changed avoid set in the car info source. An empty set clears the stored avoids; any
 * other set is saved as its main avoids, merged. Nothing happens when NaviState.isTypeB2B() is
 * true.
 */
package app.home.route

import app.guide.model.RouteAvoidType
import app.guide.model.filterMainAvoid
import app.guide.model.merge
import app.navi.route.NaviState

class AvoidSetListener(private val viewModel: TripViewModel) : (Set<RouteAvoidType>) -> Unit {
    override fun invoke(it: Set<RouteAvoidType>) {
        if (NaviState.isTypeB2B()) return
        if (it.isEmpty()) {
            viewModel.carInfoSource.clearUserSettingAvoid()
        } else {
            viewModel.carInfoSource.setUserSettingAvoids(it.filterMainAvoid().merge())
        }
    }
}
