/*
 * Holds a drive's mode, booking id and on/off state; only transId and prevTransId default to null.
 */
package app.melneno

data class MelneNoDriveData(
    val mode: MelneNoDriveMode,
    val bookingId: Long,
    val transId: String? = null,
    val prevTransId: String? = null,
    val isTurnOnMelneNo: Boolean,
    val lastUserMelneNoState: SignedTurnOnStatus?,
)
