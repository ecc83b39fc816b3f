/*
 * Data event bundling four strings with negative and positive no-argument callbacks that a
 * receiver can invoke.
 */
package app.route.events

data class ShowAlterParkingLot(
    val verticalCode: String,
    val recommendReason: String,
    val originalPlaceName: String,
    val recommendPlaceName: String,
    val onClickNegative: () -> Unit,
    val onClickPositive: () -> Unit,
) : HomeEvent, Event2
