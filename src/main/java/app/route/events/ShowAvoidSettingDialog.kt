/*
 * Data event carrying the total and selected RouteAvoidType sets, plus two callbacks that each
 * take a set.
 */
package app.route.events

import app.guide.model.RouteAvoidType

data class ShowAvoidSettingDialog(
    val totalAvoidSet: Set<RouteAvoidType>,
    val selectedAvoidSet: Set<RouteAvoidType>,
    val onSelect: (Set<RouteAvoidType>) -> Unit,
    val onComplete: (Set<RouteAvoidType>) -> Unit
) : HomeEvent, Event2
