/*
 * Runs a full-screen camera preview that scans charger QR codes and sends the user on to other
 * screens from the result. In onCreate the activity requests camera permission, styles the window,
 * wires the close and flash buttons, and starts observing the view model. The camera is bound in
 * onResume and unbound in onPause, which also turns the torch off. The view model's analyzer flag
 * switches barcode decoding on and off, and its verify events open the payment or error page
 * before the activity finishes.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.qrscan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.common2.activityResultDelegate
import app.confirmdialog.DebounceClickListener
import app.ui.binding.ActivityElectroQrScanBinding
import app.navigation2.ColorResources
import app.result.ui.CommonBottomSheetDialog
import app.electro.nav.ElectroNavigator
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import qrcamera.BarcodeAnalyzer
import qrcamera.QrCameraManager
import app.resources6.DrawableResources
import app.resources6.LayoutIds
import app.resources6.StringIds
import app.toast.applyStatusBarColor
import app.toast.updateMarginTopAsStatusBarHeight
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import electro.qrscan.compose.ElectroQrScanComposables
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ElectroQrScanActivity : ElectroBaseActivity() {
    private lateinit var binding: ActivityElectroQrScanBinding
    /**
     * Read from the launch intent; when true, leaving through the close button or back opens the
     * electro main page before finishing.
     */
    private var needGoToElectroHome = false
    override val viewModel: QrScanViewModel by viewModel()
    /**
     * Lazy because it reads binding.preview, which only exists after setContentView in onCreate.
     * Each decoded code opens the main page with that code, and the callback's first argument is
     * ignored.
     */
    private val barcodeAnalyzer: BarcodeAnalyzer by lazy {
        BarcodeAnalyzer(this, binding.preview) { _, barcode ->
            ElectroNavigator.goToMainPageWithChargerCode(this, barcode)
        }
    }
    /**
     * Built on first use with the shared analyzer attached once, so bind and refreshCamera calls
     * all feed frames to that same analyzer.
     */
    private val qrCameraManager: QrCameraManager by lazy {
        QrCameraManager(this).apply {
            setImageAnalyzer(barcodeAnalyzer)
        }
    }
    /**
     * Takes a permission string and returns whether it was granted, through the callback passed to
     * launch.
     */
    private val permissionLauncher =
        activityResultDelegate<String, Boolean>(RequestPermission())

    private fun openAppSettings() {
        // Opens this app's details screen in system settings, where a denied camera permission can
        // be granted by hand.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun setupClickListeners() {
        // Closing behaves the same as onBackPressed, so both exits respect needGoToElectroHome.
        binding.ivClose.setOnClickListener(
            DebounceClickListener(
                {
                    if (needGoToElectroHome) ElectroNavigator.goToMainPage(this)
                    finish()
                },
                400L,
            )
        )
        binding.ivFlash.setOnClickListener(
            DebounceClickListener(
                {
                    // Flips the manager's current torch state and sets the icon to match. For
                    // example, torch false becomes true and shows flash_on.
                    val torchOn = !qrCameraManager.torch
                    qrCameraManager.torch = torchOn
                    binding.ivFlash.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            if (torchOn) DrawableResources.ic_48_flash_on
                            else DrawableResources.ic_48_flash_off,
                        )
                    )
                },
                400L,
            )
        )
    }

    private fun setupPunchHole() = binding.bgPunchHole.setContent {
        ElectroQrScanComposables.background()
    }

    private fun observeViewModel() {
        // Decoding follows the view model's LiveData, so frames are ignored whenever it reports
        // false.
        viewModel.isAnalyzerEnabled().observe(this) {
            barcodeAnalyzer.enabled = it
        }
        lifecycle.coroutineScope.launch {
            // Events are collected only while the activity is at least STARTED. collectLatest
            // cancels handling of an earlier event if a newer one arrives.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.event.collectLatest { event ->
                    if (event is QrScanViewModel.ScanEvent.VerifySuccess) {
                        ElectroNavigator.goToPaymentPage(this@ElectroQrScanActivity, event.verifyResult)
                        refreshCamera()
                        // Only a successful verification sets RESULT_OK, so every other exit
                        // leaves Android's default cancelled result.
                        setResult(RESULT_OK)
                    } else if (event is QrScanViewModel.ScanEvent.VerifyFailure) {
                        ElectroNavigator.goToQRErrorPage(this@ElectroQrScanActivity, event.errorMessage)
                        refreshCamera()
                    }
                    // Runs for every event type, including any that is neither success nor
                    // failure, so any event closes the scanner.
                    finish()
                }
            }
        }
    }

    private fun applyStatusBarAndMargin() = window.applyStatusBarColor(
        ContextCompat.getColor(this, ColorResources.neutral2),
        true,
    ).also {
        // Pushes the content below the status bar after the bar has been coloured.
        binding.containerQrScan.updateMarginTopAsStatusBarHeight()
    }

    private fun setupWindow() {
        applyStatusBarAndMargin()
        setupPunchHole()
    }

    private fun checkUnpaidScreen() {
        lifecycleScope.launch {
            // If the suspending check returns true, the scanner closes.
            if (viewModel.redirectUnpaidScreenIfNeeded()) {
                finish()
            }
        }
    }

    /**
     * The same analyzer is reused on each refresh, so the view model's enabled state still applies.
     */
    internal fun refreshCamera() = qrCameraManager.refreshCamera(barcodeAnalyzer)

    /**
     * Resets the torch and its icon before unbinding, so the next onResume starts with the light
     * off.
     */
    private fun stopCamera() {
        viewModel.screenEnable(false)
        binding.ivFlash.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                DrawableResources.ic_48_flash_off,
            ),
        )
        qrCameraManager.torch = false
        qrCameraManager.unbind()
    }

    private fun startCamera() {
        // Binds on every resume, so coming back from the settings screen or another page restarts
        // the preview.
        qrCameraManager.bind(this, binding.preview)
        viewModel.screenEnable(true)
        binding.ivFlash.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                DrawableResources.ic_48_flash_off,
            ),
        )
    }

    private fun showPermissionDeniedDialog() {
        // "Later" closes the scanner, and the settings button opens the app details screen.
        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.SUCCESS_GRAY,
            titleText = this.getString(StringIds.electro_main_camera_permission_denied_title),
            messageText = this.getString(StringIds.electro_main_camera_permission_denied),
            negativeText = this.getString(StringIds.electro_main_camera_permission_denied_later),
            negativeAction = { finish() },
            positiveText = this.getString(StringIds.electro_main_camera_permission_denied_setting),
            positiveAction = { openAppSettings() },
        )
    }

    private fun requestCameraPermission() {
        // A grant binds the preview right away; a denial shows the explanation dialog instead.
        permissionLauncher.launch(Manifest.permission.CAMERA) { isGranted ->
            if (isGranted) {
                qrCameraManager.bind(this, binding.preview)
            } else {
                showPermissionDeniedDialog()
            }
        }
    }

    private fun createBarcodeAnalyzer() = BarcodeAnalyzer(this, binding.preview) { _, barcode ->
        ElectroNavigator.goToMainPageWithChargerCode(this, barcode)
    }

    companion object {
        private const val EXTRA_NEED_GOTO_ELECTRO_HOME = "isNeedGoToElectroHome"

        /**
         * With the default false, closing only finishes this activity.
         */
        fun newIntent(context: Context, isNeedGoToElectroHome: Boolean = false) =
            Intent(context, ElectroQrScanActivity::class.java).apply {
                putExtra(EXTRA_NEED_GOTO_ELECTRO_HOME, isNeedGoToElectroHome)
            }
    }

    override fun onBackPressed() {
        if (needGoToElectroHome) ElectroNavigator.goToMainPage(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before anything that touches binding or the lazy camera fields.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_electro_qr_scan)
        binding.lifecycleOwner = this
        needGoToElectroHome = intent.getBooleanExtra(EXTRA_NEED_GOTO_ELECTRO_HOME, false)
        // The permission callback can arrive after onResume has already bound the camera once.
        requestCameraPermission()
        setupWindow()
        setupClickListeners()
        observeViewModel()
        checkUnpaidScreen()
    }

    override fun onPause() {
        super.onPause()
        stopCamera()
    }

    override fun onResume() {
        super.onResume()
        startCamera()
    }
}
