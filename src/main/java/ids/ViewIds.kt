package ids

import app.resources4.R

/** View and constraint-set ids of the route result trip panel (TripView). */
object ViewIds {
    val route_result_trip = R.id.route_result_trip
    val route_result_trip_board = R.id.route_result_trip_board
    val route_result_trip_collapsed = R.id.route_result_trip_collapsed
    val route_result_trip_expand = R.id.route_result_trip_expand
    val route_result_trip_expand_landscape = R.id.route_result_trip_expand_landscape
    val route_result_trip_hide_left_landscape = R.id.route_result_trip_hide_left_landscape
    val route_result_trip_landscape = R.id.route_result_trip_landscape
    val trip_bg = R.id.trip_bg
    val trip_expand_handle = R.id.trip_expand_handle
    val trip_handle = R.id.trip_handle
    val trip_list = R.id.trip_list
}
