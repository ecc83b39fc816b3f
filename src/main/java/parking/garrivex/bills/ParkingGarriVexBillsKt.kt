/*
 * Collects the bill view model's one-off UI events for as long as this composable stays in
 * composition, and turns each event into an Android side effect: a toast, the payment popup, a PIN
 * check with analytics, a dialer intent, or finishing the activity. The popup and payment branches
 * read the view model's current uiState when the event arrives, and they drop the event when a
 * needed field is null. The popup's success callback sends the chosen payment info back to the
 * view model.
 */
package parking.garrivex.bills

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.bootstrap.AppHolder
import app.coupon.PaymentType
import app.toast.showToast
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import analytics.ParkingAnalytics

@Composable
fun ParkingGarriVexBillsEventHandler(
    viewModel: GarriVexBillViewModel,
    pinCheck: (PaymentType) -> Unit,
) {
    // The cast gives null when the context is not an AppCompatActivity, and then the toast, popup,
    // dialing and finish branches do nothing.
    val baseActivity = LocalContext.current as? AppCompatActivity
    val context = LocalContext.current
    // Keyed on Unit, so collection starts once and is cancelled when the composable leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel.uiEvent.onEach {
            when (it) {
                is GarriVexBillViewModel.UiEvent.ShowToast -> baseActivity?.showToast(
                    context.getString(it.msgRes),
                    backgroundColor = it.bgColorRes?.let { colorRes -> ContextCompat.getColor(context, colorRes) }
                )
                is GarriVexBillViewModel.UiEvent.ShowPaymentPopup -> {
                    val paymentInfo = viewModel.uiState.value.selectedPaymentInfo ?: return@onEach
                    val config = viewModel.uiState.value.paymentSetupConfig ?: return@onEach
                    // A null price, like a null payment info or config, skips the popup without
                    // any message.
                    val price = viewModel.uiState.value.paymentPrice?.toLong() ?: return@onEach
                    baseActivity ?: return@onEach
                    AppHolder.delegate.payment.showPaymentPopupV2(
                        baseActivity, price, paymentInfo, config,
                        onSuccess = { paymentInfo ->
                            launch {
                                viewModel.updatePaymentMethod(paymentInfo)
                            }
                        })
                }
                is GarriVexBillViewModel.UiEvent.OnClickPayment -> {
                    val paymentInfo = viewModel.uiState.value.selectedPaymentInfo ?: return@onEach
                    val paymentType = paymentInfo.paymentMethod()?.type ?: return@onEach
                    pinCheck(paymentType)
                    ParkingAnalytics.sendClickGarriVexPaymentButton()
                }
                is GarriVexBillViewModel.UiEvent.OnClickParkingLotPhone -> {
                    try {
                        // Dashes are removed before building the tel: URI; for example,
                        // "02-123-4567" becomes "021234567".
                        val formatPhoneNumber = it.phoneNumber.replace("-", "")
                        val intent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${formatPhoneNumber}")
                        )
                        // A failure here, such as having no dialer app, is caught and printed, so
                        // event collection continues.
                        baseActivity?.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is GarriVexBillViewModel.UiEvent.Finish -> {
                    baseActivity?.finish()
                }
            }
        }.launchIn(this)
    }
}
