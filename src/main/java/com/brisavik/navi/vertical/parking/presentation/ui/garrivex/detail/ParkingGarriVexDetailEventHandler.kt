/*
 * Collects one-shot UI events from the parking season-ticket detail view model and turns each into
 * an Android side effect: a toast, a confirm dialog, the car add or car select screen, the payment
 * popup, finishing the activity, opening an external chat page, or moving to a POI detail. Events
 * flow from viewModel.uiEvent into a single collector that LaunchedEffect starts once. Handlers
 * that need coroutine work launch on a scope bound to the composition. Several dialog callbacks
 * call back into the view model through cancelPayment, cancelSubscription, updateCarInfo and
 * updateUiEvent.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import analytics.ParkingAnalytics
import app.bootstrap.AppHolder
import app.coupon.VerticalPaymentInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import moredialog.ParkingSeasonTicketMoreDialogContent
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking5.RalvaLor
import model.CancelResultType.CANCEL_PAYMENT_FAILURE
import model.CancelResultType.CANCEL_PAYMENT_SUCCESS
import model.CancelResultType.CANCEL_SUBSCRIPTION_FAILURE
import model.CancelResultType.CANCEL_SUBSCRIPTION_SUCCESS
import model.CancelResultType.CHANGE_CAR_INFO_MAX
import model.CancelResultType.NO_SUBSCRIPTION_IN_USE
import app.toast.DialogUtil
import app.toast.showToast

/**
 * 월주차권 상세보기 이벤트 핸들러
 *
 * @param viewModel [GarriVexDetailViewModel]
 * @param pinCheck 결제 수단 선택 후 선택된 결제 정보로 호출
 */
