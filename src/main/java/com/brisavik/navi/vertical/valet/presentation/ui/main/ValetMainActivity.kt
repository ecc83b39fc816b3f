/*
 * Runs the valet main screen. It binds the layout to a Koin-injected view model, shows the first
 * car item in a swipeable card and the zones in a reservation list, and turns view model events
 * into navigation, dialogs and car-selection calls. onCreate wires views and observers once, while
 * onResume calls initData each time unless isDismissedByUser is set. selectedCar is written by the
 * valetMainItems observer and read by the register and cancel buttons. Pushes from ValetEventBus
 * open the fail page or redirect by booking id.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.confirmdialog.DebounceClickListener
import com.brisavik.navi.vertical.valet.presentation.base.ValetBaseActivity
import com.brisavik.navi.vertical.valet.presentation.ui.register.ValetRegisterActivity
import app.valet2.ValetMainBindingBase
import app.dialog3.MessageBottomSheetDialog
import app.toast.applyStatusBarColor
import app.toast.updateMarginTopAsStatusBarHeight
import ui.event.EventObserver
import valet.event.ValetEventBus
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.logging2.AppLogger
import app.valet3.ValetListItem
import app.valet3.toValetMainReservationItem
import valet.navigation.ValetPageRouter
import org.koin.core.component.inject
import valet.model.ValetPush
import app.res.values.LayoutIds
import app.res.values.StringResourceIds
import reservation.ReservationAdapter
import reservation.ReservationDiffCallback
import velvavo.ValetTracker
import app.valet4.ValetZone

class ValetMainActivity : ValetBaseActivity() {
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ValetMainActivity::class.java)
        }
    }

    private val viewModel by inject<ValetMainViewModel>()
    private lateinit var binding: ValetMainBindingBase
    private lateinit var reservationAdapter: ReservationAdapter
    /**
     * Stays null until valetMainItems emits a list whose first element is a ValetCarItem. Until
     * then the register and cancel buttons ignore taps.
     */
    private var selectedCar: ValetListItem.ValetCarItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting lifecycleOwner lets LiveData used in the layout expressions update the views.
        // viewModel is read here for the first time, which resolves the lazy inject.
        binding = DataBindingUtil.setContentView<ValetMainBindingBase>(this, LayoutIds.valet_main_activity).apply {
            lifecycleOwner = this@ValetMainActivity
            viewModel = this@ValetMainActivity.viewModel
        }

        setupToolbarAndReservations()
        setupBackButton()
        setupCarButtons()
        observeViewModel()
        observeBookingResult()
    }

    private fun setupToolbarAndReservations() {
        window.applyStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent), true)
        binding.toolbarLayout.updateMarginTopAsStatusBarHeight()
        setupScrollListener()

        reservationAdapter = ReservationAdapter(viewModel, valetTracker)
        binding.rvReservationItems.adapter = reservationAdapter
        // With nested scrolling off, the list moves with svContent instead of scrolling on its
        // own, so svContent's scrollY drives the toolbar fade.
        binding.rvReservationItems.isNestedScrollingEnabled = false
    }

    private fun setupScrollListener() {
        // The toolbar title and line fade in over the first 100 px of scroll. At scrollY 50 the
        // alpha is 0.5, and any scrollY of 100 or more caps it at 1.
        binding.svContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val progress = min(scrollY / 100f, 1f)
            binding.textToolbarTitle.alpha = progress
            binding.lineToolbar.alpha = progress
        })
    }

    private fun setupBackButton() {
        binding.btnBack.setOnClickListener(DebounceClickListener({ finish() }, 400L))
    }

    private fun setupCarButtons() {
        binding.layoutMainCar.apply {
            // The cancel button starts unclickable. Only expandMainCar turns it on and
            // collapseMainCar turns it off, so it reacts only while the card is expanded.
            btnRegisterGarteLorCancel.isClickable = false

            // Tapping the card root collapses it and tapping icMore expands it. Every click
            // listener here shares the same 400 ms debounce.
            containerRoot.setOnClickListener(DebounceClickListener({ collapseMainCar() }, 400L))
            icMore.setOnClickListener(DebounceClickListener({ expandMainCar() }, 400L))

            btnRegisterGarteLor.setOnClickListener(DebounceClickListener({
                selectedCar?.let {
                    viewModel.moveValetRegisterScreen(it)
                    valetTracker.sendEventMeta(ValetTracker.ValetScreen.MAIN, ValetTracker.ValetScreenEvent.CLICK_MAIN_REGISTER)
                }
            }, 400L))

            btnRegisterGarteLorCancel.setOnClickListener(DebounceClickListener({
                selectedCar?.let {
                    viewModel.clickCancelGarteLor(it)
                    valetTracker.sendEventMeta(ValetTracker.ValetScreen.MAIN, ValetTracker.ValetScreenEvent.CLICK_MAIN_REGISTER_CANCEL)
                }
            }, 400L))
        }
    }

    private fun observeViewModel() {
        observeCommons(viewModel)

        // Only the first list item is used. If that item is not a car item, or the list is empty,
        // the observer returns and the previous selectedCar and card state remain.
        // executePendingBindings applies the new item before isSwiped picks the expanded or
        // collapsed state.
        viewModel.valetMainItems.observe(this) { list ->
            val car = list.firstOrNull() as? ValetListItem.ValetCarItem ?: return@observe
            selectedCar = car
            binding.layoutMainCar.item = car
            binding.executePendingBindings()
            if (car.isSwiped) expandMainCar() else collapseMainCar()
        }

        // Zones are mapped to reservation items and handed to the adapter together with
        // ReservationDiffCallback.
        viewModel.valetMainZoneItems.observe(this) { list ->
            reservationAdapter.setItemsUsingDiffUtil(
                items = list.map { it.toValetMainReservationItem() },
                diffCallback = ReservationDiffCallback
            )
        }

        viewModel.mainUIEvent.observe(this, EventObserver { event ->
            when (event) {
                is ValetMainViewModel.ValetMainEvent.MoveRegisterEvent -> navigateToRegister(event.item)
                is ValetMainViewModel.ValetMainEvent.ConfirmCancelEvent -> showCancelPopup(event.deferred, event.car)
                is ValetMainViewModel.ValetMainEvent.RefreshEvent -> {
                    showDefaultPopup(StringResourceIds.valet_main_car_info_cancel_pop_up_success)
                }

                is ValetMainViewModel.ValetMainEvent.AddOrChangeCarEvent -> handleCarSelection(event.carId)
                is ValetMainViewModel.ValetMainEvent.ZoneSelectedEvent -> goToReservationPage(event.item)
                is ValetMainViewModel.ValetMainEvent.CarSelectedEvent -> {
                    // The coroutine calls setSelectedCar first and only then reloads through
                    // loadSelectedCarAndLoadCarList, so the reload starts after the selection call
                    // returns.
                    lifecycleScope.launch {
                        AppHolder.delegate.carInfo.setSelectedCar(
                            this@ValetMainActivity,
                            event.carId
                        )
                        viewModel.loadSelectedCarAndLoadCarList()
                    }
                }
            }
        })

    }

    /**
     * Reports the time since the last resume each time the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        valetTracker.sendUsageEvent(ValetTracker.ValetScreen.MAIN, getElapsedSinceResume())
    }

    override fun onResume() {
        super.onResume()
        // When the base class reports isDismissedByUser, the resume skips both the data reload and
        // the page-view event.
        if (isDismissedByUser.not()) {
            viewModel.initData()
            valetTracker.sendPageView(ValetTracker.ValetScreen.MAIN)
        }
    }

    /**
     * A non-null carId opens the car-select popup, whose result callback reloads the car list. A
     * null carId opens the add-car screen instead. Both calls pass "VALET".
     */
    private fun handleCarSelection(carId: String?) {
        if (carId != null) {
            lifecycleScope.launch {
                AppHolder.delegate.carInfo.showCarSelectPopup(this@ValetMainActivity, "VALET", result = {
                    viewModel.loadSelectedCarAndLoadCarList()
                })
            }
        } else {
            AppHolder.delegate.carInfo.showCarAddScreen(this@ValetMainActivity, "VALET")
        }
    }

    private fun navigateToRegister(item: ValetListItem.ValetCarItem) {
        startActivity(ValetRegisterActivity.newIntent(this, item.carNumber, item.carModel))
    }

    private fun goToReservationPage(item: ValetZone) {
        // The router takes the parking lot id as a string, so extParkingLotId is converted with
        // toString.
        ValetPageRouter.goToReservationPage(this, item.extParkingLotId.toString())
    }

    /**
     * Completes the deferred carried by ConfirmCancelEvent: true when the confirm text is tapped
     * and false for the cancel text. The confirm label and its action sit in the negative slot,
     * and the cancel label sits in the positive slot. Because cancelable is false, the sheet
     * closes only through one of these two buttons.
     */
    private fun showCancelPopup(deferred: CompletableDeferred<Boolean>, car: ValetListItem.ValetCarItem) {
        val title = this.getString(StringResourceIds.valet_main_car_info_cancel_pop_up_title)
        val message = getString(StringResourceIds.valet_main_car_info_cancel_pop_up_desc, car.carNumber)
        val cancelText = getString(StringResourceIds.valet_base_cancel)
        val confirmText = getString(StringResourceIds.valet_base_confirm)

        MessageBottomSheetDialog.show(
            this,
            MessageBottomSheetDialog.ImageType.INFO,
            titleText = title,
            messageText = message,
            negativeText = confirmText,
            negativeAction = {
                deferred.complete(true)
                valetTracker.sendEventMeta(ValetTracker.ValetScreen.MAIN_REGISTER_CANCEL_POP_UP, ValetTracker.ValetScreenEvent.CLICK_MAIN_REGISTER_CANCEL_POP_UP_CONFIRM)
            },
            positiveText = cancelText,
            positiveAction = {
                deferred.complete(false)
                valetTracker.sendEventMeta(ValetTracker.ValetScreen.MAIN_REGISTER_CANCEL_POP_UP, ValetTracker.ValetScreenEvent.CLICK_MAIN_REGISTER_CANCEL_POP_UP_CANCEL)
            },
            cancelable = false
        )
        // The popup page view is sent right after show is called, without waiting for a button
        // tap.
        valetTracker.sendPageView(ValetTracker.ValetScreen.MAIN_REGISTER_CANCEL_POP_UP)


    }

    /**
     * icMore and the cancel button are toggled to opposite clickability, so while the card is
     * expanded only the cancel button responds. transitionToEnd then runs the card's motion
     * transition to its expanded end state.
     */
    private fun expandMainCar() {
        val mainCar = binding.layoutMainCar
        mainCar.icMore.isClickable = false
        mainCar.btnRegisterGarteLorCancel.isClickable = true
        mainCar.containerRoot.transitionToEnd()
    }

    private fun collapseMainCar() {
        val mainCar = binding.layoutMainCar
        mainCar.icMore.isClickable = true
        mainCar.btnRegisterGarteLorCancel.isClickable = false
        // This mirrors expandMainCar: icMore becomes tappable again and the transition returns to
        // its start state.
        mainCar.containerRoot.transitionToStart()
    }

    private fun observeBookingResult() {
        // launchWhenCreated pauses collection while the activity is below CREATED. The STARTED
        // filter then discards pushes that arrive while the activity is created but not started.
        // Those pushes are dropped rather than held for later.
        lifecycleScope.launchWhenCreated {
            // Pushes are only handled while the screen is at least started
            ValetEventBus.listen().filterIsInstance<ValetPush>()
                .filter { lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
                .collect { push ->
                    AppLogger.w("ValetMainActivity listen():" + push)

                    if (push !is ValetPush) return@collect

                    // FAIL and CANCEL_REGISTER both lead to the fail page. Any other type
                    // redirects by bookingId, and a push with a null bookingId is ignored.
                    if (push.type == ValetPush.ValetPushType.FAIL || push.type == ValetPush.ValetPushType.CANCEL_REGISTER) {
                        ValetPageRouter.goToFailPage(this@ValetMainActivity)
                    } else {
                        val bookingId = push.bookingId ?: return@collect
                        viewModel.redirectValetScreen(bookingId)
                    }
                }
        }
    }
}
