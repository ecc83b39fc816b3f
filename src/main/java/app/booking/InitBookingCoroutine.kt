package app.booking

import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

/**
 * Stores code and id on the view model before the repository loads, so anything reading them
 * during initData already sees the new values.
 */
internal class InitBookingCoroutine(private val base: CompositeBaseViewModel, private val viewModel: CompositeBookingViewModel,
                                    private val code: String, private val id: String, private val extra: String?) {

    suspend operator fun invoke() {
        base.showProgress() // Shows progress indicator during initialization
        viewModel.pendingCode = code // Stores the code
        viewModel.bookingId = id // Stores booking ID
        val repo = viewModel.repository // Gets data repository instance
        repo.initData(code, id, extra) // Initializes repository with booking data
        base.hideProgress() // Hides progress indicator when initialization completes
    }

}