@Composable
fun GarriVexDetailEventHandler(
    viewModel: GarriVexDetailViewModel,
    pinCheck: (VerticalPaymentInfo) -> Unit
) {
    val context = LocalContext.current
    // The as? cast yields null when the hosting context is not an AppCompatActivity, and every
    // activity?.run branch below then does nothing.
    val activity = context as? AppCompatActivity
    // This scope is tied to the composition, so work launched by Refresh and Close is cancelled
    // when this handler leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the collector starts once and is not restarted on recomposition; a
    // different viewModel passed later would not be collected.
    LaunchedEffect(Unit) {
        // Events are handled one at a time on the effect's coroutine, and the longer Refresh and
        // Close work is moved to coroutineScope so the collector keeps running.
        viewModel.uiEvent.onEach { event ->
            when (event) {
                is GarriVexDetailViewModel.UiEvent.ShowToast -> {
                    activity?.run {
                        // This when is used as an expression, so it must cover every
                        // CancelResultType value and fails to compile if a new one has no message
                        // here.
                        val message = when (event.type) {
                            CANCEL_PAYMENT_SUCCESS -> getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_toast_cancel_payment_success)
                            CANCEL_PAYMENT_FAILURE -> getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_toast_cancel_payment_failure)
                            CANCEL_SUBSCRIPTION_SUCCESS -> getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_toast_cancel_subscription_success)
                            CANCEL_SUBSCRIPTION_FAILURE -> getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_toast_cancel_subscription_failure)
                            CHANGE_CAR_INFO_MAX -> getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_toast_change_car_info_max)
                            NO_SUBSCRIPTION_IN_USE -> getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_toast_no_subscription_in_use)
                        }
                        showToast(message)
                        // The toast is shown before finish(), so a result marked isFinish still
                        // shows its message as the screen closes.
                        if (event.isFinish) {
                            finish()
                        }
                    }
                }

                is GarriVexDetailViewModel.UiEvent.ShowMoreDialog -> {
                    // Closing the more dialog through onDismiss posts a Back event, which this
                    // handler turns into opening the chat page; the dialog's close button has an
                    // empty listener.
                    activity?.run {
                        // Both cancel actions log analytics, ask the view model to cancel, then
                        // dismiss this dialog.
                        DialogUtil.showConfirmDialog(
                            context = this,
                            content = {
                                ParkingSeasonTicketMoreDialogContent(
                                    isAutoPayment = event.isRegularType,
                                    state = event.ticketState,
                                    onDismiss = {
                                        viewModel.updateUiEvent(GarriVexDetailViewModel.UiEvent.Back)
                                    },
                                    onClickCancelPayment = {
                                        ParkingAnalytics.sendEventClickCancelPaymentOnMore(
                                            isAutoPayment = event.isRegularType,
                                            state = event.ticketState
                                        )
                                        viewModel.cancelPayment()
                                        DialogUtil.dismissConfirmDialog(this)
                                    },
                                    onClickCancelSubscription = {
                                        ParkingAnalytics.sendEventClickCancelSubscriptionOnMore(
                                            isAutoPayment = event.isRegularType,
                                            state = event.ticketState
                                        )
                                        viewModel.cancelSubscription()
                                        DialogUtil.dismissConfirmDialog(this)
                                    }
                                )
                            },
                            confirmTitle = context.getString(NaviVerticalStringIds.navi_vertical_close),
                            onConfirmListener = { }
                        )
                    }
                }

                is GarriVexDetailViewModel.UiEvent.Refresh -> {
                    activity?.run {
                        coroutineScope.launch {
                            // An empty car list sends the user to add a car; otherwise the user
                            // picks one of the existing cars.
                            val carList = viewModel.getUserCarList()
                            if (carList.isEmpty()) {
                                // With no registered car, only the add screen opens, and
                                // updateCarInfo is not called from this path.
                                AppHolder.delegate.carInfo.showCarAddScreen(
                                    this@run,
                                    "PARKING",
                                    "PARKING"
                                )
                            } else {
                                // The select callback passes the picked car's id, converted with
                                // toInt(), and its number to updateCarInfo.
                                AppHolder.delegate.carInfo.showCarSelectPopup(
                                    this@run,
                                    "PARKING",
                                    false,
                                    true,
                                    "PARKING",
                                    { changeCar ->
                                        viewModel.updateCarInfo(
                                            changeCar.id.toInt(),
                                            changeCar.number
                                        )
                                    }
                                )
                            }
                        }
                    }
                }

                is GarriVexDetailViewModel.UiEvent.Close -> {
                    activity?.run {
                        coroutineScope.launch {
                            // Both the selected payment info and the setup config must be present;
                            // if either is null, the launch returns and no popup appears.
                            val paymentInfo =
                                viewModel.uiState.value.selectedPaymentInfo ?: return@launch
                            val config =
                                viewModel.uiState.value.paymentSetupConfig ?: return@launch
                            // The price is read from the current state when the coroutine runs and
                            // converted with toLong(), so a price of 150000 is passed as 150000L.
                            AppHolder.delegate.payment.showPaymentPopupV2(
                                this@run,
                                viewModel.uiState.value.price.toLong(),
                                paymentInfo,
                                config,
                                {
                                    // The payment info picked in the popup goes to the caller's
                                    // pinCheck, so the next payment step happens outside this
                                    // handler.
                                    pinCheck.invoke(it)
                                }
                            )
                        }
                    }
                }

                is GarriVexDetailViewModel.UiEvent.Dismiss -> {
                    activity?.run {
                        // Shows a popup with a title and a check icon; its confirm listener is
                        // empty, so the popup only informs the user.
                        DialogUtil.showConfirmDialog(
                            context = this,
                            title = getString(NaviVerticalStringIds.navi_vertical_parking_select_payment_success_popup_title),
                            imageResId = DrawableIds.navi_ic_48_check,
                            confirmTitle = getString(NaviVerticalStringIds.navi_vertical_confirm),
                            onConfirmListener = { }
                        )
                    }
                }

                is GarriVexDetailViewModel.UiEvent.Finish -> {
                    // Closes the screen directly, or does nothing when no AppCompatActivity was
                    // found.
                    activity?.finish()
                }

                is GarriVexDetailViewModel.UiEvent.Back -> {
                    // 채팅 상담 페이지 열기
                    try {
                        // Uses context instead of activity, so this branch runs even when the
                        // AppCompatActivity cast failed.
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://support.example/channel/chat")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        // If no installed app can open the chat page, the stack trace is only
                        // logged and the user gets no feedback.
                        e.printStackTrace()
                    }
                }

                is GarriVexDetailViewModel.UiEvent.MoveToPoiDetail -> {
                    // The parking lot id is passed as a string, and like Back this branch needs
                    // only the context.
                    RalvaLor.delegate.moveToPoiDetail(context, event.parkingLotId.toString())
                }
            }
        }.launchIn(this)
    }
}
