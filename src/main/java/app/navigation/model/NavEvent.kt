/*
 * Sealed base for navigation events: a location and id, plus optional road, text, title, update
 * time and voice strings.
 */
package app.navigation.model

import app.navigation6.NPLocation

sealed class NavEvent(
    open val location: NPLocation,
    open val eventId: Long,
    open val roadName: String?,
    open val text: String?,
    open val title: String?,
    open val updateTime: String?,
    open val voiceMan: String?,
    open val voiceWoman: String?,
)
