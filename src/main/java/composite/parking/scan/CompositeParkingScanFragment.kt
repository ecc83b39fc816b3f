/*
 * Shows a camera preview that scans barcodes for a parking flow and passes each decoded value to
 * the ParkingViewModel shared with the host activity. When the view is created, the fragment
 * inflates the binding, asks for camera permission, wires up the buttons and starts observing. If
 * permission is granted, the scanner is bound to the preview; if it is denied, a bottom sheet
 * offers either going back or opening the app's settings page. The scanner and its analyzer are
 * built lazily and both read binding.preview, so neither may be touched before onCreateView
 * assigns binding. The view model's analyzer flag switches decoding and scan-duration timing
 * together, and onPause and onResume release and rebind the camera.
 */
package composite.parking.scan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import app.common2.activityResultDelegate
import analytics.AnalyticsLogger
import barcode.BarcodeAnalyzer
import barcode.BarcodeScanner
import app.confirmdialog.DebounceClickListener
import com.brisavik.navi.vertical.composite.presentation.ui.parking.ParkingViewModel
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import app.binding.composite.FragmentCompositeParkingScanBinding
import app.bootstrap.KoinProvider
import app.result.ui.CommonBottomSheetDialog
import icons.NaviIcons
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.logging5.AppLogger
import org.koin.android.ext.android.getKoinScope
import app.navigation2.NaviVerticalStringIds
import app.viewmodel2.resolveViewModel

class CompositeParkingScanFragment :
    Fragment(),
    KoinProvider {
    // Resolved from the host activity's store, so it is shared with the activity
    val viewModel: ParkingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            ParkingViewModel::class,
            requireActivity().viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Assigned in onCreateView. Reading it earlier throws, and the lazy analyzer and scanner read
     * it when they are first created.
     */
    private lateinit var binding: FragmentCompositeParkingScanBinding

    /**
     * Created as a field at construction time, so the launcher already exists when onCreateView
     * requests the permission.
     */
    private val permissionLauncher = activityResultDelegate<String, Boolean>(RequestPermission())

    //카메라 권한 요청
    private fun requestCameraPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA) { isGranted ->
            if (isGranted) {
                // On a grant the camera is bound at once. onResume binds again each time the
                // fragment returns to the foreground.
                scanner.bind(this, this@CompositeParkingScanFragment.binding.preview)
            } else {
                showPermissionDeniedDialog()
            }
        }
    }

    private val analyzer by lazy {
        BarcodeAnalyzer(this@CompositeParkingScanFragment, this@CompositeParkingScanFragment.binding.preview) { method, barcode ->
            val newBarcode = barcode.replace("]C1", "")
            AppLogger.w("CompositeParkingScanFragment method:${method.name} barcode:${barcode} newBarcode:$newBarcode")
            viewModel.processBarcode(newBarcode)
        }
    }

    /**
     * Created on first use with the analyzer attached, which also forces the analyzer to be
     * created and binding.preview to be read.
     */
    private val scanner by lazy {
        BarcodeScanner(requireContext()).apply {
            setImageAnalyzer(analyzer)
        }
    }

    private fun openAppSettings() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI makes the settings screen open on this app's own details page
                // instead of a general list.
                data = Uri.parse("package:${requireActivity().packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        startActivity(intent)
    }

    private fun setupClickListeners() {
        binding.apply {
            // Each button passes 400L to DebounceClickListener as its interval, so rapid repeated
            // taps are not all handled.
            btnBack.setOnClickListener(
                DebounceClickListener({
                    activity?.onBackPressed()
                }, 400L),
            )
            cvToggleFlash.setOnClickListener(
                DebounceClickListener({
                    scanner.toggleTorch()
                    AnalyticsLogger.sendClickScanReceiptLight()
                }, 400L),
            )
            cvToggleInput.setOnClickListener(
                DebounceClickListener({
                    viewModel.moveToInputScreen()
                    AnalyticsLogger.sendClickScanReceiptInputDirect()
                }, 400L),
            )
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. Each value
            // switches frame decoding and the scan-duration timer on or off together, which keeps
            // them in step.
            isAnalyzerEnabled.observe(viewLifecycleOwner) { analyzerEnabled ->
                analyzer.setEnabled(analyzerEnabled)
                if (analyzerEnabled) {
                    viewModel.startScanDuration()
                } else {
                    viewModel.stopScanDuration()
                }
            }
        }

        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on every
            // return. collectLatest drops an unfinished icon update when a newer torch state
            // arrives.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                scanner.isTorchEnabled.collectLatest { isTorchEnable ->
                    val iconSource =
                        if (isTorchEnable) {
                            NaviIcons.navi_ic_32_flash_on
                        } else {
                            NaviIcons.navi_ic_32_flash_off
                        }
                    binding.ivToggleFlash.setImageResource(iconSource)
                }
            }
        }
    }

    // 권한 거부 안내 다이얼로그
    private fun showPermissionDeniedDialog() {
        // The negative button leaves the scan screen. The positive button opens the settings page
        // where the camera permission can be granted.
        CommonBottomSheetDialog.show(
            activity = requireActivity() as AppCompatActivity,
            imageType = CommonBottomSheetDialog.ImageType.SUCCESS_GRAY,
            titleText = getString(NaviVerticalStringIds.navi_vertical_composite_booking_camera_permission_denied_title),
            messageText = getString(NaviVerticalStringIds.navi_vertical_composite_booking_camera_permission_denied),
            negativeText = getString(NaviVerticalStringIds.navi_vertical_composite_booking_camera_permission_denied_later),
            negativeAction = {
                activity?.onBackPressed()
            },
            positiveText = getString(NaviVerticalStringIds.navi_vertical_composite_booking_camera_permission_denied_setting),
            positiveAction = {
                openAppSettings()
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCompositeParkingScanBinding.inflate(layoutInflater)
        requestCameraPermission()
        setupClickListeners()
        observeViewModel()

        return binding.root
    }

    /**
     * Turns the torch off before releasing the camera and marks the screen inactive in the view
     * model, so the light does not stay on in the background.
     */
    override fun onPause() {
        super.onPause()
        viewModel.screenEnable(false)
        with(scanner) {
            setTorch(false)
            unbind()
        }
    }

    /**
     * Rebinds on every resume, including after coming back from the settings page, then marks the
     * screen active and logs a page view.
     */
    override fun onResume() {
        super.onResume()
        with(scanner) {
            bind(this@CompositeParkingScanFragment, binding.preview)
        }
        viewModel.screenEnable(true)
        AnalyticsLogger.sendPageViewScanReceipt()
    }

    companion object {
        const val TAG = "CompositeParkingScanFragment"

        fun newInstance(): CompositeParkingScanFragment = CompositeParkingScanFragment()
    }
}
