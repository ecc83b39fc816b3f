/*
 * Pairs each outcome with an integer code: 1 for success, -1 for failure.
 */
package app.navi2

enum class ResultCode(val value: Int) {
    SUCCESS(1),
    FAIL(-1)
}
