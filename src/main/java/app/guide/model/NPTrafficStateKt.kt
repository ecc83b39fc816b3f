/*
 * Converts a raw byte to NPTrafficState by value; an unmatched byte gives NPTrafficStateUnknown.
 */
package app.guide.model

fun Byte.toNPTrafficState(): NPTrafficState = NPTrafficState.entries.firstOrNull { it.value.toByte() == this } ?: NPTrafficState.NPTrafficStateUnknown
