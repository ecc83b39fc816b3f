/*
 * Immutable value with an average speed, a FacilityType, road, facility and node names, and a list
 * of dirNames.
 */
package app.navigation.model

import app.guide.model.FacilityType

data class RouteLinkInfo(
    val averageSpeed: Int,
    val facility: FacilityType,
    val roadName: String,
    val facilityName: String,
    val nodeName: String,
    val dirNames: List<String>
)
