/*
 * Builds the "more" tab screen from several activity-scoped view models. It collects their state
 * flows and passes the values to the shared content composables: user info, the in-use/notice
 * banner, the menu, the version row and the ad banner. Most click handlers send a tracker click
 * event and then open a screen through ScreenNavigator. LifecycleHandler sends a page view and
 * refreshes the data on every resume. Banner impressions are sent from LaunchedEffects keyed on
 * each shown banner item, so an unchanged item is reported once.
 */
package com.brisavik.navi.home.ui.more

import app.action.ActionLink
import app.fenvovo.AdPlacement
import app.jalvizo.model.AdBannerType
import agreement.AgreementService as AgreementApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.home2.MoreInUseNoticeBanner
import carowner.CarOwnerViewModel
import com.brisavik.navi.drive.activity.KNBaseActivity
import app.more2.MoreInUseNoticeInfo
import app.more2.MoreMenuItemState
import com.brisavik.navi.home.util.ADBannerContent
import com.brisavik.navi.home.util.AdBannerHelper as ADBannerHelper
import app.config.server.AppConfig
import app.design.typography.bg
import app.tabs.mainTabHeight
import app.res4.TelteVioManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util4.AppLauncher
import morecontent.MoreInUseNoticeBannerContent
import app.home.more.MoreMenuContent
import app.home.more.MoreMyInfoContent
import app.home.more.MoreVersionContent
import app.navigation.ScreenNavigator
import org.koin.androidx.compose.koinViewModel
import navi.health.popup.HealthCheckViewModel
import org.koin.compose.koinInject
import app.drive.theme2.statusBarHeight
import timber.log.Timber
import app.analytics3.TiaraTracker
import app.torravan.ApiContainer
import app.more.MoreViewModel

/**
 * The view models are scoped to the hosting activity, so they are shared with other screens in
 * it. The cast throws if the context is not an AppCompatActivity.
 */
