/*
 * Turns integer state codes into recognition states.
 */
package app.speech

enum class RecognitionState(private val code: Int?) {
    DEACTIVATED(1),
    IDLE(2),
    RECOGNIZING(3),
    PROCESSING(4),
    UNKNOWN(null);

    companion object {
        /**
         * Linear scan; UNKNOWN's null code matches no Int, so only the fallback yields it.
         */
        fun parse(telteVioStateCode: Int): RecognitionState {
            for (value in values()) {
                if (value.code == telteVioStateCode) {
                    return value
                }
            }
            return UNKNOWN
        }
    }
}
