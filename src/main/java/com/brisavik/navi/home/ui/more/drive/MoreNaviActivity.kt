/*
 * Hosts the navigation settings screen: it binds a layout to MoreDriveViewModel and turns the view
 * model's one-shot events into sub-screens, dialogs, bottom sheets and toasts. The view model is
 * refreshed on every resume, so values changed on sub-screens show up on return. Choices made in
 * dialogs go back into the view model through setters. Two web-view screens are opened for a
 * result, and onActivityResult logs the new car icon or voice chosen there. A banner ad is placed
 * at the bottom of the root view in portrait and inside the scrolling content in landscape.
 */
package com.brisavik.navi.home.ui.more.drive

import app.jalvizo.model.AdBannerType
import app.fenvovo.AdPlacement
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import app.marketing.BottomSheetChoice
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.more.drive.mapsetting.MoreNaviMapSettingActivity
import com.brisavik.navi.home.util.AdBannerHelper
import app.config.server.AppConfig
import app.databinding.ActivityMoreNaviBinding
import app.design.DrawableResources
import app.design.StyleRes
import app.dialog2.dpToPx
import app.livedata.EventObserver
import app.lab.Anchor
import app.mapsetting.ReportType
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources4.ArrayRes
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import res.ViewIds
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.res2.StringIds
import app.toast.DialogUtil
import app.toast.showToast
import analytics2.AnalyticsLogger
import app.util4.ViewUtils
import webview.WebViewType

class MoreNaviActivity : BaseActivity() {

    companion object {
        /**
         * Request codes handed to startActivityForResult. onActivityResult matches on them to pick
         * which setting change to log.
         */
        const val REQUEST_CODE_OVERLAY_SETTING = 10000
        const val REQUEST_CAR_ICON = 30000
        const val REQUEST_DRIVING_VOICE = 30001
    }

    private lateinit var binding: ActivityMoreNaviBinding
    private val viewModel: MoreDriveViewModel by viewModel()
    private val soundSettings: NaviSettingRepository by inject()
    private val carIconRepository: AppSettings by inject()
    private val analytics: AnalyticsLogger by inject()
    private val screenNavigation: ScreenNavigator by inject()

    private var bannerAdHelper: AdBannerHelper? = null
    /**
     * The result code is ignored. Instead the widget setting is set to whether overlay permission
     * is actually granted now, so it stays off if the user backs out of system settings without
     * granting it.
     */
    private val overlayPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        viewModel.setWidget(Settings.canDrawOverlays(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Everything below, including binding setup, runs only on a fresh start. When saved state
        // exists, the method returns right after super.onCreate.
        if (savedInstanceState != null) return

        // Sets the lifecycle owner so LiveData bound in the layout updates while this activity is
        // active. The view model is also handed to the layout for its click handlers.
        binding = DataBindingUtil.inflate<ActivityMoreNaviBinding>(LayoutInflater.from(this), LayoutRes.activity_more_navi, null, false).apply {
            lifecycleOwner = this@MoreNaviActivity
            viewModel = this@MoreNaviActivity.viewModel
        }
        addContent(binding.root)
        setTitleText(getString(StringResourceIds.more_navi_title))

        initAd()
        observeEvents()
        checkBlackboxCamera()
        setupCitsSwitchTouch()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume rather than once, because the sub-screens opened from here change
        // the stored settings these calls read back.
        with(viewModel) {
            fetchMapSettingsAndDriveTheme()
            updateBlackbox()
            updateNightMode()
            checkVoice()
            checkVoiceOption(getString(StringResourceIds.more_voice_option_minimum_mode))
            checkCarIcon(getString(StringIds.label_default_car))
            updateHasNewInDriveTheme()
        }
    }

    private fun initAd() {
        val helper = AdBannerHelper(
            context = this,
            lifecycleOwner = this,
            fenvoVoType = AdPlacement.MORE_ROUTE_SETTING,
            naviBannerAdType = AdBannerType.ROUTE_SETTING_CONFIG,
        )
        bannerAdHelper = helper
        // The listener places the banner's CardView into this screen's layout. The two lambdas log
        // banner clicks: the first with a fixed id, the second with the id the helper passes in.
        helper.showAd(
            object : AdBannerHelper.BannerContainerListener {
                override fun setContainerIntoRootView(container: CardView, bannerId: String?) {
                    placeAdContainer(container)
                }
            },
            {
                analytics.sendEventBasicEventMeta("app_option_new", "더보기탭_길안내설정_배너클릭", mapOf("id" to "bizboard"))
            },
            { id ->
                analytics.sendEventBasicEventMeta("app_option_new", "더보기탭_길안내설정_배너클릭", mapOf("id" to id))
            },
        )
    }

    private fun observeEvents() {
        // Each EventObserver handles an event once, so a rotation or a resume does not open the
        // same screen or dialog again.
        viewModel.moreSoundVoiceEvent.observe(this, EventObserver {
            analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.DRIVING_VOICE)
            // The check time is updated before the screen opens. REQUEST_DRIVING_VOICE brings the
            // result back so the newly chosen voice can be logged.
            viewModel.updateVoiceCheckTime()
            startActivityForResult(
                WebViewActivity.newIntent(this, WebViewType.DLC_LIST, getString(StringResourceIds.more_navi_sound_voice), AppConfig.SOUND_URL),
                REQUEST_DRIVING_VOICE,
            )
        })

        viewModel.moreSoundVolumeOptionEvent.observe(this, EventObserver {
            startActivity(Intent(this, MoreVoiceOptionActivity::class.java))
        })

        viewModel.moreMapSettingEvent.observe(this, EventObserver {
            analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.MAP_SETTING)
            screenNavigation.moveSettingMapDownloadScreen(this)
        })

