/*
 * Shows a permission guide at startup and walks the user through the permission requests before
 * handing off to an intro screen. Pressing the guide's button requests the base permissions, then
 * the other permissions, then checks the draw-over-other-apps permission. After that,
 * navigateToIntro finishes this activity and starts the intro intent chosen by the callActivity
 * extra, passing on the data URI kept by parseIntent. Denied base permissions lead to a dialog
 * that either opens the app's settings page or shuts the app down, and didSettingsReturn makes the
 * next onResume check them again. If every base permission is already granted, onResume skips the
 * guide and goes straight to the overlay check.
 */
package com.brisavik.navi.home.ui.intro

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.content.Intent
import androidx.core.content.ContextCompat
import app.torravan.ApiContainer
import app.databinding.ActivityPermissionGuideBinding
import app.design.DrawableResources
import app.widget.WidgetIntentFactory as IntroNavigator
import app.navi.route.NaviState
import app.navi.route.NaviType
import app.navi.settings2.AppSettings
import app.res.theme.ColorRes
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import app.toast.applyStatusBarColor
import app.toast.showToast
import app.util4.NotificationHelper
import app.util4.PermissionUtils
import app.util4.setTextBold
import analytics2.AnalyticsLogger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brisavik.navi.activity.BaseNaviActivity
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference

