/*
 * Runs a PIN login flow in which a camera screen reads QR strings and a PIN screen takes a typed
 * code. Both screens sit in one Compose navigation graph and show the same pin code state from the
 * view model. The activity also collects the view model's one-off UI events and turns them into
 * confirm dialogs, a toast, a camera permission request or finishing the screen. When the user
 * picks setup in the camera permission dialog, a flag is set before the app settings screen opens,
 * so onResume knows to restart the camera view on return.
 */
package com.brisavik.navi.home.ui.intro.auth.pin

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.toast.DialogUtil.showConfirmDialog
import app.toast.showToast
import app.design.typography.TDesignTheme
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pinlogin.PinLoginCameraScreen
import pinlogin.PinLoginPinScreen
import app.torravan.ApiContainer as PluginContext

class NaviPinLoginActivity : AppCompatActivity() {

    private var navController: NavHostController? = null
    /**
     * The view model gets the optional pin code extra as its parameter. It is null when the
     * activity was started without one, because newIntent adds the extra only for a non-null
     * pinCode.
     */
    private val viewModel: PinLoginViewModel by viewModel { parametersOf(intent?.getStringExtra(KEY_PIN_CODE)) }
    /**
     * Set only by the setup button of the camera permission dialog, and cleared again in onResume.
     */
    private var awaitingSettingsResult = false

    /**
     * Resolved lazily on first use in synchronized mode, which here is when a camera permission
     * request event arrives.
     */
    private val pluginContext: PluginContext by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    companion object {
        // Builds the launch intent. With pinCode null no extra is put, so
        // getStringExtra(KEY_PIN_CODE) returns null in the view model factory.
        fun newIntent(context: Context, pinCode: String? = null): Intent {
            return Intent(context, NaviPinLoginActivity::class.java).apply {
                pinCode?.let { putExtra(KEY_PIN_CODE, it) }
            }
        }

        const val KEY_PIN_CODE = "KEY_PIN_CODE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController returns the same controller across recompositions, and also
            // copies it into the activity field.
            val navController = rememberNavController().also { this@NaviPinLoginActivity.navController = it }

            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // CAMERA is the start destination and PIN is pushed on top of it, so
                    // popBackStack from PIN returns to the camera screen.
                    NavHost(
                        navController = navController,
                        startDestination = "CAMERA",
                        route = "navi_pin_login_graph",
                    ) {

                        composable(
                            route = "CAMERA",
                        ) {
                            PinLoginCameraScreen(
                                state = viewModel.pinCodeState,
                                cameraPermissionState = viewModel.cameraPermissionState,
                                onClickBackLocation = { finish() },
                                onCameraAppeared = viewModel::onCameraViewCreate,
                                onClickInputPinCode = {
                                    viewModel.clearPinState()
                                    navController.navigate("PIN")
                                },
                                onPinCodeChanged = viewModel::authPinCodeCheckFromQRString,
                            )
                        }

                        composable(
                            route = "PIN",
                        ) {
                            // Reads the same pinCodeState object as the camera screen, so both
                            // destinations show one shared pin state.
                            PinLoginPinScreen(
                                state = viewModel.pinCodeState,
                                onClickBack = {
                                    navController.popBackStack()
                                },
                                onNextClick = viewModel::onClickPinCodeCheck,
                                onPinCodeChange = viewModel::onEditedPinCode
                            )
                        }
                    }
                }
            }

        }

        // flowWithLifecycle collects events only while the activity is at least STARTED. launchIn
        // on lifecycleScope ends the collection when the activity is destroyed.
        viewModel.uiEvent.flowWithLifecycle(lifecycle).onEach { event ->
            when (event) {
                is PinLoginViewModel.PinLoginEvent.ConfirmPin -> {
                    // Puts the event's name into the localized confirm message to build the dialog
                    // title.
                    val nickName = String.format(getString(homeresources.R.string.navi_otp_login_confirm_message), event.name)
                    showConfirmDialog(
                        title = nickName,
                        imageResId = designresources.R.drawable.navi_ic_48_info,
                        negativeText = getString(commonresources.R.string.label_cancel),
                        positiveText = getString(homeresources.R.string.navi_otp_login_confirm_ok),
                        negativeCallback = {
                            viewModel.clearRequestQrString()
                            viewModel.onCameraViewCreate()
                        },
                        positiveCallback = {
                            viewModel.onClickConfirmPin()
                        }
                    )
                }
                is PinLoginViewModel.PinLoginEvent.RequestCameraPermission -> {
                    lifecycleScope.launch {
                        // The event carries a deferred. It is completed with the result of the
                        // camera permission request, which hands the answer back to the view
                        // model. If lifecycleScope is cancelled before the request returns, it is
                        // never completed here.
                        event.deferred.complete(
                            pluginContext.appInfoApi.requestPermissions(mutableSetOf(Manifest.permission.CAMERA))
                        )
                    }
                }
                PinLoginViewModel.PinLoginEvent.PinConfirmError -> {
                    // A confirm failure only shows a toast and does not change screens.
                    showToast(
                        msg = getString(homeresources.R.string.navi_otp_login_confirm_error),
                    )
                }
                PinLoginViewModel.PinLoginEvent.CameraPermissionDenied -> {
                    showConfirmDialog(
                        title = getString(homeresources.R.string.more_blackbox_permission_camera_title),
                        msg = getString(homeresources.R.string.navi_otp_login_camera_permission_confirm_discript),
                        imageResId = designresources.R.drawable.navi_ic_48_info,
                        negativeText = getString(baseresources.R.string.label_next_time),
                        positiveText = getString(commonresources.R.string.label_setup),
                        negativeCallback = {},
                        positiveCallback = {
                            awaitingSettingsResult = true
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)
                                )
                            )
                        }
                    )
                }
                PinLoginViewModel.PinLoginEvent.CloseScreen -> {
                    finish()
                }
            }

        }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Back from the app settings screen: restart the camera view.
        if (awaitingSettingsResult) {
            // The flag is reset before the restart so that later resumes, such as returning from
            // the background, do not restart the camera view again.
            awaitingSettingsResult = false
            viewModel.onCameraViewCreate()
        }
    }
}
