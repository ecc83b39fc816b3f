/*
 * Turns scheme events from the injected job view model into screen moves, tab switches, web view
 * intents and dialogs on the host activity. binding must be called first. It registers one
 * observer that dispatches each event by its SchemeEvent subtype, and a second observer that
 * mirrors isShowProgress onto a loading indicator. Depending on the branch, an event goes to
 * ScreenNavigator, to PageNavigationViewModel together with the saved page ids from
 * HomeTabViewModel, to HomeViewModel, or to one of the private dialog helpers at the end.
 * Collaborators injected through Koin are resolved lazily when a branch first touches them.
 */
package app.scheme

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import analytics2.AnalyticsLogger
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import app.config.server.AppConfig
import app.design.ColorRes
import app.design.DrawableResources
import app.design.typography.tDesignTypography
import app.dialog.DialogBuilder
import app.dialog2.createDescOnlyDialog
import app.drive4.ScrollViewModel
import app.guide.DestinationButtonType
import app.home.ui.HomeViewModel
import app.home2.HomeType
import app.home2.ShareTextPlanData
import app.inject.HomeViewModel as JobViewModel
import app.lab.LabFeature
import app.action.ActionLink
import app.livedata.EventObserver
import app.marketing.PublicTransFeedbackDialog
import app.navi.route.NaviState
import app.navi.route.NaviType
import app.navigation.ScreenNavigator
import app.bootstrap.ServerUrls
import app.res2.StringIds
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.tabs.HomeTabViewModel
import app.scheme.SchemeViewModel.SchemeEvent
import app.toast.DialogUtil
import app.util2.DeviceUtils
import app.util4.AppLauncher
import app.webview.WebViewMode
import app.widget.WidgetIntentFactory
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import dlc.DlcType
import kotlinx.coroutines.CompletableDeferred
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 외부 Scheme 처리를 담당하는 ViewController.
 * Scheme UI 이벤트를 관찰하여 화면 이동과 다이얼로그를 처리.
 */
