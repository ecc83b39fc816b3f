/*
 * Sealed outcomes: two plain signals, or a failure carrying its throwable.
 */
package dorrelix

internal sealed class RouteGuidance {
    object ExtraPaymentMethod : RouteGuidance()
    object SuccessEffect : RouteGuidance()
    data class Fail(val throwable: Throwable) : RouteGuidance()
}
