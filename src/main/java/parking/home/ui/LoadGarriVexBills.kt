/*
 * Fetches the GarriVex bills and passes the result to ApiResultHandler.handleApi, with
 * HandleTicketList for success and the view model's error and exception handlers for failures.
 */
package parking.home.ui

import app.parking.tracking2.ApiResultHandler
import kotlinx.coroutines.CoroutineScope

class LoadGarriVexBills(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun CoroutineScope.invoke() {
        ApiResultHandler.handleApi(
            topic = viewModel.garriVexBillsUseCase.getGarriVexBills(),
            onSuccess = HandleTicketList(viewModel),
            onError = ParkingHomeViewModel.ApiErrorHandler(),
            onException = ParkingHomeViewModel.ApiExceptionRecovery()
        )
    }
}
