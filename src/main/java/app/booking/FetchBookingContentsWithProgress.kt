/*
 * This overload shows the given base view model's progress indicator before the repository fetch
 * and hides it afterwards.
 */
package app.booking

import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel

suspend fun CompositeBookingViewModel.fetchBookingContents(
    baseViewModel: CompositeBaseViewModel,
    isRefresh: Boolean,
    isInitialLoading: Boolean
) {
    baseViewModel.showProgress()
    repository.fetchBookingContents(isRefresh, isInitialLoading)
    baseViewModel.hideProgress()
}
