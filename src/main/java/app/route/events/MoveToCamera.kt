/*
 * Asks for a camera move to a KatecPoint, with nullable zoom limits and animation on by default.
 */
package app.route.events

import app.config.server.KatecPoint

data class MoveToCamera(
    val targetZoomLevel: Int?,
    val pos: KatecPoint,
    val maxZoomLevel: Int? = null,
    val isAnimate: Boolean = true
) : HomeEvent
