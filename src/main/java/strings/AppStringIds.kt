package strings

import app.resources4.R

/**
 * The string ids of the route titles and route option labels.
 */
object AppStringIds {
    val route_priority_time_minute = R.string.route_priority_time_minute
    val route_priority_wideway = R.string.route_priority_wideway
    val route_avoid_fare = R.string.route_avoid_fare
    val route_priority_grid_cost = R.string.route_priority_grid_cost
    val route_priority_recommend = R.string.route_priority_recommend
    val route_priority_grid_free = R.string.route_priority_grid_free
    val route_priority_grid_motorway = R.string.route_priority_grid_motorway
    val route_priority_grid_recommend = R.string.route_priority_grid_recommend
    val route_priority_grid_time = R.string.route_priority_grid_time
    val route_priority_grid_wideway = R.string.route_priority_grid_wideway
    val route_priority_grid_highway = R.string.route_priority_grid_highway
    val route_priority_grid_distance = R.string.route_priority_grid_distance
    val route_priority_highway = R.string.route_priority_highway
    val route_priority_time = R.string.route_priority_time
    val route_priority_distance = R.string.route_priority_distance
    val route_avoid_motorway = R.string.route_avoid_motorway
}
