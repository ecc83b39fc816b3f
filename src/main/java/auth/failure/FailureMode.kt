/*
 * Maps error strings onto failure modes.
 */
package auth.failure

enum class FailureMode(val error: String? = null) {
    UNAUTHORIZED("MODE_FAIL_UNAUTHORIZED"),
    FAIL("MODE_FAIL"),
    UNKNOWN;

    companion object {
        fun parse(error: String): FailureMode {
            // Matches on the exact error text, and any string that matches no code falls back to
            // UNKNOWN.
            return values().find { it.error == error } ?: UNKNOWN
        }
    }
}
