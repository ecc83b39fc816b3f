/*
 * Runs a parking barcode scan flow for one booking. The booking id arrives as an intent extra and
 * is handed to the view model before the scan fragment is first placed in the container.
 * View-model events then drive the screen: one swaps in a manual input fragment, and two others
 * show a success or failure dialog. Events are only collected while the activity is at least
 * started. Both dialogs report to the view model that a dialog is open, and either can end the
 * activity.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.parking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseActivity
import app.toast.DialogUtil
import app.toast.applyStatusBarIconBlack
import app.toast.updateStatusBar
import app.binding.composite.CompositeParkingScanActivityBinding
import compositescreen.CompositeScreen
import app.di.modules2.CompositeViewIds
import app.design.DrawableResources
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.parking.input.ParkingScanInputFragment
import composite.parking.scan.CompositeParkingScanFragment

internal class CompositeParkingScanActivity : CompositeBaseActivity(), CompositeScreen {
    private lateinit var binding: CompositeParkingScanActivityBinding

    /**
     * Koin supplies this view model, which overrides the one declared by a supertype, so code
     * built on the base activity or screen contract sees this same instance.
     */
    override val viewModel: ParkingViewModel by viewModel()

    companion object {
        // The extra key here must match the one readBookingId reads, or the booking id arrives
        // empty.
        fun newIntent(
            context: Context,
            bookingId: String
        ): Intent {
            return Intent(context, CompositeParkingScanActivity::class.java).apply {
                putExtra("bookingId", bookingId)
            }
        }
    }

    override fun applyStatusBarStyle() {
        updateStatusBar(ColorResources.bg2)
        window.applyStatusBarIconBlack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before any fragment transaction runs.
        binding = CompositeParkingScanActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readBookingId()

        observeEvents()

        showScanFragment()
    }

    private fun readBookingId() {
        // A missing extra becomes an empty string and is still passed to the view model rather
        // than stopping the screen.
        val id = intent.getStringExtra("bookingId").orEmpty()
        viewModel.setBookingId(id)
    }

    private fun observeEvents() {
        lifecycle.coroutineScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts on the
            // next start, so events are not handled while the screen is in the background.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.event.collectLatest { event ->
                    when (event) {
                        is ParkingViewModel.ParkingEvent.MoveToInputScreenEvent -> {
                            showInputScreen()
                        }

                        is ParkingViewModel.ParkingEvent.ScanSucceededEvent -> {
                            showScanSuccessDialog()
                        }

                        is ParkingViewModel.ParkingEvent.ShowScanFailPopupEvent -> {
                            showScanFailDialog()
                        }
                    }
                }
            }
        }
    }

    private fun showScanFragment() {
        val fragment = CompositeParkingScanFragment.newInstance()
        // The null back-stack tag keeps this first fragment off the back stack.
        replaceFragment(fragment, "CompositeParkingScanFragment", null)
    }

    fun showInputScreen() {
        val fragment = ParkingScanInputFragment.newInstance()
        // The replace is added to the back stack, so pressing Back pops the input fragment and
        // restores the scan fragment.
        replaceFragment(fragment, "CompositeParkingScanInputFragment", backStackTag = "CompositeParkingScanFragment")
    }

    fun showScanSuccessDialog() {
        // The open-dialog flag is set to true before showing. The only button finishes the
        // activity, so nothing here sets the flag back to false.
        viewModel.isDialogOpen(true)
        with(DialogUtil) {
            showConfirmDialog(
                title = getString(
                    NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_barcode_success_title
                ),
                msg = getString(
                    NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_barcode_success_desc
                ),
                iconRes = DrawableIds.navi_ic_48_check,
                okBtnString = getString(NaviVerticalStringIds.navi_vertical_confirm),
                positiveListener = { finish() }
            )
        }
    }

    fun showScanFailDialog() {
        // On this path the flag is only reset to false through the Retry button.
        viewModel.isDialogOpen(true)
        // "Close" leaves the screen, "Retry" only dismisses the dialog so scanning can continue
        with(DialogUtil) {
            showConfirmDialog(
                title = getString(
                    NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_barcode_fail_title
                ),
                msg = getString(
                    NaviVerticalStringIds.navi_vertical_composite_booking_parking_scan_barcode_fail_desc
                ),
                iconRes = DrawableResources.navi_ic_48_error,
                cancelBtnString = getString(NaviVerticalStringIds.navi_vertical_close),
                okBtnString = getString(NaviVerticalStringIds.navi_vertical_retry),
                negativeListener = { finish() },
                positiveListener = { viewModel.isDialogOpen(false) },
            )
        }
    }

    private fun replaceFragment(
        fragment: Fragment,
        tag: String,
        backStackTag: String?
    ) {
        // Replace removes whatever fragment is in the container. Commit schedules the transaction
        // rather than running it immediately.
        supportFragmentManager.beginTransaction()
            .replace(CompositeViewIds.container, fragment, tag)
            .apply {
                // Without a tag the replaced fragment cannot be restored with Back.
                if (backStackTag != null) addToBackStack(backStackTag)
            }
            .commit()
    }
}
