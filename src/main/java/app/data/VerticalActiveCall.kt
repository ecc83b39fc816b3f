/*
 * Immutable record pairing a KatecPoint position with name, badge, time, distance and landing URL;
 * equality compares every field.
 */
package app.data

import app.config.server.KatecPoint

data class VerticalActiveCall(
    val poiId: String?,
    val name: String,
    val badgeTitle: String,
    val cause: String?,
    val pos: KatecPoint,
    val rpflag: String,
    val time: Int,
    val uniqueId: String?,
    val distance: Int,
    val landingUrl: String,
    val productCode: String?,
)
