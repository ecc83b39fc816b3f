/*
 * Turns one-shot UI events from the job view model into dialogs, toasts, screen moves and drive
 * starts on the host activity. Most events carry a CompletableDeferred; the matching handler shows
 * a dialog and completes that deferred from the button, dismiss or result callback, so the user's
 * choice reaches whoever awaits it. binding() must be called once with a lifecycle owner to start
 * routing events, and it also binds the lazily built scheme helper. The overlay permission flow
 * shares one mutable deferred field between the dialog that launches system settings and the
 * activity-result callback that reads the final permission state.
 */
package app.inject

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics2.AnalyticsLogger
import app.placeinfo.PlaceInfoViewModel
import app.home.viewmodel.MelneNoViewModel
import sydavio.ClipboardTextDialogScreen
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import app.res2.StringIds
import app.config.server.AppConfig as AppConstants
import app.cruise.CruisePage
import app.design.DrawableResources
import app.util2.DeviceUtils
import app.drive3.DriveFacade
import driveinfo.ui.DriveInfoDialog
import app.error.ErrorCode
import app.error.createNPError
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import app.livedata.EventObserver
import app.home.ui.HomeViewModel
import app.inject.HomeViewModel as JobViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import location.CommonStrings
import app.navi.home.ClipboardLogger
import app.marketing.AutoStartSafetyDialog
import app.marketing.MarketingAgreementDialog
import app.lab.CarType
import app.lab.LabDeprecatedMessage
import app.drive2.DriveStartViewModel as MainNavigateViewModel
import app.drive2.NaviSdkInitializer
import app.drive2.NaviShareController
import app.navigation.ScreenNavigator
import app.torravan.ApiContainer
import app.popup.FrontPopupManager
import app.resources4.StringResourceIds
import app.navi.route.NaviState
import app.scheme.ExternalSchemeViewController
import app.guide.DestinationButtonType
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.carinfo.model.StartUpInfo
import app.tabs.HomeTabViewModel
import app.home2.ShareTextPlanData
import timber.log.Timber
import app.toast.DialogUtil
import ui.showToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Job UI 이벤트를 받아 다이얼로그 표시 및 화면 이동을 처리하는 컨트롤러
 */
