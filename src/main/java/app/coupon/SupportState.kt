/*
 * Says whether a feature is offered, with a reason text when it is not.
 */
package app.coupon

sealed class SupportState {
    object Supported : SupportState()
    data class NotSupported(val reason: String) : SupportState()
}
