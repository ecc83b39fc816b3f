/*
 * Opens the electro pick screen for the stored pickId, passed as a string with the flag true.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

class RedirectElectroPickLambda(
    private val viewModel: ElectroPaymentViewModel,
    private val pickId: Int
) {
    suspend operator fun invoke(it: Unit) {
        viewModel.redirectElectroPickScreen(pickId.toString(), true)
    }
}
