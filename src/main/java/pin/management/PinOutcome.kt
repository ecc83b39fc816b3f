/*
 * Result of a PIN action; Fail carries the thrown error.
 */
package pin.management

sealed class PinOutcome{
    data object None: PinOutcome()
    data class Fail(val throwable: Throwable): PinOutcome()
}