class ExternalSchemeViewController(
    private val activity: AppCompatActivity,
    private val jobViewModel: JobViewModel,
    private val pageViewModel: PageNavigationViewModel,
    private val tabViewModel: HomeTabViewModel,
    private val homeViewModel: HomeViewModel
) : KoinComponent {
    /**
     * Koin's inject returns a Lazy, and the by-delegate on the following line reads its value.
     * Each dependency is therefore looked up only when an event branch first uses it, not when the
     * controller is constructed.
     */
    private val webViewServiceLazy = inject<WidgetIntentFactory>()
    private val webViewService by webViewServiceLazy
    private val screenNavigatorLazy = inject<ScreenNavigator>()
    private val uriProcessorLazy = inject<ActionLink>()
    private val uriProcessor by uriProcessorLazy

    private val widgetViewModelLazy = inject<AnalyticsLogger>()
    private val widgetViewModel by widgetViewModelLazy

    private val screenNavigator by screenNavigatorLazy
    private val apiProviderLazy = inject<ApiContainer>()
    private val apiProvider by apiProviderLazy
    private val scrollHandlerLazy = inject<ScrollViewModel>()
    private val scrollHandler by scrollHandlerLazy

    /**
     * Nothing is observed until this runs. Every dispatch and the loading indicator below are
     * bound to the owner passed here.
     */
    fun binding(lifecycleOwner: LifecycleOwner) {
        observeUiEvents(lifecycleOwner)
    }

    // ---------- Intent 생성 ----------

    private fun createDlcListIntent(dlTypeStr: String?): Intent {
        // The type comes only from the numeric value of dlTypeStr. title and url are then filled
        // from that type.
        var type: DlcType
        var title: String? = null
        var url: String? = null

        // forAndroid is true only when no type string was given. That null case still falls
        // through to SOUND below.
        val forAndroid = dlTypeStr == null

        // toIntOrNull makes parsing lenient. For example, "1" selects CAR_ICON, while "2", "abc"
        // and null all select SOUND.
        when (dlTypeStr?.toIntOrNull()) {
            1 -> {
                type = DlcType.CAR_ICON
            }

            else -> {
                type = DlcType.SOUND
            }
        }

        // Pairs each type with its localized list title and the matching URL from AppConfig. SOUND
        // uses the voice list title with SOUND_URL, and CAR_ICON uses the car title with CAR_URL.
        when (type) {
            DlcType.SOUND -> {
                title = activity.getString(StringIds.title_more_voice_list)
                url = AppConfig.SOUND_URL
            }

            DlcType.CAR_ICON -> {
                title = activity.getString(StringIds.title_more_car)
                url = AppConfig.CAR_URL
            }

            else -> {}
        }

        // The factory receives the title, the URL and the forAndroid flag. TypedUriEvent then adds
        // data and an extra to the returned intent before starting it.
        return webViewService.webViewDlcListIntent(
            activity, title, url, forAndroid
        )
    }

    // ---------- 보조 메서드 ----------

    private fun openHomeTab() {
        // getSavedPageId returns the page last kept for the group. Switching tabs therefore
        // restores that page instead of a fixed one.
        val groupKey = "GROUP_HOME"
        val pageId = tabViewModel.getSavedPageId(groupKey)
        pageViewModel.navigateTab(groupKey, pageId)
    }

    /**
     * The two steps are independent. A null or empty uri skips the launch, but the B2B check still
     * runs, so shutdownDortaLor is called under B2B even when nothing was launched.
     */
    private fun handleReturnedUri(uri: String?) {
        if (!uri.isNullOrEmpty()) {
            AppLauncher.startUri(activity, uri)
        }
        if (NaviState.naviType == NaviType.B2B) {
            apiProvider.appInfoApi.shutdownDortaLor()
        }
    }

    // ---------- UI 이벤트 관찰 (자기해소 UI 이벤트) ----------

    private fun observeUiEvents(lifecycleOwner: LifecycleOwner) {
        // Each branch below handles one SchemeEvent subtype and uses only that event's fields.
        jobViewModel.externalSchemeUiEvent.observe(
            lifecycleOwner,
            EventObserver<SchemeViewModel.SchemeEvent>(
                onEventUnHandledContent = { event ->
                    when (event) {
                        is SchemeEvent.PlaceIdEvent -> {
                            // The id is appended directly to baseUrl with no separator added. For
                            // example, a base ending in "/place/" and id "42" yield
                            // ".../place/42".
                            PublicTransFeedbackDialog.show(
                                activity,
                                ServerUrls.Web.Main.baseUrl + event.id
                            )
                        }
                        is SchemeEvent.ActionLinkEvent -> {
                            uriProcessor.process(activity, event.uri)
                        }
                        is SchemeEvent.PushEvent -> {
                            // Codes that isSupportedCode rejects are dropped with no feedback. If
                            // a supported code differs from the current vertical code, the car
                            // owner tab is opened first. Either way, the message is then passed to
                            // processPushMessage with the flag true.
                            if (VerticalPluginHub.isSupportedCode(event.code)) {
                                if (event.code != apiProvider.melneNoApi.getVerticalCode()) {
                                    val groupKey = "GROUP_CAR_OWNER"
                                    val pageId = tabViewModel.getSavedPageId(groupKey)
                                    pageViewModel.navigateTab(groupKey, pageId)
                                }
                                VerticalPluginHub.processPushMessage(
                                    activity,
                                    event.code,
                                    event.payload,
                                    true
                                )
                            }
                        }
                        is SchemeEvent.CarInfoEvent -> {
                            screenNavigator.moveCarManagementScreen(activity)
                        }
                        is SchemeEvent.PushSettingEvent -> {
                            screenNavigator.moveSettingPushScreen(activity)
                        }
                        is SchemeEvent.VoiceAssistantSettingEvent -> {
                            screenNavigator.moveSettingTeltevioScreen(activity)
                        }
                        is SchemeEvent.NewPlaceReportEvent -> {
                            screenNavigator.moveSettingNewPlaceReportScreen(activity)
                        }
                        is SchemeEvent.ErrorReportEvent -> {
                            // This uses the single-top variant of the error report screen move.
                            screenNavigator.moveSettingErrorReportScreenScreenSingleTop(activity)
                        }
                        is SchemeEvent.DefaultEvent -> {
                            // Besides opening the widget settings screen, this branch logs a
                            // widget run with usage type SETTINGS.
                            screenNavigator.moveSettingWidgetScreenSingleTop(activity)
                            widgetViewModel.sendWidgetRun(AnalyticsLogger.WidgetUsageType.SETTINGS)
                        }
                        is SchemeEvent.UriEvent -> {
                            screenNavigator.moveRouteScreenFromScheme(
                                activity, event.uri
                            )
                        }
                        is SchemeEvent.WebViewUriEvent -> {
                            screenNavigator.moveNaviOpenUrlWebViewScreen(activity, event.uri)
                        }
                        is SchemeEvent.WebPageEvent -> {
                            // The order matters here. The main page is reset and the car owner tab
                            // restored before the full browser web view opens for the uri string
                            // with the trailing argument 1, so the web view sits on top of that
                            // tab.
                            pageViewModel.moveToMainPage()
                            val groupKey = "GROUP_CAR_OWNER"
                            val pageId = tabViewModel.getSavedPageId(groupKey)
                            pageViewModel.navigateTab(groupKey, pageId)
                            screenNavigator.moveNaviWebViewScreen(
                                activity,
                                WebViewMode.BROWSER_FULL,
                                null,
                                event.uri.toString(),
                                1
                            )
                        }
                        is SchemeEvent.NoticeEvent -> {
                            screenNavigator.moveNoticeScreen(activity, event.id)
                        }
                        is SchemeEvent.EventDetailEvent -> {
                            screenNavigator.moveEventScreen(activity, event.id)
                        }
                        is SchemeEvent.MoveNaviMainEvent -> {
                            pageViewModel.moveToNaviMain()
                        }
                        is SchemeEvent.PageGroupEvent -> {
                            // The group id comes straight from the event. Only GROUP_DRIVE_REPORT
                            // forwards its non-null content as a scroll request, and that request
                            // is made before the tab switch. Other groups ignore content.
                            pageViewModel.moveToMainPage()
                            val pageGroupId = event.pageGroupId
                            val pageId = tabViewModel.getSavedPageId(pageGroupId)
                            if (pageGroupId == "GROUP_DRIVE_REPORT") {
                                event.content?.let { scrollHandler.scrollByActionLink(it) }
                            }

                            pageViewModel.navigateTab(pageGroupId, pageId)
                        }
                        is SchemeEvent.SearchKeywordEvent -> {
                            pageViewModel.moveToMainPage()
                            pageViewModel.moveSearchPageFromScheme(
                                DestinationButtonType.KEYWORD, event.keyword
                            )
                        }
                        is SchemeEvent.SearchCategoryEvent -> {
                            pageViewModel.moveToMainPage()
                            pageViewModel.moveSearchCategoryPageFromScheme(
                                event.searchPageType,
                                event.category,
                                event.subcategory,
                                event.filter,
                                event.centerPoint
                            )
                        }
                        is SchemeEvent.SharePoiEvent -> {
                            pageViewModel.moveToMainPage()
                            pageViewModel.moveRoutePageFromScheme(event.uri)
                        }
                        is SchemeEvent.MoveRouteEvent -> {
                            // Only when clearStack is set does the page stack return to main
                            // before the route page opens. The entry point is always logged as
                            // SHARE.
                            if (event.clearStack) pageViewModel.moveToMainPage()
                            pageViewModel.moveRoutePage(event.placeInfo, AnalyticsLogger.EntryPoint.SHARE)
                        }
                        is SchemeEvent.ShareMessageEvent -> {
                            pageViewModel.moveToMainPage()
                            pageViewModel.moveRoutePageFromShareTextPlan(event.placeInfo, event.shareTextPlan)
                        }
                        is SchemeEvent.ShareTextResultEvent -> {
                            // Connectivity is checked first. When offline, a generic transport
                            // error dialog is shown and the share data is not used. When online,
                            // the share-text error dialog gets the plan, the full text and the
                            // route flag.
                            if (!DeviceUtils.isNetworkConnected(activity)) {
                                showTransErrorDialog()
                            } else {
                                showShareTextError(event.shareTextPlanData, event.fullText, event.isRouteError)
                            }
                        }
                        is SchemeEvent.UserSelectEvent -> {
                            // The coroutine that created this deferred is waiting for the user's
                            // choice. The dialog's buttons complete it with true or false.
                            showDownloadTagFailDialog(event.userSelectDeferred)
                        }
                        is SchemeEvent.MapPlaceDeleteEvent -> {
                            // The place tab is restored first, and the completion dialog then
                            // opens over it.
                            val groupKey = "GROUP_PLACE"
                            val pageId = tabViewModel.getSavedPageId(groupKey)
                            pageViewModel.navigateTab(groupKey, pageId)
                            showAddCompleteDialog()
                        }
                        is SchemeEvent.ReturnedUriEvent -> {
                            handleReturnedUri(event.returnedUri)
                        }
                        is SchemeEvent.TypedUriEvent -> {
                            // The DLC list intent is built from the event's type string. It is
                            // then given the event uri as data and browser_url_auto_start set to
                            // true before the activity starts.
                            val intent = createDlcListIntent(event.type)
                            intent.setData(event.uri)
                            intent.putExtra("browser_url_auto_start", true)
                            activity.startActivity(intent)
                        }
                        is SchemeEvent.NotAllowedEvent -> {
                            showMinSizePopup()
                        }
                        is SchemeEvent.SafetyRegisterHomeEvent -> {
                            // The home tab is restored before the register call, so registration
                            // starts from the home tab. The work branch below follows the same
                            // order with HomeType.WORK.
                            openHomeTab()
                            homeViewModel.registerHomeOrWorkFromWidget(HomeType.HOME)
                        }

                        is SchemeEvent.SafetyRegisterWorkEvent -> {
                            openHomeTab()
                            homeViewModel.registerHomeOrWorkFromWidget(HomeType.WORK)
                        }
                        is SchemeEvent.NavigationUnavailableEvent -> {
                            // When navigation is unavailable, this opens the laboratory screen on
                            // the Indoor feature key.
                            screenNavigator.moveLaboratoryScreen(activity, LabFeature.Indoor.key)
                        }
                        is SchemeEvent.MoveQrEvent -> {
                            // The QR scan is started through the electro API from the
                            // ApiContainer, not through ScreenNavigator.
                            apiProvider.electroApi.moveToQrScanWithElectroHome(activity)
                        }
                    }
                }
            )
        )

        // true shows the loading indicator on the activity and false dismisses it. The indicator
        // follows the job view model's value.
        jobViewModel.isShowProgress.observe(lifecycleOwner) { isShow ->
            if (isShow) with(DialogUtil) { activity.showLoading() }
            else DialogUtil.dismissLoading(activity)
        }
    }

    // ---------- 다이얼로그 (자기해소 UI) ----------

    private fun showDownloadTagFailDialog(userSelectDeferred: CompletableDeferred<Boolean>) {
        // The download-tag failure message is used as the description, with Yes and No labels.
        // Confirm completes the deferred with true and cancel with false, and each button
        // completes it at most once per dialog.
        val title = activity.getString(StringIds.msg_main_destination_shared_download_tag_fail)
        val btnPositiveText = activity.getString(StringIds.label_yes)
        val btnNegativeText = activity.getString(StringIds.label_no)
        val dialog = activity.createDescOnlyDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            confirmBtnText = btnPositiveText,
            descText = title,
            cancelBtnText = btnNegativeText,
            onCancel = { userSelectDeferred.complete(false) },
            onConfirm = { userSelectDeferred.complete(true) },
        )
        dialog.show()
    }

    /**
     * A confirm-only notice with an empty handler. Pressing confirm performs no further action.
     */
    private fun showAddCompleteDialog() {
        val title = activity.getString(StringIds.msg_main_destination_add_complete)
        val btnPositiveText = activity.getString(StringIds.label_confirm)
        val dialog = activity.createDescOnlyDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            confirmBtnText = btnPositiveText,
            descText = title,
            onConfirm = { },
        )
        dialog.show()
    }

    /**
     * Shows the minimum storage size title and message with the 48 info icon. Its confirm handler
     * does nothing.
     */
    private fun showMinSizePopup() {
        val title = activity.getString(StringIds.storige_size_min_popup_title)
        val message = activity.getString(StringIds.storige_size_min_popup_message)
        val btnLabelConfirm = activity.getString(StringIds.label_confirm)
        with(DialogUtil) {
            activity.showConfirmDialog(
                title = title,
                msg = message,
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = btnLabelConfirm,
                positiveListener = { },
            )
        }
    }

    /**
     * dismissConfirmDialog is called before the new confirm dialog is shown, the same order
     * showShareTextError uses. The dialog has only a title and the info icon, with no message.
     */
    private fun showTransErrorDialog() {
        DialogUtil.dismissConfirmDialog(activity)

        val title = activity.getString(StringIds.dialog_public_trans_error_text)

        with(DialogUtil) {
            activity.showConfirmDialog(
                title = title,
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = activity.getString(StringIds.label_confirm),
                positiveListener = { },
            )
        }
    }


    /**
     * fullText may be null and is sent as an empty string. shareTextPlanData may be null, and then
     * a null name, url and type go to the search page and the analytics call.
     */
    private fun showShareTextError(shareTextPlanData: ShareTextPlanData?, fullText: String?, isRouteError: Boolean) {
        DialogUtil.dismissConfirmDialog(activity)

        val title = activity.getString(StringResourceIds.msg_main_clipboard_text_error_title)
        with(DialogUtil) {
            activity.showConfirmDialog(
                title = title,
                content = {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                        modifier = Modifier.padding(start = 40.dp, end = 40.dp)) {
                        Text(
                            text = activity.getString(StringResourceIds.msg_main_clipboard_text_error_message),
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(ColorRes.neutral2),
                            textAlign = TextAlign.Center,
                            style = tDesignTypography.body1
                        )
                        // The illustration scales to the full width, with an 8dp gap above it. Its
                        // null contentDescription leaves it unannounced by accessibility services.
                        Image(
                            painter = painterResource(DrawableIds.img_280_share_text_error),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            alignment = Alignment.Center,
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                        )
                    }
                },
                okBtnString = activity.getString(StringIds.label_close),
                positiveListener = {
                    pageViewModel.moveToMainPage()
                    pageViewModel.moveSearchPage(DestinationButtonType.KEYWORD, shareTextPlanData?.name)

                    widgetViewModel.sendShareText(
                        shareTextPlanData?.url,
                        fullText.orEmpty(),
                        shareTextPlanData?.type?.name,
                        AnalyticsLogger.ShareLandingPage.SEARCH,
                        if(isRouteError) AnalyticsLogger.ShareResultState.ROUTE_ERROR else AnalyticsLogger.ShareResultState.PARSING_ERROR
                    )
                },
            )
        }
    }

}
