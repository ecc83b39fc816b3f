/*
 * Hosts the screen shown while the phone projects to the car and handles GPS requests sent to it
 * through a "request_type" extra. That extra can arrive through onCreate or onNewIntent. A "GPS"
 * request asks for location permission, runs locationUseCase, and may start a system resolution
 * dialog whose outcome returns in onActivityResult under request code 7777. Every path ends in
 * updateGpsRequestResult, which reports granted or not to permissionRepository. onResume closes
 * the screen when the car is disconnected, and non-REAL builds add a hidden DriveTestView that a
 * tap on the icon view opens.
 */
package com.brisavik.auto.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import auto.R
import app.torravan.ApiContainer
import app.jalvalin.EventRateLimiter
import app.config.server.AppConfig
import app.config.server.ServerEnvironment
import app.drive.common.DriveEventBus
import app.location5.CheckGpsSettingUseCase
import app.navi.route.CoordinateConverter as LocationUtils
import app.navigation.ScreenNavigator
import app.payment.request.RequestResultSource
import app.res2.ColorRes
import app.util4.FontHelper
import app.util4.PermissionUtils
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.brisavik.navi.drive.view.DriveTestView
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import permission.PermissionRequestType

/**
 * Android Auto 프로젝션 모드 액티비티
 *
 * - request_type 인텐트로 전달된 권한(GPS) 요청 처리
 * - 운영(REAL) 서버가 아닐 때 DriveTestView 버튼 존재 : 테스트용 모달
 * - 나가기 버튼 : AUTO_FINISH 이벤트 전달 및 로그 업로드
 * */
class AAProjectionModeActivity : AppCompatActivity(), KoinComponent, View.OnClickListener {
    /**
     * Receives the GPS outcome through updateGpsRequestResult on every branch.
     */
    private val permissionRepository: RequestResultSource by inject()
    private val permissionNavigator: ScreenNavigator by inject()
    /**
     * Supplies autoApi for the connection check in onResume and logApi for the exit log.
     */
    private val pluginContext: ApiContainer by inject()
    /**
     * Invoked as a function; its Result wraps the Status that handleSettingsStatus maps.
     */
    private val locationUseCase: CheckGpsSettingUseCase by inject()
    /**
     * setContentView must run first, because setupTestView looks up views by id and the global
     * font walks the inflated decorView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aa_activity_projection_mode)
        initializeWindow()
        handleRequestIntent(intent)
        setupTestView()
    }

    /**
     * - 상태바 색상 : 검은색
     * - global font 지정
     * */
    private fun initializeWindow() {
        val window = this.window
        val statusBarColor = ContextCompat.getColor(this, ColorRes.bg_black)

        applyWindowStyle(window, statusBarColor, false)
        FontHelper.setGlobalFont(window.decorView, FontHelper.BASE_TYPE_FACE)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // With FLAG_ACTIVITY_SINGLE_TOP from requestPermission, a repeat request reaches a running
        // instance here instead of opening a second one.
        handleRequestIntent(intent)
    }

    private fun applyWindowStyle(window: Window, color: Int, isFullScreen: Boolean) {
        // Called with false, which clears translucency and enables system bar background drawing
        // so that statusBarColor takes effect.
        if (isFullScreen) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window.statusBarColor = color
    }

