package app.booking

import app.api3.ApiHandler
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

internal class BookingStopCoroutine(private val base: CompositeBaseViewModel, private val viewModel: CompositeBookingViewModel, private val code: Int) {

    /**
     * Progress stays visible while the recharge call and whichever handler ApiHandler picks are
     * running.
     */
    suspend operator fun invoke() {
        base.showProgress() // Shows progress indicator
        val result = viewModel.rechargeUseCase.invoke(code) // Calls recharge API with the code
        ApiHandler.handleApi(
            result,
            { viewModel.postElectroRecharge(code, it) },
            { viewModel.apiErrorDisplay(it) },
            { viewModel.apiErrorAlert(it) },
        ) // Processes API result with success, error, and API error handlers
        // Runs only after handleApi returns.
        base.hideProgress() // Hides progress indicator
    }

}
