/*
 * Forwards each polling flag passed to invoke to the view model's setPollingEnable.
 */
package app.booking

internal class PollingEnableReference(private val viewModel: CompositeBookingViewModel) {
    suspend operator fun invoke(enable: Boolean) {
        viewModel.setPollingEnable(enable) // Sets polling enable state
    }
}
