/*
 * Extension helpers turning raw byte codes into a flag or enum constants by matching each
 * constant's value.
 */
package app.navigation.model

val Byte.isPocket: Boolean get() = this != 0.toByte()

/**
 * An unmatched code falls back to NONE instead of throwing.
 */
fun Byte.toFacilityType(): OverpassType = OverpassType.values().find { it.value == this } ?: OverpassType.NONE

fun Byte.toBusType(): LaneBusType = LaneBusType.values().find { it.value == this } ?: LaneBusType.NONE

fun Byte.toHighlightType(): TurnType = TurnType.values().find { it.value == this } ?: TurnType.NONE
