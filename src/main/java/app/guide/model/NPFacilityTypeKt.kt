/*
 * Converts a raw byte to FacilityType by value; an unmatched byte such as 9 gives Road.
 */
package app.guide.model

fun Byte.toNPFacilityType(): FacilityType = FacilityType.entries.firstOrNull { it.value.toByte() == this } ?: FacilityType.Road
