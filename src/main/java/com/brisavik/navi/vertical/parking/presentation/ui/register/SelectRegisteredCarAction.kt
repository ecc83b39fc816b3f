/*
 * Runs after a pass's payment method has been changed and picks the follow-up by the current page
 * type. On the Manage page it reloads the pass users, points the page at the updated entry,
 * refetches data and shows a success popup. On the PaymentWarning page it only shows the
 * warning-specific popup.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import app.bootstrap.AppHolder
import app.common2.Result2
import parking3.PassUserInfo

internal class SelectRegisteredCarAction(
    private val viewModel: RegisterPassViewModel,
    private val matchedItem: PassUserInfo
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        // Pages other than Manage and PaymentWarning get no refresh and no popup, and the Unit
        // argument is ignored.
        val pageType = viewModel.uiState.pageType
        if (pageType is RegisterPassViewModel.RegisterPassUiState.PageType.Manage) {
            // If the use case does not return Result2.Success, the page type stays as it was, but
            // fetchData and the popup below still run.
            viewModel.getPassUserInfoUseCase().run {
                if (this is Result2.Success) {
                    // The pass users are matched by id, not by instance, so the new entry replaces
                    // the stale matchedItem; first throws NoSuchElementException if no entry has
                    // that id.
                    val item = result.first { it.id == matchedItem.id }
                    viewModel.setPageType(
                        RegisterPassViewModel.RegisterPassUiState.PageType.Manage(
                            passUserInfo = item,
                            isRegisterValet = AppHolder.delegate.user.isIdRegistered()
                        )
                    )
                }
            }
            viewModel.fetchData()
            viewModel.updateEvent(
                viewModel.passRegisterUIEvent,
                RegisterPassViewModel.UiEvent.ShowPassChangePaymentSuccessPopup
            )
        } else if (pageType is RegisterPassViewModel.RegisterPassUiState.PageType.PaymentWarning) {
            viewModel.updateEvent(
                viewModel.passRegisterUIEvent,
                RegisterPassViewModel.UiEvent.ShowPassChangePaymentSuccessPopupWhenPaymentWarning
            )
        }
    }
}
