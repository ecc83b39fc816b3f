/*
 * Call states as plain constants with no numeric code; NONE comes first.
 */
package app.guide.model

enum class CallState {
    NONE,
    CALL_STATE_IDLE,
    CALL_STATE_OFFHOOK
}
