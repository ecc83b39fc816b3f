/*
 * Pairs a list of integer codes with the location they describe.
 */
package app.guidance.model

import app.navigation6.NPLocation

data class NPHipassInfo(
    val codes: List<Int> = emptyList(),
    val location: NPLocation,
)
