/*
 * Changes the payment card attached to an existing pass. It skips the request when there is no
 * payment method or when that method's id already equals the pass's cardKey. Otherwise it sends
 * the new card key and kind for the pass user's id. It then routes the result to
 * SelectRegisteredCarAction on success or to the two error handlers, with progress shown
 * throughout.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import app.parking.tracking2.ApiResultHandler
import app.coupon.VerticalPaymentInfo
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.CoroutineScope
import app.parking11.ChangePassPaymentRequest
import parking3.PassUserInfo

class UnregisterPaymentAction(
    private val base: ParkingBaseViewModel,
    private val paymentInfo: VerticalPaymentInfo,
    private val passUser: PassUserInfo,
    private val viewModel: RegisterPassViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        base.showProgress()

        val paymentMethod = paymentInfo.paymentMethod()
        // For example, if the selected method's id equals passUser.cardKey, nothing is sent and
        // the progress indicator is hidden immediately.
        if(paymentMethod == null || paymentMethod.id == passUser.cardKey) {
            base.hideProgress()
            return
        }

        // The numeric pass user id is sent in string form, and only the card key and kind travel
        // in the request body.
        val result = viewModel.changePassPaymentUseCase(
            passUserId = passUser.id.toString(),
            changePassPaymentRequest = ChangePassPaymentRequest(
                cardKey = paymentMethod.id,
                cardKind = paymentMethod.type.name
            )
        )

        // On success, SelectRegisteredCarAction reloads the pass users and matches this passUser
        // by id to refresh the page.
        ApiResultHandler.handleApi(
            result = result,
            onSuccess = SelectRegisteredCarAction(viewModel, passUser),
            onError = ShowApiErrorHandler(viewModel),
            onError2 = ShowPaymentErrorHandler(viewModel)
        )
        base.hideProgress()
    }
}