@Composable
internal fun MoreScreen(
    viewModel: MoreViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    carOwnerViewModel: CarOwnerViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    healthCheckViewModel: HealthCheckViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    trackerHelper: TiaraTracker = koinInject(),
    screenNavigation: ScreenNavigator = koinInject(),
    api: ApiContainer = koinInject(),
    appLauncher: ActionLink = koinInject(),
) {
    // A plain Context is used as the navigation target, and some menu branches cast it to
    // KNBaseActivity or AppCompatActivity.
    val currentActivity = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // The scope is tied to this composition, and only the BIZ_NAVI branch uses it, to run its
    // suspend check.
    val menuScope = rememberCoroutineScope()

    val scrollState = rememberScrollState()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Reading
    // .value here makes the whole screen recompose on each new user value.
    val user = viewModel.moreUser.collectAsStateWithLifecycle().value
    val noticeBanner = viewModel.moreNoticeBanner.collectAsStateWithLifecycle().value

    val carInfo = viewModel.moreCarInfo.collectAsStateWithLifecycle().value
    val version = viewModel.moreVersion.collectAsStateWithLifecycle().value

    // devMode both shows the dev menu and decides whether every banner or only the representative
    // one is treated as shown for impressions.
    val devMode = viewModel.useDevMode.collectAsStateWithLifecycle().value
    // The orientation decides where the ad banner sits. In landscape it is inside the scrolling
    // column, below the version row. In portrait it is overlaid at the bottom of the Box.
    val isLandscape = LocalConfiguration.current.orientation == ORIENTATION_LANDSCAPE
    Box(
        modifier = Modifier
            .background(bg)
            .padding(top = statusBarHeight(), bottom = mainTabHeight)
    ) {
        // In portrait the 100dp bottom padding adds space after the last item. The end of the list
        // can then scroll clear of the overlaid ad banner; landscape needs none because the banner
        // scrolls with the list.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(bottom = if (isLandscape) 0.dp else 100.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The two actions send different click events: one opens the user's info settings, the
            // other the notification center.
            MoreMyInfoContent(
                title = user.userName,
                imageUrl = user.profileImg,
                description = user.email,
                showNewDot = user.isNewAlaram,
                infoAction = {
                    trackerHelper.trackClickEvent("app_option_new", "내정보_클릭", "my_info", clickCopy = "내정보_클릭")
                    screenNavigation.moveSettingMyInfoScreen(currentActivity)
                },
                alaramAction = {
                    trackerHelper.trackClickEvent("app_option_new", "알림센터_클릭", "notification", clickCopy = "알림센터_클릭")
                    screenNavigation.moveSettingNotificationCenterScreen(currentActivity)
                }
            )

            // The banner area has four callbacks: "more" for the representative banner, "more" for
            // the in-use list, a service item click and a notice item click.
            MoreInUseNoticeBannerContent(
                banner = noticeBanner,
                onServiceMoreClick = {
                    val landing = when {
                        // The choice goes in order: a service banner wins, then a notice banner by
                        // its type, then the notice list. For example, with both banners present
                        // the in-use screen opens and the landing is "이용/예약".
                        noticeBanner.representServiceBanner != null -> {
                            screenNavigation.moveInUseScreen(currentActivity)
                            "이용/예약"
                        }

                        // For a representative notice of type NONE the else branch runs: nothing
                        // opens, but the landing "공지" is still tracked.
                        noticeBanner.representNoticeBanner != null -> when (noticeBanner.representNoticeBanner?.type) {
                            MoreInUseNoticeBanner.NoticeBanner.NoticeType.NOTICE -> {
                                screenNavigation.moveNoticeScreen(currentActivity)
                                "공지"
                            }

                            MoreInUseNoticeBanner.NoticeBanner.NoticeType.EVENT -> {
                                screenNavigation.moveEventScreen(currentActivity)
                                "이벤트"
                            }

                            else -> "공지"
                        }

                        else -> {
                            // Reached when neither representative banner exists: the notice list
                            // opens with no id.
                            screenNavigation.moveNoticeScreen(currentActivity)
                            "공지"
                        }
                    }
                    trackerHelper.trackClickEvent(
                        "app_option_new",
                        "대표배너_더보기클릭",
                        props = mapOf("landing" to landing)
                    )
                },
                onNoticeMoreClick = {
                    trackerHelper.trackClickEvent("app_option_new", "버티컬이용/예약더보기_클릭")
                    screenNavigation.moveInUseScreen(currentActivity)
                },
                devMode = devMode,
                onItemClick = { item ->
                    item.actionLink?.let { actionLink ->
                        trackerHelper.trackClickEvent(
                            "app_option_new",
                            "대표배너_클릭",
                            props = mapOf(
                                "product_name" to item.produceCode,
                                "product_state" to item.tag.text
                            )
                        )
                        // Only items with a non-null actionLink react. For those the click is
                        // tracked, then the link is parsed into a Uri and handed to the ActionLink
                        // launcher. An item without a link is ignored and nothing is tracked.
                        appLauncher.process(currentActivity, Uri.parse(actionLink))
                    }
                },
                onNoticeItemClick = {
                    when (it.type) {
                        // The new-icon flag is cleared before navigating. The tracked state is
                        // "기본" for the default notice and "고정" for any other.
                        MoreInUseNoticeBanner.NoticeBanner.NoticeType.NOTICE -> {
                            // The default notice opens the notice list without a specific id
                            val (noticeId, state) = if (it.id == "DEFAULT") {
                                // A null id, so moveNoticeScreen gets no id to open.
                                null to "기본"
                            } else {
                                it.noticeId to "고정"
                            }
                            viewModel.hideNoticeNewIcon()
                            screenNavigation.moveNoticeScreen(currentActivity, noticeId)
                            trackerHelper.trackClickEvent(
                                "app_option_new",
                                "대표배너_클릭",
                                props = mapOf(
                                    "product_name" to "공지",
                                    "product_state" to state
                                )
                            )
                        }

                        // Event banners always open by their noticeId and always report the state
                        // "고정".
                        MoreInUseNoticeBanner.NoticeBanner.NoticeType.EVENT -> {
                            viewModel.hideEventNewIcon()
                            screenNavigation.moveEventScreen(currentActivity, it.noticeId)
                            trackerHelper.trackClickEvent(
                                "app_option_new",
                                "대표배너_클릭",
                                props = mapOf(
                                    "product_name" to "이벤트",
                                    "product_state" to "고정"
                                )
                            )
                        }

                        // NONE neither navigates nor tracks.
                        MoreInUseNoticeBanner.NoticeBanner.NoticeType.NONE -> Unit
                    }
                }
            )
            // devMode is passed as isExpanded. Impressions then match the expanded banner list in
            // dev mode and the single representative banner otherwise.
            SendMoreInUseNoticeBannerImpressions(
                banners = noticeBanner,
                isExpanded = devMode,
                trackerHelper = trackerHelper
            )

            // getMenuInfo is passed as a method reference, so the menu content asks the view model
            // for each item's info. The lambda maps a MenuId to its tracking event and target
            // screen; ids not listed fall to else and do nothing.
            MoreMenuContent(moreCarInfo = carInfo, showDevMenu = devMode, getMenuInfo = viewModel::getMenuInfo, moveMenuAction = { id ->
                when (id) {
                    MoreMenuItemState.MenuId.CAR_SETTING -> {
                        trackerHelper.trackClickEvent("app_option_new", "차량설정_클릭", "car_and_driving_info", clickCopy = "차량및안내설정")
                        screenNavigation.moveSettingCarInfoScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.NAVI_SETTING -> {
                        trackerHelper.trackClickEvent("app_option_new", "길안내설정_클릭", "route_guide_setting", clickCopy = "길안내설정_클릭")
                        screenNavigation.moveSettingNaviScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.WIDGET_SETTING -> {
                        trackerHelper.trackClickEvent("app_option_new", "위젯설정_클릭", "widget", clickCopy = "위젯설정_클릭")
                        screenNavigation.moveSettingWidgetScreen(currentActivity)
                    }

                    // Runs only when the context is a KNBaseActivity. Otherwise the click is
                    // dropped with no tracking and no new-icon reset.
                    MoreMenuItemState.MenuId.TELTEVIO_SETTING -> {
                        (currentActivity as? KNBaseActivity)?.also { knBaseActivity ->
                            trackerHelper.trackClickEvent("app_option_new", "kakaoi사용설정_클릭", "teltevio", clickCopy = "kakaoi사용설정_클릭")
                            viewModel.hideTelteVioNewIcon()
                            TelteVioManager.checkPermissionAndStartSettingActivity(knBaseActivity)
                        }
                    }

                    MoreMenuItemState.MenuId.LABORATORY -> {
                        trackerHelper.trackClickEvent("app_option_new", "실험실_클릭", "lab", clickCopy = "실험실_클릭")
                        screenNavigation.moveLaboratoryScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.BIZ_NAVI -> {
                        // Runs on this composition's scope, so leaving the screen cancels it.
                        // Main.immediate sends the click event at once when tapped on the main
                        // thread, and later navigation stays on the main thread.
                        menuScope.launch(Dispatchers.Main.immediate) {
                            trackerHelper.trackClickEvent("app_option_new", "비즈니스내비_클릭", "business", clickCopy = "비즈니스내비_클릭")
                            // The click event is sent before the suspend check. If the check
                            // returns null, the coroutine ends with no navigation and no dialog.
                            val isAgreed = api.bizApi.isBizAgreementAgreed() ?: return@launch
                            // When agreed, the business main screen opens directly. Otherwise the
                            // agreement dialog is shown, and only its first callback opens that
                            // screen. The other three callbacks are empty.
                            if (isAgreed) {
                                api.bizApi.moveToMain(currentActivity)
                            } else {
                                // The business navi opens only after the agreement is accepted
                                api.agreementApi.showAgreementDialog(
                                    currentActivity as AppCompatActivity,
                                    AgreementApi.AgreementType.BIZ,
                                    false,
                                    { api.bizApi.moveToMain(currentActivity) },
                                    {},
                                    {},
                                    {}
                                )
                            }
                        }
                    }

                    MoreMenuItemState.MenuId.SERVICE_HISTORY -> {
                        trackerHelper.trackClickEvent("app_option_new", "서비스이용기록_클릭", "service_history", clickCopy = "서비스이용기록_클릭")
                        screenNavigation.moveUseHistory(currentActivity)
                    }

                    MoreMenuItemState.MenuId.PAYMENT_MANAGE -> {
                        trackerHelper.trackClickEvent("app_option_new", "결제수단관리_클릭", "payment", clickCopy = "결제수단관리_클릭")
                        screenNavigation.moveSettingPaymentScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.IDENTIFICATION_MANAGE -> {
                        trackerHelper.trackClickEvent("app_option_new", "신분증관리_클릭", "idcard", clickCopy = "신분증관리_클릭")
                        screenNavigation.moveIDCardManagerScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.SEASON_TICKET_MANAGE -> {
                        trackerHelper.trackClickEvent("app_option_new", "정기권관리_클릭", "season", clickCopy = "정기권관리_클릭")
                        screenNavigation.moveParkingGarriVexManagementScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.COUPON_BOX -> {
                        trackerHelper.trackClickEvent("app_option_new", "쿠폰함_클릭", "coupon", clickCopy = "쿠폰함_클릭")
                        screenNavigation.moveSettingCouponScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.MY_INSURANCE -> {
                        trackerHelper.trackClickEvent("app_option_new", "내보험_클릭", "insurance", clickCopy = "내보험_클릭")
                        screenNavigation.moveMyMelneNoScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.NOTICE -> {
                        trackerHelper.trackClickEvent("app_option_new", "공지사항_클릭", "notice", clickCopy = "공지사항_클릭")
                        screenNavigation.moveNoticeScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.EVENT -> {
                        trackerHelper.trackClickEvent("app_option_new", "이벤트_클릭", "event", clickCopy = "이벤트_클릭")
                        screenNavigation.moveEventScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.SUPPORT -> {
                        trackerHelper.trackClickEvent("app_option_new", "문의/제보_클릭", "contact", clickCopy = "문의/제보_클릭")
                        screenNavigation.moveSettingContactScreen(currentActivity)
                    }

                    MoreMenuItemState.MenuId.TERMS -> {
                        trackerHelper.trackClickEvent("app_option_new", "약관/정책_클릭", "policy", clickCopy = "약관/정책_클릭")
                        screenNavigation.moveSettingTermsScreen(currentActivity)
                    }

                    // The only menu branch that starts an Activity by Intent directly and sends no
                    // tracker event.
                    MoreMenuItemState.MenuId.DEV -> {
                        currentActivity.startActivity(
                            MoreDevActivity.newIntent(
                                currentActivity
                            )
                        )
                    }

                    else -> Unit
                }
            })

            // The debug action calls devOn on the view model. The update action opens the store
            // page.
            MoreVersionContent(
                currentVersion = version.currentVersion,
                latestVersion = version.newVersion,
                sdkVersion = version.sdkVersion,
                hasUpdate = version.isUpdateVersion,
                debugModeAction = { viewModel.devOn() },
                updateAction = {
                    trackerHelper.trackClickEvent("app_option_new", "업데이트_클릭", "update", clickCopy = "업데이트_클릭")
                    try {
                        // The market: scheme is tried first. If startActivity throws, for example
                        // when no app handles that scheme, the catch logs the error and opens
                        // PLAY_STORE_PREFIX plus the same details path instead.
                        var intentUrl =
                            "market://details?id=" + AppConfig.MARKET_PACKAGE_NAME
                        currentActivity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(intentUrl)
                            )
                        )
                    } catch (e: Exception) {
                        Timber.Forest.d(e)
                        var intentUrl =
                            AppLauncher.PLAY_STORE_PREFIX + "details?id=" + AppConfig.MARKET_PACKAGE_NAME
                        // This second startActivity is not wrapped, so an exception here leaves
                        // the click handler.
                        currentActivity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(intentUrl)
                            )
                        )
                    }
                })
            // Landscape placement: the banner is the last item in the scrolling column, with a 6dp
            // top gap.
            if (isLandscape) {
                MoreAdBanner(
                    modifier = Modifier.padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 16.dp),
                    context = currentActivity,
                    lifecycleOwner = owner,
                    trackerHelper = trackerHelper
                )
            }
        }

        // Portrait placement: the banner is aligned to BottomCenter of the outer Box, so it stays
        // fixed above the tab bar while the column scrolls behind it.
        if (!isLandscape) {
            MoreAdBanner(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                    .align(Alignment.BottomCenter),
                context = currentActivity,
                lifecycleOwner = owner,
                trackerHelper = trackerHelper
            )
        }
    }
    // LifecycleHandler always passes a null category, so resumes reach the trackPageView branch.
    // trackUsageEvent runs only for a non-null category. The refresh first requests a health
    // check, then updates the more view model.
    LifecycleHandler(
        onResumeAction = { actionName, category, label ->
            if (category != null) {
                trackerHelper.trackUsageEvent("더보기", category, actionName, label)
            } else {
                trackerHelper.trackPageView("더보기", actionName)
            }
        },
        onRefresh = {
            healthCheckViewModel.requestHealthCheck()
            viewModel.update()
        }
    )
}

const val MORE_PAGE_ID = "PAGE_MORE"

/**
 * Adds a DefaultLifecycleObserver to the current lifecycle owner and removes it when the effect is
 * disposed. The effect restarts if the owner changes. A newly added observer is brought up to the
 * owner's current state, so a resumed owner gets onResume at once. The screen is therefore
 * reported and refreshed when first shown and again after each return.
 */
@Composable
private fun LifecycleHandler(
    onResumeAction: (String, String?, String?) -> Unit,
    onRefresh: () -> Unit
) {
    val owner = LocalLifecycleOwner.current
    // remember keeps the same state object across recompositions, so the start time set on resume
    // survives until the next pause.
    val startTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    DisposableEffect(owner) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                // Time spent on the page since the last resume; the value is not used further
                val time = (System.currentTimeMillis() - startTime.value).toString()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // The start time is reset before the callbacks run, so each visit is timed from
                // its own resume.
                startTime.value = System.currentTimeMillis()
                // The label "더보기" is sent with null category and label, which selects the
                // page-view branch.
                onResumeAction.invoke("더보기", null, null)
                onRefresh.invoke()
            }
        }
        owner.lifecycle.addObserver(lifecycleObserver)
        // Removing the observer on dispose stops a left-behind composition from reacting to later
        // lifecycle events.
        onDispose {
            owner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
}

/**
 * Wraps ADBannerContent in a Box aligned TopStart. It passes the MORE placement, the MORE_CONFIG
 * banner type, and a listener whose container callback is empty. Both click kinds send the same
 * action name and differ only in the id meta. A bizboard click sends "bizboard"; any other click
 * sends the id it receives.
 */
@Composable
private fun MoreAdBanner(
    modifier: Modifier,
    context: Context,
    lifecycleOwner: LifecycleOwner,
    trackerHelper: TiaraTracker
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ADBannerContent(
            context = context,
            lifecycleOwner = lifecycleOwner,
            8f,
            AdPlacement.MORE,
            AdBannerType.MORE_CONFIG,
            object : ADBannerHelper.BannerContainerListener {
                // The body is empty, so the container and bannerId passed here are not used.
                override fun setContainerIntoRootView(container: CardView, bannerId: String?) {
                }
            },
            onBizBoardClick = {
                trackerHelper.trackClickEvent(
                    "app_option_new",
                    "더보기탭_하단_배너클릭",
                    eventMeta = mapOf("id" to "bizboard")
                )
            },
            onJalviZoClick = { id ->
                trackerHelper.trackClickEvent(
                    "app_option_new",
                    "더보기탭_하단_배너클릭",
                    eventMeta = mapOf("id" to id)
                )
            }
        )
    }
}

/**
 * Sends one impression event per distinct item. LaunchedEffect restarts only when item changes by
 * equality, so recomposition with the same banner sends nothing new. A null or unknown item
 * launches an effect that does nothing.
 */
@Composable
private fun SendMoreInUseNoticeBannerImpression(
    item: Any?,
    trackerHelper: TiaraTracker
) {
    // Service banners report their product code and tag text. Notice banners report their type and
    // the fixed state "고정".
    LaunchedEffect(item) {
        when (item) {
            is MoreInUseNoticeBanner.ServiceBanner -> trackerHelper.trackEventMeta(
                page = "app_option_new",
                actionName = "대표배너_노출",
                eventMeta = mapOf(
                    "product_name" to item.produceCode,
                    "product_state" to item.tag.text
                )
            )

            is MoreInUseNoticeBanner.NoticeBanner -> trackerHelper.trackEventMeta(
                page = "app_option_new",
                actionName = "대표배너_노출",
                eventMeta = mapOf(
                    "product_name" to when (item.type) {
                        MoreInUseNoticeBanner.NoticeBanner.NoticeType.NOTICE -> "공지"
                        MoreInUseNoticeBanner.NoticeBanner.NoticeType.EVENT -> "이벤트"
                        // NONE maps to an empty product name, but the event is still sent.
                        MoreInUseNoticeBanner.NoticeBanner.NoticeType.NONE -> ""
                    },
                    "product_state" to "고정"
                )
            )

            else -> Unit
        }
    }
}

/**
 * Decides which banners count as shown. Expanded: each service banner, then each notice banner,
 * gets its own impression effect. Collapsed: only the representative banner, and a service banner
 * is preferred over a notice banner. With neither, a null item is passed and nothing is sent.
 */
@Composable
private fun SendMoreInUseNoticeBannerImpressions(
    banners: MoreInUseNoticeInfo,
    isExpanded: Boolean,
    trackerHelper: TiaraTracker
) {
    // The effects in the loops have no key, so each is matched by position. When the lists change,
    // a position whose item differs sends a new impression.
    if (isExpanded) {
        banners.apply {
            serviceBanners.forEach { SendMoreInUseNoticeBannerImpression(it, trackerHelper) }
            noticeBanners.forEach { SendMoreInUseNoticeBannerImpression(it, trackerHelper) }
        }
    } else {
        // Switching between expanded and collapsed changes which effects exist. The new ones
        // launch and send impressions again, even for banners already reported.
        SendMoreInUseNoticeBannerImpression(
            banners.representServiceBanner ?: banners.representNoticeBanner,
            trackerHelper
        )
    }
}
