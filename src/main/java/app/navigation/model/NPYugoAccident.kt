/*
 * A NavEvent that adds optional start and end times. Only location and eventId are required; every
 * other field defaults to null and is passed to the base class.
 */
package app.navigation.model

import app.navigation6.NPLocation

data class NPYugoAccident(
    override val location: NPLocation,
    override val eventId: Long,
    val startTime: String? = null,
    val endTime: String? = null,
    override val roadName: String? = null,
    override val text: String? = null,
    override val title: String? = null,
    override val updateTime: String? = null,
    override val voiceMan: String? = null,
    override val voiceWoman: String? = null,
) : NavEvent(location, eventId, roadName, text, title, updateTime, voiceMan, voiceWoman)