        viewModel.moreDriveIconEvent.observe(this, EventObserver {
            analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.CAR_ICON)
            viewModel.updateCarIconCheckTime()
            startActivityForResult(
                WebViewActivity.newIntent(this, WebViewType.DLC_LIST, getString(StringResourceIds.more_navi_drive_icon), AppConfig.CAR_URL, AnalyticsLogger.ScreenType.WEBVIEW_CAR),
                REQUEST_CAR_ICON,
            )
        })

        viewModel.moreDriveSimulSpeedEvent.observe(this, EventObserver {
            // The index maps back to the same number shown in the list. For example, index 3 is
            // the fourth item "80" and sets 80. The else branch covers index 8 ("300") and any
            // other index.
            BottomSheetChoice.show(
                context = this,
                items = arrayOf("30", "60", "70", "80", "90", "100", "150", "200", "300"),
                result = { index ->
                    viewModel.setSimulSpeed(
                        when (index) {
                            0 -> 30
                            1 -> 60
                            2 -> 70
                            3 -> 80
                            4 -> 90
                            5 -> 100
                            6 -> 150
                            7 -> 200
                            else -> 300
                        },
                    )
                },
            )
        })

        viewModel.moreMapCameraModeEvent.observe(this, EventObserver {
            showMapCameraModeDialog()
        })

        viewModel.moreDriveNightEvent.observe(this, EventObserver {
            showNightModeDialog()
        })

        viewModel.moreDriveBlackboxEvent.observe(this, EventObserver {
            startActivity(Intent(this, MoreBlackboxActivity::class.java))
        })

        viewModel.toastMsg.observe(this, EventObserver { msg ->
            showToast(
                when (msg) {
                    MoreDriveViewModel.ToastMessage.BLACKBOX_ERROR -> StringResourceIds.more_not_available_service
                    MoreDriveViewModel.ToastMessage.CTT_OFF -> StringResourceIds.more_ctt_auto_off_message
                    MoreDriveViewModel.ToastMessage.MAP_BUILDING_3D_UNAVAILABLE -> StringResourceIds.more_map_building_3d_unavailable_message
                },
            )
        })

        viewModel.moreDriveSafetyModeShow.observe(this, EventObserver { isChecked ->
            if (isChecked) {
                with(DialogUtil) {
                    showConfirmDialog(
                        title = getString(StringResourceIds.more_navi_drive_safety_mod_desc),
                        iconRes = DrawableResources.navi_ic_48_info,
                        okBtnString = getString(StringIds.label_confirm),
                        positiveListener = {},
                    )
                }
            }
        })

        viewModel.onClickCitsGuide.observe(this) {
            // Only an explicit false asks for confirmation before turning the guide on. True or a
            // null value toggles it directly.
            if (viewModel.moreTrafficCitsGuide.value == false) {
                showCitsGuideDialog()
            } else {
                viewModel.switchCitsGuide()
            }
        }

        viewModel.onClickInsuranceMode.observe(this, EventObserver { isOn ->
            showInsuranceModeDialog(isOn)
        })

        viewModel.moreMapScaleRatioEvent.observe(this, EventObserver {
            startActivity(MoreNaviMapSettingActivity.newIntent(this, ReportType.ParcelableTypeTwo))
        })

        viewModel.moreMapFontSizeEvent.observe(this, EventObserver {
            startActivity(MoreNaviMapSettingActivity.newIntent(this, ReportType.ParcelableTypeOne))
        })

        viewModel.moreDriveThemeEvent.observe(this, EventObserver {
            startActivity(MoreNaviMapSettingActivity.newIntent(this, ReportType.DriveThemeType))
        })

        viewModel.showOverlayPopup.observe(this) {
            with(DialogUtil) {
                showConfirmDialog(
                    title = getString(StringResourceIds.more_navi_drive_widget_popup_title),
                    msg = getString(StringResourceIds.more_navi_drive_widget_popup_desc),
                    cancelable = false,
                    iconRes = DrawableResources.navi_ic_48_warning,
                    cancelBtnString = getString(StringResourceIds.more_navi_drive_widget_popup_negative),
                    okBtnString = getString(StringResourceIds.more_navi_drive_widget_popup_positive),
                    negativeListener = { viewModel.setWidget(check = false) },
                    positiveListener = {
                        val uri = Uri.parse("package:$packageName")
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                        overlayPermissionLauncher.launch(intent)
                    },
                    onDismissListener = { viewModel.setWidget(check = false) },
                )
            }
        }
    }

    // Portrait pins the banner to the bottom of the root layout; landscape places it inside the scrolling content.
    private fun placeAdContainer(cardView: CardView) {
        // The same CardView may be placed again after a rotation. Detaching it from both possible
        // parents first avoids adding a view that already has a parent, which throws.
        binding.containerRoot.removeView(cardView)
        binding.moreRouteContent.removeView(cardView)

        val horizontalMargin = dpToPx(20F)
        val topMargin = dpToPx(16F)
        val adHeight = dpToPx(60F)
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        if (isPortrait) {
            binding.containerRoot.addView(cardView)
            // Bottom padding of 16+16+60 = 92 dp keeps the last rows scrollable above a 60 dp
            // banner that sits 16 dp above the bottom edge.
            binding.moreRouteContent.setPadding(0, 0, 0, (topMargin * 2) + adHeight)
            // Constraints are cloned from the current layout, edited, then applied back, so the
            // other children keep their constraints.
            ConstraintSet().apply {
                clone(binding.containerRoot)
                connect(cardView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, horizontalMargin)
                connect(cardView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, horizontalMargin)
                connect(cardView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, topMargin)
                applyTo(binding.containerRoot)
            }
        } else {
            binding.moreRouteContent.addView(cardView)
            // In landscape the banner scrolls with the content, so the padding reserved for the
            // pinned banner is removed.
            binding.moreRouteContent.setPadding(0, 0, 0, 0)
            binding.scrollBar.setPadding(0, 0, 0, 0)
            ConstraintSet().apply {
                clone(binding.moreRouteContent)
                connect(cardView.id, ConstraintSet.START, binding.moreRouteContent.id, ConstraintSet.START, horizontalMargin)
                connect(cardView.id, ConstraintSet.END, binding.moreRouteContent.id, ConstraintSet.END, horizontalMargin)
                // Anchors the banner below the traffic center guidance row and above the bottom of
                // the content, making it the last item in the scroll.
                connect(cardView.id, ConstraintSet.TOP, ViewIds.more_navi_traffic_center_guidance, ConstraintSet.BOTTOM, topMargin)
                connect(cardView.id, ConstraintSet.BOTTOM, binding.moreRouteContent.id, ConstraintSet.BOTTOM, topMargin)
                applyTo(binding.moreRouteContent)
            }
        }
    }

    private fun checkBlackboxCamera() {
        try {
            // A device with no cameras, or any failure while querying the camera service, disables
            // the blackbox setting instead of crashing the screen.
            val cameraManager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            if (cameraManager.cameraIdList.isEmpty()) viewModel.setBlackBoxSettingDisable()
        } catch (_: Exception) {
            viewModel.setBlackBoxSettingDisable()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCitsSwitchTouch() {
        binding.moreNaviCitsGuide.moreItemSwitchOnoff.setOnTouchListener { view, event ->
            onCitsSwitchTouch(view, event)
        }
    }

    // While the switch is off, touches are consumed so that turning it on goes through the confirmation dialog.
    private fun onCitsSwitchTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes the whole gesture, so an unchecked switch never flips itself.
        // The dialog opens on ACTION_DOWN only, once per touch, and its confirm button does the
        // toggle. A checked switch returns false and handles the touch normally.
        with(binding.moreNaviCitsGuide.moreItemSwitchOnoff) {
            if (!isChecked) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    showCitsGuideDialog()
                }
                return true
            }
        }
        return false
    }

    private fun showCitsGuideDialog() {
        with(DialogUtil) {
            showConfirmDialog(
                title = getString(StringResourceIds.toast_title_cits),
                msg = getString(StringResourceIds.toast_msg_cits),
                iconRes = DrawableResources.navi_ic_48_info,
                titleSize = StyleRes.navi_ui_title2,
                cancelBtnString = getString(StringIds.label_cancel),
                okBtnString = getString(StringIds.label_confirm),
                negativeListener = {
                    analytics.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.CITS_OFF)
                },
                positiveListener = {
                    analytics.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.CITS_ON)
                    viewModel.switchCitsGuide()
                },
                onDismissListener = {},
            )
        }
    }

    /**
     * isOn is the current state. The title offers the opposite state. Confirm stores !isOn, while
     * cancel stores isOn again, restoring the current value in the view model.
     */
    private fun showInsuranceModeDialog(isOn: Boolean) {
        with(DialogUtil) {
            showConfirmDialog(
                title = if (isOn) {
                    getString(StringResourceIds.more_navi_drive_insurance_mode_dialog_title_to_off)
                } else {
                    getString(StringResourceIds.more_navi_drive_insurance_mode_dialog_title_to_on)
                },
                iconRes = DrawableResources.navi_ic_48_info,
                titleSize = StyleRes.navi_ui_title2,
                cancelBtnString = getString(StringIds.label_cancel),
                okBtnString = getString(StringIds.label_confirm),
                negativeListener = {
                    viewModel.setInsuranceMode(isOn)
                },
                positiveListener = {
                    viewModel.setInsuranceMode(!isOn)
                },
                onDismissListener = {},
            )
        }
    }

    private fun showMapCameraModeDialog() {
        val items = resources.getStringArray(ArrayRes.setting_map_camera_mode_list)
        // Finds the current mode's label in the string array. indexOf gives -1 when the stored
        // value matches no entry.
        val checkedIndex = items.indexOf(viewModel.moreMapCameraModeValue.value)

        BottomSheetChoice.show(
            context = this,
            items = items,
            checkedItem = checkedIndex,
            result = { index ->
                viewModel.changeMapCameraMode(
                    if (items[index] == getString(StringResourceIds.more_navi_map_camera_mode_top)) {
                        Anchor.Top
                    } else {
                        Anchor.Bird
                    },
                )
            },
        )
    }

    private fun showNightModeDialog() {
        val options = resources.getStringArray(ArrayRes.setting_night_mode_list)
        val checkedIndex = options.indexOf(viewModel.moreDriveNightValue.value)

        BottomSheetChoice.show(
            context = this,
            items = options,
            checkedItem = checkedIndex,
            result = { index ->
                viewModel.setNightMode(options[index])
            },
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logging runs whatever the result code, so a screen closed without a change still logs
        // the current car or voice.
        when (requestCode) {
            REQUEST_CAR_ICON -> {
                // The default car id is logged as a fixed default label. Any other car is logged
                // by the name AppSettings holds.
                val carName = if (soundSettings.carId == "car_default") {
                    getString(StringIds.label_default_car_for_log)
                } else {
                    carIconRepository.carIconName
                }
                analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.CAR_ICON_CHANGE, carName)
            }

            REQUEST_DRIVING_VOICE -> {
                val voiceId = soundSettings.soundContentsId
                // The two default voices are logged under fixed labels. Any other voice is logged
                // by its stored contents name.
                val voiceName = when {
                    ViewUtils.isSndDefaultWoman(voiceId) -> "기본음성"
                    ViewUtils.isSndDefaultMan(voiceId) -> "기본남자"
                    else -> soundSettings.soundContentsName
                }
                analytics.sendMoreUsage(AnalyticsLogger.MoreUsageType.DRIVING_VOICE_CHANGE, voiceName)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Safe call: nothing happens if initAd has not run, for example after an onCreate that
        // returned early on restored state.
        bannerAdHelper?.showAdOnOrientationChanged()
    }
}
