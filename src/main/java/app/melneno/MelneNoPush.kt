/*
 * Carries a push of one listed type, with an optional title and message and a required payload
 * string.
 */
package app.melneno

data class MelneNoPush(
    val type: MelneNoPushType,
    val title: String?,
    val message: String?,
    val payload: String
) {
    enum class MelneNoPushType {
        PAYMENT_FAIL,
        MAX_TIME_EXCEED,
        NO_DATA_TIME_OUT,
        FORCE_RESTART,
        UNKNOWN
    }
}
