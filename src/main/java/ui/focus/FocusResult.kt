/*
 * Declares four plain constants, with no fields or behaviour, for use within the module.
 */
package ui.focus

internal enum class FocusResult {
    None,
    Cancelled,
    Redirected,
    RedirectCancelled,
}
