/*
 * Binds a place to a one-argument callback, giving a no-argument function that passes that place.
 */
package app.home.route

import app.poi.model.AdviceDestination.AdviceDestinationItem.VerticalPlace

internal class ValueCallbackInvoker(
    private val callback: (VerticalPlace) -> Unit,
    private val place: VerticalPlace
) : () -> Unit {

    override fun invoke() {
        callback(place)
    }
}
