package strings

import app.resources4.R

/**
 * The string ids of the car screens' route titles.
 */
object AppStringIds {
    val route_priority_time_minute = R.string.route_priority_time_minute
    val route_priority_wideway = R.string.route_priority_wideway
    val route_avoid_fare = R.string.route_avoid_fare
    val route_priority_grid_cost = R.string.route_priority_grid_cost
    val route_priority_recommend = R.string.route_priority_recommend
}
