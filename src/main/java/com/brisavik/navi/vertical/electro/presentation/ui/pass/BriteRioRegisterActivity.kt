/*
 * Hosts the Compose pass registration screen and turns its callbacks into car, connector and
 * payment pickers, all of which report choices back to PassRegisterViewModel. Registration runs
 * through a PIN screen: pinCheck launches it, and only a successful result makes the view model
 * post the registration, whose Done event sets RESULT_OK and closes the activity. Adding a car
 * works by snapshot and diff: showCarSelectPopup stores the current cars in carList and sets
 * carAddPending, and the next onResume selects whichever car is new.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import car.CarInfo
import car.SelectedCarInfo
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import app.design.typography.TDesignTheme
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.logging.ElectroLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.coupon.PaymentResult
import app.coupon.PaymentType
import app.result.ui.ListBottomSheet
import app.resources6.StringIds

class BriteRioRegisterActivity : ElectroBaseActivity() {

    override val viewModel: PassRegisterViewModel by viewModel()

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, BriteRioRegisterActivity::class.java)
        }
    }

    // Set when the user leaves to add a car; on return the newly added car gets selected.
    private var carAddPending = false

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. Any result other than PaymentResult.Success is only logged, so the
     * user stays on the screen.
     */
    private val pinResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val pinResult = AppHolder.delegate.payment.convertPinScreenResult(it.data)
            ElectroLogger.w("pinResultLauncher pinResult:$pinResult")
            if (pinResult == PaymentResult.Success) {
                viewModel.postRegister()
            }
        }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        observeUiEvents()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the coroutine starts, so a later onResume cannot run the diff
        // a second time for the same trip to the add screen.
        if (carAddPending) {
            carAddPending = false
            lifecycleScope.launch {
                val currentCars = AppHolder.delegate.carInfo.getCarInfoList()
                // The added car is the first current car missing from the snapshot, so with a
                // snapshot of [A, B] and current cars [A, B, C], C gets selected. If nothing is
                // new, for example when the add screen was cancelled, the selection stays as it
                // was.
                val addedCar = currentCars.firstOrNull { !carList.contains(it) } ?: return@launch

                AppHolder.delegate.carInfo.setSelectedCar(this@BriteRioRegisterActivity, addedCar.id)
                viewModel.getSelectedCar()
            }
        }
    }

    private fun observeUiEvents() {
        observeCommons(viewModel)
        viewModel.passRegisterUIEvent.observe(this, EventObserver { event ->
            when (event) {
                is PassRegisterViewModel.UiEvent.Done -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        })
    }

    // Cars known before the car add screen was opened, used to find the newly added one.
    private val carList = mutableListOf<CarInfo>()

    private fun showCarSelectPopup() {
        lifecycleScope.launch {
            val infoList = AppHolder.delegate.carInfo.getCarInfoList()

            // The snapshot is refreshed on every open and before either branch, so the onResume
            // diff always compares against the list from this moment.
            carList.clear()
            carList.addAll(infoList)
            // With no cars there is nothing to pick, so the user goes straight to the add screen
            // instead of an empty popup.
            if (infoList.isEmpty()) {
                carAddPending = true
                AppHolder.delegate.carInfo.showCarAddScreen(this@BriteRioRegisterActivity, "CAR_ELECTRO")
            } else {
                AppHolder.delegate.carInfo.showCarSelectPopup(
                    this@BriteRioRegisterActivity,
                    "CAR_ELECTRO",
                    true,
                    true,
                    result = { item ->
                        viewModel.setSelectedCar(
                            SelectedCarInfo(
                                id = item.id,
                                number = item.number,
                                name = item.name,
                                identityVerified = item.identityVerified
                            )
                        )
                    },
                    extraOnCarAdded = {
                        carAddPending = true
                    }
                )
            }
        }
    }

    private fun showConnectorListPopup() {
        val state = viewModel.uiState
        val items = state.rapidConnectors
        // indexOf gives -1 when the selected connector is null or not in the list, and takeIf
        // turns that into null so that no row is preselected.
        val selectedIndex = items.indexOf(state.selectedRapidConnector)

        ListBottomSheet.show(
            activity = this,
            titleText = getString(StringIds.electro_pass_register_connector_popup),
            items = items.map { it.name },
            selectedPosition = selectedIndex.takeIf { it >= 0 },
            itemClickListener = { index ->
                viewModel.setConnector(index)
            }
        )
    }

    private fun showPaymentSelectPopup() {
        lifecycleScope.launch {
            // The popup opens only when both the selected payment and its setup config are
            // present; otherwise the click does nothing.
            val selectedPayment = viewModel.uiState.selectedPaymentInfo ?: return@launch
            val paymentSetupConfig = viewModel.uiState.paymentSetupConfig ?: return@launch

            AppHolder.delegate.payment.showPaymentPopupV2(this@BriteRioRegisterActivity,
                0,
                selectedPayment,
                paymentSetupConfig,
                onSuccess = {
                    viewModel.setSelectedPayment(it)
                }
            )
        }
    }

    private fun initUI() {
        setComposeContent {
            TDesignTheme {
                BriteRioRegisterRoute(
                    viewModel = viewModel,
                    onPaymentClick = ::showPaymentSelectPopup,
                    onConnectorClick = ::showConnectorListPopup,
                    onCarClick = ::showCarSelectPopup,
                    onRegistClick = ::finish,
                    onPinCheck = ::pinCheck,
                )
            }
        }
    }

    private fun pinCheck() {
        // Without a selected payment there is no provider type to verify, so no PIN screen is
        // launched.
        val providerType = viewModel.uiState.selectedPayment?.type ?: return

        ElectroLogger.w("pinCheck providerType:$providerType")
        pinResultLauncher.launch(
            AppHolder.delegate.payment.getPinScreenIntent(
                this@BriteRioRegisterActivity,
                providerType,
                isSkippable = providerType != PaymentType.TPOINT))
    }


}