class JobViewController constructor(
  private val activity: AppCompatActivity,
  private val jobViewModel: JobViewModel,
  private val pageViewModel: PageNavigationViewModel,
  private val baseLogger: AnalyticsLogger,
  private val naviSdkDelegate: NaviShareController,
  private val naviPlugin: NaviSdkInitializer,
  private val settingRepository: AppSettings,
  private val naviSettingRepository: NaviSettingRepository,
  private val pluginContext: ApiContainer,
  private val melneNoHomeViewModel: MelneNoViewModel,
  private val navigateViewModel: MainNavigateViewModel,
  private val mainBottomSheetViewModel: PlaceInfoViewModel,
  private val tabViewModel: HomeTabViewModel,
  private val homeViewModel: HomeViewModel,
  private val screenNavigation: ScreenNavigator
) {

  // 오버레이 권한 요청용 결과 Deferred
  private var overlayPermissionDeferred: CompletableDeferred<Boolean>? = null

  // Activity Result Launcher - 생성 시 등록
  private val overlayPermissionLauncher = activity.registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    this::onOverlayPermissionResult
  )

  /**
   * Built on first access, which happens in binding(), so the helper and its view model references
   * are not touched until events are wired.
   */
  private val uiHelper: ExternalSchemeViewController by lazy {
    ExternalSchemeViewController(activity, jobViewModel, pageViewModel, tabViewModel, homeViewModel)
  }

  /**
   * 오버레이 권한 결과 콜백
   */
  private fun onOverlayPermissionResult(activityResult: ActivityResult) {
    // Ignores the result code and asks the system directly whether overlay drawing is now allowed,
    // because the settings screen does not report the user's choice. The safe call does nothing if
    // no dialog flow set the field. A CompletableDeferred keeps only its first completion.
    overlayPermissionDeferred?.complete(Settings.canDrawOverlays(activity))
    // Cleared so a later, unrelated result cannot complete a deferred that belongs to an earlier
    // request.
    overlayPermissionDeferred = null
  }

  /**
   * 클립보드에서 텍스트 읽기
   */
  private fun readClipboardText(deferred: CompletableDeferred<String?>) {
    // Runs on the activity's lifecycle scope, so the read is dropped if the activity is destroyed
    // before it starts, and the deferred is then never completed here.
    activity.lifecycleScope.launch {
      // 한턴 쉼.
      yield()

      // yield() above suspends once, so the read happens only after work already queued on the
      // same dispatcher.
      val clipboardManager =
        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // With no clip or no description, the timestamp falls back to now. The age check then passes
      // and the item lookup below yields null through the safe calls.
      val timestamp: Long = clipboardManager.primaryClip?.description?.timestamp
        ?: System.currentTimeMillis()

      // timestamp 와 현재 시간과 비교하여 300초 이상 지났을 경우 null 전달
      if (System.currentTimeMillis() - timestamp < CLIPBOARD_MAX_READ_TIME) {
        // Only the first clip item is read. An item without text gives null rather than an empty
        // string.
        val text = clipboardManager.primaryClip?.getItemAt(0)?.text?.toString()
        // Example: a clip stamped 200 s ago gives 200000 < 300000 and its text is delivered; one
        // stamped 400 s ago gives 400000, which fails the check, so null is delivered instead.
        deferred.complete(value = text)
      } else {
        deferred.complete(null)
      }
    }
  }

  /**
   * 동기화 실패 다이얼로그 표시
   */
  private fun showSyncDestinationFailDialog(userSelectDeferred: CompletableDeferred<Boolean>) {
    // Retry completes with true and cancel completes with false.
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringResourceIds.msg_main_sync_destination_fail_title),
      msg = activity.getString(StringResourceIds.msg_main_sync_destination_fail_msg),
      iconRes = DrawableResources.navi_ic_48_error,
      cancelBtnString = activity.getString(StringIds.label_cancel),
      okBtnString = activity.getString(StringIds.label_retry),
      negativeListener = { userSelectDeferred.complete(false) },
      positiveListener = { userSelectDeferred.complete(true) }
    ) }

  }

  /**
   * 클립보드 텍스트 다이얼로그 표시
   */
  private fun showClipboardTextDialog(
    textPlanData: ShareTextPlanData,
    userSelectDeferred: CompletableDeferred<Boolean>
  ) {
    // The elvis operator falls back to the address only when name is null. Example: name "" and
    // address "Main St" keeps "", and the dialog is skipped with false.
    val dialogContent = textPlanData.name ?: textPlanData.address
    // Neither a name nor an address to show: the caller is answered false at once and no dialog or
    // show event is sent.
    if (dialogContent.isNullOrEmpty()) {
      userSelectDeferred.complete(false)
      return
    }


    // Any confirm dialog already on screen is closed first, so the new choice replaces it instead
    // of stacking.
    DialogUtil.dismissConfirmDialog(activity = activity)
    // Three outcomes: the search link opens keyword search with the name (null when only the
    // address was shown), confirm runs the full plan data, and cancel only logs. Search and
    // confirm both complete with true, cancel with false.
    with(DialogUtil) { activity.showConfirmDialog(
      content = {
        ClipboardTextDialogScreen(
          title = dialogContent,
          moveSearchClickListener = {
            userSelectDeferred.complete(true)
            ClipboardLogger.clipboardLoggingTarget = textPlanData.name
            pageViewModel.moveSearchPage(DestinationButtonType.KEYWORD, textPlanData.name)
            baseLogger.sendSydaVioEvent(event = AnalyticsLogger.SydaVioEvent.SEARCH)
            DialogUtil.dismissConfirmDialog(activity = activity)
          }
        )
      },
      negativeListener = {
        userSelectDeferred.complete(false)
        baseLogger.sendSydaVioEvent(
          event = AnalyticsLogger.SydaVioEvent.CANCEL
        )
      },
      cancelBtnString = activity.getString(StringIds.label_cancel),
      okBtnString = activity.getString(StringIds.label_confirm),
      positiveListener = {
        userSelectDeferred.complete(true)
        jobViewModel.executeTextPlanData(textPlanData = textPlanData.fullData)
        baseLogger.sendSydaVioEvent(
          event = AnalyticsLogger.SydaVioEvent.CONFIRM
        )
      }
    ) }


    // Logged right after the dialog request. The empty-content path above returns before this
    // point, so that case is never counted as shown.
    baseLogger.sendSydaVioShow()
  }

  /**
   * Intent의 returnUri 설정 후 주행 시작
   */
  private fun startDriveFromIntent() {
    // The return URI comes from the data URI of the intent that launched the activity. It is null
    // when the intent has no data or the view model cannot parse it.
    val returnUri = activity.intent
      ?.data
      ?.let { uri -> jobViewModel.parseTargetSchemeModel(uri)?.returnUri }
    // Written before the drive starts so the drive flow can read it. A null value clears any URI
    // left from an earlier launch.
    NaviState.returnUri = returnUri
    naviSdkDelegate.startDrive(activity)
  }

  /**
   * 에러 리포트 다이얼로그 표시
   */
  private fun showErrorReportDialog(userSelectDeferred: CompletableDeferred<Boolean>) {
    // The negative button is labelled with the do-not-show-again text, and it logs a
    // non-navigating click before completing false. The positive button opens the error report
    // settings screen, logs, and completes true.
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringResourceIds.error_report_remind_title),
      iconRes = DrawableResources.navi_ic_48_info,
      cancelBtnString = activity.getString(StringIds.label_webview_nomore),
      okBtnString = activity.getString(StringIds.label_confirm),
      negativeListener = {
        baseLogger.sendErrorReportPopupClick(isMovePageClick = false)
        userSelectDeferred.complete(false)
      },
      positiveListener = {
        screenNavigation.moveSettingErrorReportScreen(activity)
        baseLogger.sendErrorReportPopupClick(isMovePageClick = true)
        userSelectDeferred.complete(true)
      }
    ) }
  }

  /**
   * NPError 다이얼로그 표시
   */
  private fun showNPErrorDialog(
    userSelectDeferred: CompletableDeferred<Boolean>
  ) {
    val dialogShow = activity.supportFragmentManager

    // Always shows the error built for code R20415, whatever state caused the event.
    NPErrorDialogs.showNPErrorDialog(
      fm = dialogShow,
      lifecycleOwner = activity,
      npError = createNPError(ErrorCode.R20415)
    ) { finishResult ->
      if (finishResult is FinishResult.DialogResult.DialogOk) {
        // Only an explicit OK from the dialog counts as acceptance.
        userSelectDeferred.complete(true)
      } else {
        // Every other finish result, including any that is not a dialog button, answers false.
        userSelectDeferred.complete(false)
      }
    }
  }

  /**
   * 프론트 팝업 다이얼로그 표시
   */
  private fun showFrontPopup(
    dialogDeferred: CompletableDeferred<Unit>,
    frontPopup: StartUpInfo.FrontPopup
  ) {
    // A new manager is created for each popup. The deferred carries no value and only signals that
    // the popup has closed.
    FrontPopupManager().show(activity = activity, frontPopup = frontPopup) {
      dialogDeferred.complete(Unit)
    }
  }

  /**
   * 하이패스 설정 다이얼로그 표시
   */
  private fun showHipassDialog(userSelectDeferred: CompletableDeferred<Boolean>) {
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringResourceIds.msg_main_set_hipass_title),
      msg = activity.getString(StringResourceIds.msg_main_set_hipass_desc),
      iconRes = DrawableResources.navi_ic_48_info,
      cancelBtnString = activity.getString(StringResourceIds.msg_main_set_hipass_no),
      okBtnString = activity.getString(StringResourceIds.msg_main_set_hipass_yes),
      negativeListener = { userSelectDeferred.complete(false) },
      positiveListener = { userSelectDeferred.complete(true) }
    ) }
  }

  /**
   * 실험실 메시지 다이얼로그 표시
   */
  private fun showMessageDialog(
    msg: LabDeprecatedMessage,
    dialogDeferred: CompletableDeferred<Unit>
  ) {
    // A fixed fallback title is used when the message has no title. The single button completes
    // the deferred with Unit.
    with(DialogUtil) { activity.showConfirmDialog(
      title = msg.title ?: "실험실 기능이 없어졌어요.",
      msg = msg.msg,
      iconRes = DrawableResources.navi_ic_48_warning,
      okBtnString = "확인",
      positiveListener = { dialogDeferred.complete(Unit) }
    ) }
  }

  /**
   * 맵 업데이트 다이얼로그 표시
   */
  private fun showMapUpdateDialog(dialogDeferred: CompletableDeferred<Unit>) {
    // There is only a positive button, so closing through it always completes the deferred.
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringResourceIds.map_update_title),
      msg = activity.getString(StringResourceIds.map_update_title_msg),
      iconRes = DrawableResources.navi_ic_48_info_spot,
      checkBoxString = activity.getString(StringResourceIds.label_no_show_again),
      okBtnString = activity.getString(StringIds.label_yes_2),
      positiveListener = { isChecked ->
        if (isChecked) {
          // When the checkbox is ticked, the map update version currently reported by the plugin
          // is saved in settings before completing.
          settingRepository.confirmMapUpdatePopupReadVer = naviPlugin.mapUpdateVersion()
          dialogDeferred.complete(Unit)
        } else {
          // Unticked, nothing is saved, and the caller is released the same way.
          dialogDeferred.complete(Unit)
        }
      }
    ) }
  }

  /**
   * 대중교통 에러 다이얼로그 표시
   */
  private fun showPublicTransErrorDialog() {
    // Clears any confirm dialog first. This dialog has no deferred, so nothing waits on it and its
    // button does nothing beyond closing.
    DialogUtil.dismissConfirmDialog(activity)
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringIds.dialog_public_trans_error_text),
      iconRes = DrawableResources.navi_ic_48_info,
      okBtnString = activity.getString(StringIds.label_confirm),
      positiveListener = {}
    ) }
  }

  /**
   * 차종 안내 다이얼로그 표시
   */
  private fun showCarTypeNoticeDialog(
    popType: JobViewModel.UiEvent.CarTypeNoticeEvent.UiEventCarPopupType,
    carType: CarType,
    deferred: CompletableDeferred<Boolean>
  ) {
    // Used as an expression, the when must cover every CarType value, so adding a car type fails
    // compilation until a title string is given here.
    val currentType = when (carType) {
      CarType.CarType_Bike -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_bike)
      }

      CarType.CarType_1 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_1_truck)
      }

      CarType.CarType_2 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_2_truck)
      }

      CarType.CarType_3 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_3_truck)
      }

      CarType.CarType_4 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_4_truck)
      }

      CarType.CarType_5 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_5_truck)
      }

      CarType.CarType_6 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_title_6)
      }
    }

    // TYPE1 and TYPE2 format the car type text into their titles and share one description. TYPE3
    // uses its own title and description and does not use the car type text.
    val (title, desc) = when (popType) {
      JobViewModel.UiEvent.CarTypeNoticeEvent.UiEventCarPopupType.TYPE1 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_type1_title, currentType) to
          activity.getString(StringResourceIds.msg_notice_cartype_desc)
      }

      JobViewModel.UiEvent.CarTypeNoticeEvent.UiEventCarPopupType.TYPE2 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_type2_title, currentType) to
          activity.getString(StringResourceIds.msg_notice_cartype_desc)
      }

      JobViewModel.UiEvent.CarTypeNoticeEvent.UiEventCarPopupType.TYPE3 -> {
        activity.getString(StringResourceIds.msg_notice_cartype_type3_title) to
          activity.getString(StringResourceIds.msg_notice_cartype_type3_desc)
      }
    }

    with(DialogUtil) { activity.showConfirmDialog(
      title = title,
      msg = desc,
      iconRes = DrawableResources.navi_ic_48_info,
      cancelBtnString = activity.getString(StringIds.label_close),
      okBtnString = if (popType == JobViewModel.UiEvent.CarTypeNoticeEvent.UiEventCarPopupType.TYPE3) {
        // Only TYPE3 gets its own confirm label. TYPE1 and TYPE2 share the generic one.
        activity.getString(StringResourceIds.msg_notice_cartype_type3_positive)
      } else {
        activity.getString(StringResourceIds.msg_notice_cartype_positive)
      },
      negativeListener = { deferred.complete(true) },
      positiveListener = { dialogChecked ->
        screenNavigation.moveSettingCarTypeScreen(activity)
        deferred.complete(true)
      }
    ) }
  }

  /**
   * Drive Widget 권한 다이얼로그 표시
   */
  private fun showWidgetPermissionDialog(userSelectDeferred: CompletableDeferred<Boolean>) {
    // The positive button does not complete the deferred itself. It parks it in
    // overlayPermissionDeferred and opens the system overlay permission screen for this package,
    // and onOverlayPermissionResult later completes it with the real permission state. Cancel and
    // dismiss complete with false.
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringResourceIds.more_navi_drive_widget_popup_title),
      msg = activity.getString(StringResourceIds.more_navi_drive_widget_popup_desc),
      iconRes = DrawableResources.navi_ic_48_warning,
      cancelBtnString = activity.getString(StringResourceIds.more_navi_drive_widget_popup_negative),
      okBtnString = activity.getString(StringResourceIds.more_navi_drive_widget_popup_positive),
      negativeListener = { userSelectDeferred.complete(false) },
      positiveListener = {
        val intent = Intent(
          Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:${activity.packageName}")
        )
        // 결과를 콜백에서 처리
        overlayPermissionDeferred = userSelectDeferred
        overlayPermissionLauncher.launch(intent)
      },
      onDismissListener = { userSelectDeferred.complete(false) }
    ) }
  }

  /**
   * NPException 에러 다이얼로그 표시
   */
  private fun showNPException(
    exception: NPException,
    userSelectDeferred: CompletableDeferred<JobViewModel.UiEvent.ExceptionDialogEvent.ExceptionAction>
  ) {
    // Maps the dialog's finish result onto the view model's exception actions: ignore, stop route,
    // or move to truck settings.
    NPErrorDialogs.showNPErrorDialog(
      fm = activity.supportFragmentManager,
      lifecycleOwner = activity,
      npError = exception.error
    ) { finishResult ->
      when (finishResult) {
        is FinishResult.IgnoreResult -> {
          // Ignoring the error is reported as IGNORE_REI.
          userSelectDeferred.complete(JobViewModel.UiEvent.ExceptionDialogEvent.ExceptionAction.IGNORE_REI)
        }

        is FinishResult.StopRouteResult -> {
          // Stopping the route is reported as CANCEL.
          userSelectDeferred.complete(JobViewModel.UiEvent.ExceptionDialogEvent.ExceptionAction.CANCEL)
        }

        is FinishResult.NavigateToTruckSettingResult -> {
          // Any result not handled by these three branches leaves the deferred uncompleted.
          userSelectDeferred.complete(JobViewModel.UiEvent.ExceptionDialogEvent.ExceptionAction.ERROR_TRUCK_MIGRATION)
        }

        else -> {}
      }
    }
  }

  /**
   * 안전운전 시작 다이얼로그 표시
   */
  private fun showSafetyDriveDialog(eventTime: Long) {
    // The dialog appears only if the event is at most 1000 ms old and no screen reader is running.
    // Example: eventTime 10000 with now 10800 shows it; with now 11200 it is skipped.
    if (
      (eventTime + 1000 >= System.currentTimeMillis()) &&
      !DeviceUtils.isScreenReaderOn(activity)
    ) {
      AutoStartSafetyDialog.show(activity = activity) {
        // Checked again inside the callback, because the activity may be finishing or a car
        // connection may have been made while the dialog was open.
        if (activity.isFinishing.not() &&
          !pluginContext.autoApi.isAutoConnected()
        ) {
          // The analytics source screen is set before the safety drive starts.
          DriveFacade.prepareFromPageForTiara(
            screen = CruisePage.SafetyGuide.SafetyStartScreen.HOME_AUTO
          )
          // Safety drive data is prepared through the lambda passed to the drive start. The bottom
          // sheet is hidden after the start call returns.
          navigateViewModel.startSafetyDrive {
            melneNoHomeViewModel.prepareSafetyDriveData()
          }
          mainBottomSheetViewModel.hideBottomSheet()
        }
      }
    }
  }

  /**
   * 최근 경로 다이얼로그 표시
   */
  private fun showRecentDirectionsDialog(
    poiName: String,
    transId: String,
    userSelectDeferred: CompletableDeferred<Boolean>
  ) {
    // Shadows the parameter so an empty name is shown as the cannot-find-address text.
    val poiName = poiName.ifEmpty { activity.getString(CommonStrings.text_cant_find_address) }

    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(
        StringResourceIds.msg_main_biz_destinavtion_recent_directions
      ),
      msg = activity.getString(
        StringResourceIds.msg_main_biz_destinavtion_address,
        poiName
      ),
      iconRes = DrawableResources.navi_ic_48_warning,
      cancelBtnString = activity.getString(StringIds.label_close),
      okBtnString = activity.getString(StringResourceIds.msg_main_biz_resume_btn),
      negativeListener = {
        activity.lifecycleScope.launch {
          // Within the coroutine these steps run in order: end local tracking, end the business
          // trip by transId, then clear the stored business transaction id. The deferred is
          // completed with false right after launch, without waiting for them.
          melneNoHomeViewModel.endTrackingWithUnFinishedTripInfo()
          pluginContext.bizApi.endPrineVik(transId)
          naviSettingRepository.bizTransId = ""
        }
        userSelectDeferred.complete(false)
      },
      positiveListener = {
        userSelectDeferred.complete(true)
      },
    ) }
  }

  /**
   * 종료되지 않은 여정 다이얼로그 표시
   */
  private fun showUnfinishedTripDialog(
    poiName: String,
    transId: String,
    userSelectDeferred: CompletableDeferred<Boolean>
  ) {
    // Same empty-name fallback as the business dialog. Here the place name is the title rather
    // than part of the message.
    val poiName = poiName.ifEmpty { activity.getString(CommonStrings.text_cant_find_address) }

    // Answering no ends tracking of the unfinished trip before completing with false. Answering
    // yes only completes with true.
    with(DialogUtil) { activity.showConfirmDialog(
      title = poiName,
      msg = activity.getString(StringResourceIds.msg_main_destination_recent_directions),
      iconRes = DrawableResources.navi_ic_48_warning,
      cancelBtnString = activity.getString(StringIds.label_no),
      okBtnString = activity.getString(StringIds.label_yes_2),
      negativeListener = {
        melneNoHomeViewModel.endTrackingWithUnFinishedTripInfo()
        userSelectDeferred.complete(false)
      },
      positiveListener = {
        userSelectDeferred.complete(true)
      },
    ) }
  }

  /**
   * 업데이트 권장 다이얼로그 표시
   */
  private fun showRecommendUpdateDialog(message: String?, userSelectDeferred: CompletableDeferred<Boolean>) {
    // A null message falls back to the generic recommend-update text.
    with(DialogUtil) { activity.showConfirmDialog(
      title = activity.getString(StringIds.label_version_update_notice),
      msg = message ?: activity.getString(
        StringIds.msg_error_navi_recommend_update_msg
      ),
      cancelBtnString = activity.getString(StringIds.label_next_time_2),
      okBtnString = activity.getString(StringIds.label_version_update),
      negativeListener = {
        userSelectDeferred.complete(false)
      },
      positiveListener = {
        try {
          // Opens the store listing through a market scheme URI built from the configured package
          // name.
          activity.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + AppConstants.MARKET_PACKAGE_NAME)
            )
          )
        } catch (e: Exception) {
          // A failed launch, for example when no app handles the market scheme, is only logged.
          // The deferred is still completed with true.
          Timber.e(e, "Error Move market ")
        }
        userSelectDeferred.complete(true)
      },
    ) }
  }

  /**
   * Job UI 이벤트 구독 및 처리
   */
  fun binding(lifecycleOwner: LifecycleOwner) {

    // Each UiEvent subtype is routed to exactly one handler. Subtypes not listed fall into the
    // empty else branch and are ignored.
    jobViewModel.jobUIEvent.observe(lifecycleOwner, EventObserver<JobViewModel.UiEvent> { result ->
      when (result) {
        is JobViewModel.UiEvent.UserSelectEvent -> {
          // UserSelectEvent is handled as the hi-pass setup question.
          showHipassDialog(result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.OverlayPermissionEvent -> {
          showWidgetPermissionDialog(result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.MapUpdateEvent -> {
          showMapUpdateDialog(result.dialogDeferred)
        }

        is JobViewModel.UiEvent.UnfinishedTripEvent -> {
          showUnfinishedTripDialog(result.poiName, result.transId, result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.BizUnfinishedTripEvent -> {
          showRecentDirectionsDialog(result.poiName, result.transId, result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.StartDriveEvent -> {
          // This event carries no deferred, so nothing waits for the drive to start.
          startDriveFromIntent()
        }

        is JobViewModel.UiEvent.SafetyDriveEvent -> {
          showSafetyDriveDialog(result.eventTime)
        }

        is JobViewModel.UiEvent.LabDeprecatedEvent -> {
          showMessageDialog(result.msg, result.dialogDeferred)
        }

        is JobViewModel.UiEvent.ExceptionDialogEvent -> {
          showNPException(result.exception, result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.NPErrorEvent -> {
          showNPErrorDialog(result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.SyncDestinationFailEvent -> {
          showSyncDestinationFailDialog(result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.DriveInfoChangeEvent -> {
          // The dialog's dismiss is the only completion path for its deferred.
          DriveInfoDialog.show(
            activity,
            activity.getString(StringResourceIds.drive_info_change_title_select),
            result.diffResult,
            onDismiss = { result.dialogDeferred.complete(Unit) }
          )
        }

        is JobViewModel.UiEvent.MarketingAgreementEvent -> {
          // The marketing dialog receives the deferred itself and is responsible for completing
          // it.
          MarketingAgreementDialog.show(activity, result.deferred)
        }

        is JobViewModel.UiEvent.MarketingAgreementResultEvent -> {
          val message = if (result.isSuccess) {
            // On success, today's date is shown as a four-digit year, month and day separated by
            // dots, formatted in the device's default locale.
            activity.getString(
              StringResourceIds.msg_main_marketing_agreement_agree_toast_msg,
              SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date())
            )
          } else {
            activity.getString(StringResourceIds.marketing_agreement_popup_update_error)
          }
          activity.showToast(message)
        }

        is JobViewModel.UiEvent.ClipboardReadEvent -> {
          // The event's field is named deffered and is passed through unchanged.
          readClipboardText(result.deffered)
        }

        is JobViewModel.UiEvent.ClipboardTextEvent -> {
          showClipboardTextDialog(result.textPlanData, result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.ShareMessageErrorEvent -> {
          // On a share-message failure the user gets a toast and an empty keyword search page, and
          // the attempted data is logged as a route failure.
          activity.showToast(activity.getString(StringResourceIds.msg_main_share_message_error_toast))
          pageViewModel.moveSearchPage(DestinationButtonType.KEYWORD)
          baseLogger.sendClipboardActionEvent(
            AnalyticsLogger.ClipboardActionResult.ROUTE_FAIL,
            result.tryData
          )
        }

        is JobViewModel.UiEvent.MoveRouteEvent -> {
          // The clipboard popup is recorded as the entry point for the route page.
          pageViewModel.moveRoutePage(result.placeInfo, AnalyticsLogger.EntryPoint.CLIPBOARD_POPUP)
        }

        is JobViewModel.UiEvent.CarTypeNoticeEvent -> {
          showCarTypeNoticeDialog(result.popupType, result.carType, result.deferred)
        }

        is JobViewModel.UiEvent.FrontPopupEvent -> {
          showFrontPopup(result.dialogDeferred, result.frontPopup)
        }

        // Matched by equality, not a type check, so this event is a single shared value with no
        // payload.
        JobViewModel.UiEvent.PublicTransErrorEvent -> {
          showPublicTransErrorDialog()
        }

        is JobViewModel.UiEvent.ErrorReportEvent -> {
          showErrorReportDialog(result.userSelectDeferred)
        }

        is JobViewModel.UiEvent.RecommendUpdateEvent -> {
          showRecommendUpdateDialog(result.message, result.userSelectDeferred)
        }

        else -> {}
      }
    })

    // Accessing the helper here creates it, and its own bindings are registered after this
    // observer.
    uiHelper.binding(lifecycleOwner = lifecycleOwner)
  }

  /**
   * 리소스 해제
   */
  fun release() {
    // Only the navi share delegate is told the activity is going away. The activity-result
    // launcher is tied to the activity's lifecycle.
    naviSdkDelegate.activityOnDestroy()
  }

  /**
   * The limit is an Int in milliseconds; it is widened to Long when compared with the clipboard
   * age, so 300000 means 300 seconds.
   */
  companion object {
    // 클립보드 내용을 읽을 수 있는 최대 경과 시간(300초, ms 단위)
    const val CLIPBOARD_MAX_READ_TIME = 300000
  }
}
