/*
 * Holds a fixed set of nullable on/off flags in one immutable value, so callers can build, compare
 * or copy the whole set at once; no logic runs here.
 */
package app.lab

/**
 * Each of the 27 flags defaults to null, so an omitted flag stays null, a third state besides true
 * and false; copy(fee = true) changes one flag and keeps the rest, and equality compares all 27.
 */
data class VoiceEntity(
    val preset: Boolean? = null,
    val overSpeed: Boolean? = null,
    val alert: Boolean? = null,
    val parkingAndStop: Boolean? = null,
    val cutting: Boolean? = null,
    val shoulder: Boolean? = null,
    val busLane: Boolean? = null,
    val designatedLane: Boolean? = null,
    val safetyBelt: Boolean? = null,
    val overweight: Boolean? = null,
    val poorLoading: Boolean? = null,
    val direction: Boolean? = null,
    val fee: Boolean? = null,
    val hipass: Boolean? = null,
    val accident: Boolean? = null,
    val child: Boolean? = null,
    val bump: Boolean? = null,
    val sharpTurn: Boolean? = null,
    val steep: Boolean? = null,
    val fog: Boolean? = null,
    val train: Boolean? = null,
    val animal: Boolean? = null,
    val frozenRoad: Boolean? = null,
    val sleep: Boolean? = null,
    val vds: Boolean? = null,
    val restArea: Boolean? = null,
    val blackbox: Boolean? = null
)
