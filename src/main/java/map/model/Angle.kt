package map.model

/**
 * An angle in radians, as the map camera reports rotation and tilt.
 */
data class Angle(val value: Double)
