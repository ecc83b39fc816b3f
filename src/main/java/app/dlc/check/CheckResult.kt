/*
 * Outcome of a content check: no action, expired with a server message, or redownload needed.
 */
package app.dlc.check

sealed class CheckResult {
    object NoAction : CheckResult()
    data class OutDate(val message: String) : CheckResult()
    object NeedUpdate : CheckResult()
}