    /**
     * - 진입 : onCreate, onNewIntent
     * - GPS 요청 : 위치 권한 요청
     * - 허용되면 GPS 설정 상태 확인
     * - 거부되면 권한 화면으로 이동
     * */
    private fun handleRequestIntent(intent: Intent) {
        // Intents without the extra, such as the one from newIntent, do nothing here.
        val requestType = intent.getStringExtra("request_type") ?: return

        // Matches PermissionRequestType names; any type other than "GPS" is ignored.
        when (requestType) {
            "GPS" -> {
                PermissionUtils.requestLocationPermission(object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(confirm: Boolean) {
                        // The use case suspends, so it runs in lifecycleScope and is cancelled if
                        // the activity is destroyed.
                        lifecycleScope.launch {
                            val result = locationUseCase()

                            // A success that carries a null Status reports nothing; a failure
                            // reports false.
                            if (result.isSuccess) {
                                val status = result.getOrNull() ?: return@launch
                                handleSettingsStatus(status)
                            }
                            if (result.exceptionOrNull() != null) {
                                updateGpsRequestResult(false)
                            }
                        }
                    }

                    override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
                        // The denial is reported before the permission screen opens.
                        updateGpsRequestResult(false)
                        permissionNavigator.movePermissionActivity(this@AAProjectionModeActivity)
                    }
                })
            }
        }
    }

    /**
     * - 실패 메시지는 없음.
     * */
    private fun handleSettingsStatus(status: Status) {
        // Only SUCCESS reports true right away; RESOLUTION_REQUIRED defers the answer to
        // onActivityResult when a resolution exists.
        when (status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> updateGpsRequestResult(true)
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                try {
                    if (status.hasResolution()) {
                        // GPS 설정 요청 코드
                        status.startResolutionForResult(this, 7777)
                    } else {
                        updateGpsRequestResult(false)
                    }
                } catch (e: Exception) {
                    // If startResolutionForResult throws, the answer falls back to false.
                    updateGpsRequestResult(false)
                }
            }
            else -> updateGpsRequestResult(false)
        }
    }

    /**
     *  GPS 권한 요청 결과 갱신
     * */
    private fun updateGpsRequestResult(granted: Boolean) {
        // Launching here lets the synchronous callbacks report without a coroutine of their own.
        lifecycleScope.launch {
            permissionRepository.updateRequestResult(PermissionRequestType.GPS, granted)
        }
    }

    /**
     * - 테스트뷰 초기화 (REAL 서버가 아닐 때만)
     * */
    private fun setupTestView() {
        if (AppConfig.SERVER_FLAVOR != ServerEnvironment.ServerFlavor.REAL) {
            // Without the root layout, no test view is added.
            val rootView = findViewById<RelativeLayout>(R.id.aa_projection_mode_root) ?: return
            val testView = DriveTestView(this)
            rootView.addView(testView)
            testView.visibility = View.GONE

            (testView.layoutParams as RelativeLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                testView.layoutParams = this
            }

            val iconView = findViewById<ImageView>(R.id.aa_projection_mode_icons) ?: return
            // Each tap calls showTestView again, which reinitializes the view and registers its
            // close handler again.
            iconView.setOnClickListener { view -> showTestView(testView, view) }
        }
    }

    /**
     * - DriveTestView 표시 및 초기화, 닫기 이벤트 시 숨김
     * */
    private fun showTestView(driveTestView: DriveTestView, view: View) {
        driveTestView.visibility = View.VISIBLE
        driveTestView.initialize(true)
        driveTestView.closeEvent {
            driveTestView.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // Only 7777, the code passed to startResolutionForResult, is handled.
        when (requestCode) {
            // GPS 설정 요청 결과
            7777 -> {
                // No result data counts as refused; otherwise the actual GPS provider state
                // decides.
                if (resultIntent == null) {
                    updateGpsRequestResult(false)
                    return
                }

                updateGpsRequestResult(LocationUtils.isGpsProviderEnabled(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning to this screen after the car disconnects closes
        // it.
        if (!pluginContext.autoApi.isAutoConnected()) {
            finish()
        }
    }

    /**
     * super is not called, so the back key never closes this screen.
     */
    override fun onBackPressed() {
        /** do nothing */
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.aa_projection_mode_btn_exit -> {
                DriveEventBus.post(DriveEventBus.DriveEvent.AUTO_FINISH)
                pluginContext.logApi.uploadLog("AAProjectionModeActivity - onFinishCarApp")
                // The count is taken for the "test" key over a 15-second window; a count of 3
                // shows the reconnect toast and 2 does not.
                val currConnectCount = EventRateLimiter.checkEventCount(
                    "test",
                    System.currentTimeMillis(),
                    15.toDuration(DurationUnit.SECONDS)
                )

                if (currConnectCount >= 3) {
                    Toast.makeText(
                        applicationContext,
                        "케이블 연결 해제/대시보드의 종료 버튼을 누른 뒤 다시 연결해주세요.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, AAProjectionModeActivity::class.java)
        }

        @JvmStatic
        fun requestPermission(context: Context, type: PermissionRequestType) {
            Intent(context, AAProjectionModeActivity::class.java).apply {
                putExtra("request_type", type.name)
                // NEW_TASK lets a non-Activity context start this screen, and SINGLE_TOP sends
                // repeat requests to onNewIntent.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(this)
            }
        }
    }
}
