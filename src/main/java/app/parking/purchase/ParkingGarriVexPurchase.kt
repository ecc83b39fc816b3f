/*
 * Collects the purchase view model's one-shot UI events and turns each into a screen-level action:
 * a date picker, car or payment popups, navigation, closing the activity, or a PIN check handed
 * back to the caller. Collection starts inside a LaunchedEffect and runs in that effect's
 * coroutine scope, so it stops when the composable leaves composition. Dialog and popup callbacks
 * launch their view model updates in that same scope. Most branches need the context to be an
 * AppCompatActivity and do nothing when it is not.
 */
package app.parking.purchase

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.bootstrap.AppHolder
import app.parking.purchase.ParkingPurchaseViewModel.PurchaseUiEvent
import app.coupon.PaymentType
import app.navigation2.NaviVerticalStringIds
import app.toast.DialogUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import date.DateFormatter
import parking.navigation.ParkingNavigator
import parkingcar.toParkingCar

@Composable
internal fun ParkingGarriVexPurchaseEventHandler(
    viewModel: ParkingPurchaseViewModel,
    pinCheck: (PaymentType) -> Unit
) {
    // The safe cast gives null for any other context type, so each branch that shows a dialog or
    // finishes the screen checks it first.
    val activity = LocalContext.current as? AppCompatActivity
    val context = LocalContext.current

    // Keying on Unit starts the collector once for this composition, so recompositions do not add
    // duplicate subscribers.
    LaunchedEffect(Unit) {
        // Callbacks below launch their work in this effect's scope, not in the event collector.
        viewModel.uiEvent.onEach { event ->
            when (event) {
                PurchaseUiEvent.ShowDateTimePickerWhenStartedAt -> {
                    if (activity != null) {
                        val title =
                            activity.getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_usage_started_dialog_title)
                        // Picker rows follow the order of availableDates, so
                        // selectedAvailableDateIndex marks the same entry as the preselected row.
                        val availableDates = viewModel.uiState.value.availableDates.map {
                            DateFormatter.toDateFormatStringOnlyDate(it, true, context)
                        }

                        with(DialogUtil) { activity.showPickerStyleDialog(
                            false,
                            title,
                            availableDates,
                            viewModel.uiState.value.selectedAvailableDateIndex,
                            true,
                            false,
                            activity.getString(NaviVerticalStringIds.navi_vertical_close),
                            activity.getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_usage_started_dialog_apply),
                            { },
                            {
                                launch {
                                    // A null selection leaves the launch without changing
                                    // anything. The index is updated before the fetch because the
                                    // fetch reads selectedAvailableDate from uiState after that
                                    // update.
                                    viewModel.updateSelectedAvailableIndex(it ?: return@launch)
                                    viewModel.fetchEstimatedPrice(
                                        viewModel.uiState.value.garriVexItemId,
                                        viewModel.uiState.value.selectedAvailableDate
                                    )
                                }
                            }
                        ) }
                    }
                }

                PurchaseUiEvent.ShowCarSelectPopup -> {
                    if (activity != null) {
                        // With no registered cars, the add-car screen opens instead of the
                        // selection popup.
                        val userCars = viewModel.getUserCarList()
                        if (userCars.isEmpty()) {
                            AppHolder.delegate.carInfo.showCarAddScreen(activity, "PARKING", "PARKING")
                        } else {
                            AppHolder.delegate.carInfo.showCarSelectPopup(
                                context = activity,
                                verticalCode = "PARKING",
                                result = {
                                    launch { viewModel.updateSelectedCarInfo(it.toParkingCar()) }
                                }
                            )
                        }
                    }
                }

                PurchaseUiEvent.ShowPaymentSelectPopup -> {
                    // Both payment info and setup config must already be in state. If either is
                    // null, the event is dropped without showing anything, even when an activity
                    // is available.
                    val payments = viewModel.uiState.value.selectedPaymentInfo ?: return@onEach
                    val setupConfigs = viewModel.uiState.value.paymentSetupConfig ?: return@onEach

                    if (activity == null) return@onEach

                    AppHolder.delegate.payment.showPaymentPopupV2(
                        context = activity,
                        originPrice = viewModel.uiState.value.estimatedPrice,
                        paymentInfo = payments,
                        paymentSetupConfig = setupConfigs,
                        onSuccess = {
                            launch { viewModel.updatePayment(it) }
                        },
                        onFetchCoupons = {
                            viewModel.fetchCoupons(viewModel.uiState.value.couponGroupId)
                        }
                    )
                }

                is PurchaseUiEvent.SelectCar -> {
                    if (activity != null) {
                        // The chosen car is stored through the delegate first, and then the last
                        // selected car is fetched again so the view model reflects the new choice.
                        AppHolder.delegate.carInfo.setSelectedCar(activity, event.carId)
                        viewModel.fetchLastSelectedCar()
                    }
                }

                is PurchaseUiEvent.GoToGarriVexDetailScreen -> {
                    // Navigation takes the plain context rather than the activity, so this branch
                    // runs even when the cast above gave null.
                    ParkingNavigator.goToMainAndGarriVexDetailPage(context, event.token)
                }

                is PurchaseUiEvent.Finish -> {
                    // When there is no activity, this does nothing.
                    activity?.finish()
                }

                is PurchaseUiEvent.ShowCarOwnerWebView -> {
                    AppHolder.delegate.screen.showCarOwnerWebView(context, event.url, event.title)
                }

                is PurchaseUiEvent.PinCheck -> {
                    // The provider type is handed to the caller's callback, and nothing else
                    // happens here.
                    pinCheck.invoke(event.providerType)
                }

                else -> Unit
            }
        }.launchIn(this)
    }
}
