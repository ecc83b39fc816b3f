/*
 * Emits the ParkingEffect given at construction into the view model's actionEventFlow on each
 * invoke.
 */
package app.booking

import app.parking.effect.ParkingEffect

internal class EmitEventCoroutine(private val viewModel: CompositeBookingViewModel, private val effect: ParkingEffect) {

    suspend operator fun invoke() {
        viewModel.actionEventFlow.emit(effect) // Emits event to action flow
    }

}
