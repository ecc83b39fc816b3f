/*
 * Holds traffic light signal colors and remaining time; defaults describe a hidden light, all
 * signals off, zero time.
 */
package app.map.marker3

import app.guide.model.SignalColor

data class TrafficLightData(
	val leftSignalColor: SignalColor = SignalColor.OFF,
	val turnLeftSignalColor: SignalColor = SignalColor.OFF,
	val rightSignalColor: SignalColor = SignalColor.OFF,
	val remainTimeStrColor: SignalColor = SignalColor.OFF,
	val remainTime: Int = 0,
	val isVisible: Boolean = false,
)