class PermissionGuideActivity :
    BaseNaviActivity() {
    companion object {
        /**
         * Stores the caller's class name under "callActivity" and the current NaviState.naviType
         * name under "naviType". parseIntent reads both back to pick the next screen and to
         * restore the navigation type. A null dataUri leaves the intent without data.
         */
        fun newIntent(context: Context, callActivityName: String, dataUri: Uri?): Intent {
            val intent = Intent(context, PermissionGuideActivity::class.java)
            intent.putExtra("callActivity", callActivityName)
            intent.putExtra("naviType", NaviState.naviType.name)

            if (null != dataUri) {
                intent.setData(dataUri)
            }

            return intent
        }
    }

    // region Fields --------------------------------------------------------------------------
    private val handler: ActivityWeakHandler = ActivityWeakHandler(this)
    private val pluginContext: ApiContainer by inject()
    private val introNavigator: IntroNavigator by inject()

    /**
     * 권한 안내 뷰 표시 여부. 초기값은 `true`이며 설정 버튼을 누르면 `false`가 된다.
     */
    private var introVisible = true
    /**
     * Overlay-permission dialog currently held. While it is non-null, showOverlayPermissionDialog
     * will not create a second one, and the dialog's dismiss listener clears it.
     */
    private var permissionDialog: BottomSheetDialogFragment? = null
    /**
     * Data URI taken from the launching intent. This class never reads it and passes it unchanged
     * into whichever intro intent navigateToIntro builds.
     */
    private var pendingDataUri: Uri? = null
    /**
     * Caller's class name. Null, empty, or any name other than the two handled in navigateToIntro
     * all lead to the default intro intent.
     */
    private var callActivityName: String? = null
    private val activityRecognitionController: AppSettings by inject()
    private val session: AnalyticsLogger by inject()
    /**
     * True for up to 3 seconds after the first back press; a second press while it is set shuts
     * the app down.
     */
    private var isBackPressed = false
    /**
     * Set when the denied-permission dialog opens the app settings page, so the following onResume
     * runs recheckPermissions instead of verifyPermissionsGranted.
     */
    private var didSettingsReturn = false
    // endregion ------------------------------------------------------------------------------

    // region Public Method -------------------------------------------------------------------

    /**
     * 지연 메시지를 받으면 뒤로 가기 눌림 상태를 초기화한다.
     */
    private class ActivityWeakHandler(activity: PermissionGuideActivity) : Handler() {
        /**
         * Held weakly so a pending delayed message does not keep a finished activity alive; if the
         * activity is already gone, the message is ignored.
         */
        private val mActivity: WeakReference<PermissionGuideActivity?>

        init {
            mActivity = WeakReference<PermissionGuideActivity?>(activity)
        }

        /**
         * Every message clears the back-press flag, whatever its what value.
         */
        override fun handleMessage(msg: Message) {
            val activity = mActivity.get()

            if (null != activity) {
                activity.resetBackPressed()
            }
        }
    }

    override fun checkAAProjectionMode() {
    }

    /**
     * 10000 is the request code given to showOverlayPermissionDialog, so returning from the
     * overlay settings screen re-runs the check. If the permission is granted, the flow moves on
     * to the intro; otherwise showOverlayPermissionDialog is called again, which does nothing
     * while the earlier dialog is still held.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        if (requestCode == 10000) {
            checkOverlayPermission()
        }

        super.onActivityResult(requestCode, resultCode, resultIntent)
    }

    /**
     * The first press shows a toast, sets isBackPressed and posts a message that clears it after
     * 3000 ms; a second press inside that window calls shutdownApp. For example, presses at 0 s
     * and 2 s shut the app down, while presses at 0 s and 4 s only show the toast twice.
     */
    override fun onBackPressed() {
        // 차로 연결되면 back 버튼 동작하지 않도록 한다.
        if (pluginContext.autoApi.isAutoConnected()) {
            return
        }

        if (isBackPressed) {
            // 종료
            shutdownApp()
        } else {
            val toastMessage = getString(
                StringIds.toast_back_key_again_termination
            )

            showToast(toastMessage)

            isBackPressed = true

            handler.sendEmptyMessageDelayed(0, 3000)
        }
    }

    /**
     * Rebuilds the whole layout for the new configuration. introVisible keeps its value in the
     * field, so a guide already dismissed by its button stays hidden after the rebuild.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        clearContent()

        val binding = ActivityPermissionGuideBinding.inflate(layoutInflater)
        addViewToContent(binding.root)

        setupView(binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityPermissionGuideBinding.inflate(layoutInflater)
        addViewToContent(binding.root)

        // ActionBar를 숨겨줌
        supportActionBar?.hide()

        // 앱 시작시 외부로 들어온 flag를 obtain (필요한 권한이 모두 승인된 경우 Intro 호출할 때 사용)
        parseIntent()

        // The layout is inflated in both branches, but setupView runs only on a fresh start; a
        // restored instance finishes at once inside navigateToIntro.
        if (null != savedInstanceState) {
            // 재생성된 경우 인트로 화면부터 다시 시작되도록
            navigateToIntro()
        } else {
            setupView(binding)
        }
    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss can throw once the activity
     * state has been saved.
     */
    override fun onDestroy() {
        dismissPermissionDialog()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        parseIntent()
    }

    /**
     * The first resume after onCreate also lands here with didSettingsReturn false. A user whose
     * base permissions were all granted earlier therefore moves on without pressing the guide
     * button.
     */
    override fun onResume() {
        super.onResume()
        if (didSettingsReturn) {
            didSettingsReturn = false
            recheckPermissions()
        } else {
            verifyPermissionsGranted()
        }
    }

    // endregion ------------------------------------------------------------------------------
    private fun checkOverlayPermission() {
        // Called from the granted path of the permission chain, from both resume checks and from
        // onActivityResult.
        if (Settings.canDrawOverlays(this)) {
            navigateToIntro()
        } else {
            showOverlayPermissionDialog(10000)
        }
    }

    private fun dismissPermissionDialog() {
        if (null != permissionDialog && permissionDialog?.isVisible == true) {
            permissionDialog?.dismissAllowingStateLoss()
        }
    }

    private fun parseIntent() {
        // If the intent is null, the fields keep their previous values.
        intent?.apply {
            pendingDataUri = data
            callActivityName = getStringExtra("callActivity")

            // NaviType.valueOf throws IllegalArgumentException for an unknown name. The exception
            // is swallowed, so NaviState.naviType keeps its current value; a missing extra skips
            // the assignment entirely.
            getStringExtra("naviType")?.let {
                try {
                    NaviState.naviType = NaviType.valueOf(it)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun resetBackPressed() {
        isBackPressed = false
    }

    /**
     * Shared by onCreate and onConfigurationChanged. The guide's visibility comes from
     * introVisible rather than from the layout, so one press of the button hides it for the rest
     * of this activity's life.
     */
    private fun setupView(binding: ActivityPermissionGuideBinding) {
        // 상태바 컬러 지정
        window.applyStatusBarColor(ContextCompat.getColor(this, ColorRes.bg_black_a70), false)

        val layoutPermissionGuide = binding.layoutPermissionGuide

        // Guide View 설정
        layoutPermissionGuide.root.apply {
            visibility = if (introVisible) View.VISIBLE else View.GONE

            // The guide is hidden only after the permission request has been issued, and
            // introVisible is cleared so later rebuilds keep it hidden.
            layoutPermissionGuide.permissionGuideBtnCheck.setOnClickListener {
                // 알림 채널 마이그레이션
                NotificationHelper.migrationChannels()

                requestBasePermissions()

                layoutPermissionGuide.root.visibility = View.GONE
                introVisible = false

                session.sendOnBoardingClickEvent(AnalyticsLogger.OnboardingClickType.SETTING)
            }
        }

        // 텍스트 볼드 처리
        applyBoldText(binding)
        // 버전에 따른 불필요한 항목 제거 처리
        updateLayoutVisibility(binding)

        // Sent on every setupView call, which includes each configuration change.
        session.sendOnBoardingPageView(AnalyticsLogger.OnboardingPageType.PERMISSION)
    }

    /**
     * finish comes before startActivity, and overridePendingTransition(0, 0) right after finish
     * asks for no transition animation when swapping to the next screen.
     */
    private fun finishAndStart(intent: Intent) {
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    /**
     * Routes by callActivityName. Null or empty goes to the default intro intent with the current
     * car-connection state; ExternalIntroActivity's class name goes to the external intro intent;
     * CremoteActivity's class name goes to the cremote intent; any other name goes to the default
     * intro intent. Every branch finishes this activity and forwards pendingDataUri.
     */
    private fun navigateToIntro() {
        // 전달받은 callActivity가 없을 경우 인트로 화면으로 이동한다.
        if (TextUtils.isEmpty(callActivityName)) {
            finishAndStart(
                introNavigator.introIntent(this, pendingDataUri, pluginContext.autoApi.isAutoConnected())
            )
        } else {
            when (callActivityName) {
                ExternalIntroActivity::class.java.name -> {
                    finishAndStart(
                        introNavigator.externalIntroIntent(this, pendingDataUri)
                    )
                }
                CremoteActivity::class.java.name -> {
                    finishAndStart(
                        introNavigator.cremoteIntent(this, pendingDataUri)
                    )
                }
                else -> {
                    finishAndStart(
                        introNavigator.introIntent(this, pendingDataUri, pluginContext.autoApi.isAutoConnected())
                    )
                }
            }
        }
    }

    /**
     * The other permissions are requested on both outcomes, and their result never changes what
     * follows. If the base request is granted, the overlay check follows. If it is denied, the
     * denied-permission dialog follows, listing the names reported by the first request.
     */
    private fun requestBasePermissions() {
        // 33 버전부터는 POST_NOTIFICATIONS 퍼미션을 함께 요청한다.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the base list is copied and POST_NOTIFICATIONS appended; below
            // that, the base array is used as returned.
            PermissionUtils.getBasePermissions().toMutableList().apply { add(Manifest.permission.POST_NOTIFICATIONS) }
                .toTypedArray()
        } else {
            PermissionUtils.getBasePermissions()
        }
        PermissionUtils.requestPermissions(
            permissions,
            object : PermissionUtils.PermissionCallback {
                override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
                    requestOtherPermissions(
                        onPermissionGranted = {
                            showDeniedPermissionDialog(deniedPermissionName)
                        },
                        onPermissionDenied = {
                            showDeniedPermissionDialog(deniedPermissionName)
                        }
                    )
                }

                override fun onPermissionsGranted(confirm: Boolean) {
                    requestOtherPermissions(
                        onPermissionGranted = { checkOverlayPermission() },
                        onPermissionDenied = { checkOverlayPermission() }
                    )
                }
            }
        )
    }

    /**
     * Maps the two callback outcomes of the other-permission request onto the given lambdas. The
     * settings flag is written before the request on every call, whatever the user then answers.
     */
    private fun requestOtherPermissions(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        // 활동 인식 권한 요청 여부 true 표시
        activityRecognitionController.activityRecognitionRequest = true
        PermissionUtils.requestPermissions(
            PermissionUtils.getOtherPermissions(),
            object : PermissionUtils.PermissionCallback {

                override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
                    onPermissionDenied()
                }

                override fun onPermissionsGranted(confirm: Boolean) {
                    onPermissionGranted()
                }
            }
        )
    }

    private fun applyBoldText(binding: ActivityPermissionGuideBinding) {
        binding.layoutPermissionGuide.run {
            permissionGuideTvMessage.setTextBold()

            permissionGuideTvLocation.setTextBold()
            permissionGuideTvStorage.setTextBold()
            permissionGuideTvPhone.setTextBold()
            permissionGuideTvNotification.setTextBold()
            permissionGuideTvPhysical.setTextBold()
            permissionGuideTvBluetooth.setTextBold()
            permissionGuideTvMic.setTextBold()
            permissionGuideTvCamera.setTextBold()
            permissionGuideTvContacts.setTextBold()
            permissionGuideTvOverlay.setTextBold()
        }
    }

    /**
     * Shows permission rows by API level. The storage row appears only below Q (API 29), the
     * notification row from TIRAMISU (API 33), and the Bluetooth row from S (API 31). For example,
     * on API 31 storage and notification are hidden and Bluetooth is shown; on API 33 only storage
     * is hidden.
     */
    private fun updateLayoutVisibility(binding: ActivityPermissionGuideBinding) {
        binding.layoutPermissionGuide.run {
            layoutPermissionStorage.visibility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                View.VISIBLE
            } else {
                View.GONE
            }
            layoutPermissionNotification.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                View.VISIBLE
            } else {
                View.GONE
            }
            layoutPermissionBluetooth.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The message lists the denied permissions through PermissionUtils.toPermissionfuncNames, or
     * is empty when the array is null. The positive button opens this app's details page in system
     * settings and sets didSettingsReturn so the next onResume rechecks; the negative button shuts
     * the app down.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun showDeniedPermissionDialog(deniedPermissions: Array<String>?) {
        with(DialogUtil) {
            showConfirmDialog(
                title = getString(StringIds.title_base_permission_denied),
                msg = if (deniedPermissions != null) PermissionUtils.toPermissionfuncNames(deniedPermissions) else "",
                iconRes = DrawableResources.navi_ic_48_warning,
                okBtnString = getString(StringIds.label_permission_setting),
                cancelBtnString = getString(StringIds.label_termination),
                negativeListener = {
                    shutdownApp()
                },
                positiveListener = {
                    val appPackage = Uri.fromParts("package", this@PermissionGuideActivity.packageName, null)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appPackage)
                    startActivity(intent)
                    didSettingsReturn = true
                }
            )
        }
    }

    /**
     * The positive button opens the overlay settings page through startActivityForResult, so
     * onActivityResult re-runs the check when the request code matches. The negative button moves
     * on to the intro without the overlay permission. The stored dialog is also what onDestroy
     * dismisses.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun showOverlayPermissionDialog(requestCode: Int) {
        if (null == permissionDialog) {
            permissionDialog =
                with(DialogUtil) {
                    showConfirmDialog(
                        title = getString(
                            StringResourceIds.title_system_alert_window_permission_denied
                        ),
                        msg =
                        getString(
                            StringResourceIds.msg_system_alert_window_permission_denied
                        ),
                        iconRes = DrawableResources.navi_ic_48_warning,
                        okBtnString = getString(StringIds.label_permission_setting),
                        cancelBtnString = getString(StringIds.label_permission_next),
                        onDismissListener = {
                            permissionDialog = null
                        },
                        positiveListener = {
                            val intent =
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + this@PermissionGuideActivity.packageName)
                                )

                            startActivityForResult(intent, requestCode)
                        },
                        negativeListener = {
                            navigateToIntro()
                        }
                    )
                }
        }
    }
    /**
     * 설정 화면에서 돌아와 기본 권한 부여 상태를 다시 확인하고 다음 단계로 진행하거나 거부된 권한 안내 다이얼로그를 띄운다.
     */
    private fun recheckPermissions() {
        val deniedPermissions = PermissionUtils.checkDeniedPermissions(this, PermissionUtils.getBasePermissions())
        // Only the base permissions are checked here; the other permissions play no part in
        // deciding the next step.
        if (deniedPermissions.isEmpty()) {
            checkOverlayPermission()
        } else {
            showDeniedPermissionDialog(deniedPermissions.toTypedArray())
        }
    }

    /**
     * Unlike recheckPermissions, does nothing when a base permission is denied, leaving the guide
     * on screen for the user to press.
     */
    private fun verifyPermissionsGranted() {
        val deniedPermissions = PermissionUtils.checkDeniedPermissions(this, PermissionUtils.getBasePermissions())
        if (deniedPermissions.isEmpty()) {
            checkOverlayPermission()
        }
    }
}
