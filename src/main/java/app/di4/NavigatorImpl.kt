/*
 * Turns each ScreenNavigator request into a screen launch. Most methods take the caller's Context,
 * or else the application context given at construction. They build an Intent for an activity or a
 * web view URL, add FLAG_ACTIVITY_NEW_TASK through addNewTaskFlag when that context is not an
 * Activity, and start it. Destinations that live inside the home screen are not started directly:
 * they are encoded as a dortalor scheme URI plus an optional Bundle and sent through moveHome into
 * MainActivity. Route requests first pass through FullRouteManager with the foreground activity
 * reported by the lazily injected ApiContainer, and the launch then runs in its success callback.
 * A state flow holds an optional guide-page Intent that one call stores and another call starts.
 */
package app.di4

import android.Manifest
import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.alert.TorviRenActivity
import com.brisavik.navi.home.ui.carowner.recall.RecallActivity
import com.brisavik.navi.home.ui.intro.CremoteActivity
import com.brisavik.navi.home.ui.intro.IntroActivity
import com.brisavik.navi.home.ui.intro.LoginActivity
import com.brisavik.navi.home.ui.intro.PermissionGuideActivity
import com.brisavik.navi.home.ui.intro.agreement.NaviAgreementActivity
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.main.MainServiceFragmentActivity
import com.brisavik.navi.home.ui.more.carinfo.CarInfoActivity
import com.brisavik.navi.home.ui.more.cartype.CarTypeActivity
import com.brisavik.navi.home.ui.more.contact.ContactActivity
import com.brisavik.navi.home.ui.more.contact.report.ErrorReportActivity
import com.brisavik.navi.home.ui.more.drive.MoreNaviActivity
import com.brisavik.navi.home.ui.more.drive.mapsetting.MoreNaviMapSettingActivity
import com.brisavik.navi.home.ui.more.inusenotice.InUseNoticeActivity
import com.brisavik.navi.home.ui.more.laboratory.LaboratoryActivity
import com.brisavik.navi.home.ui.more.map.MapSettingActivity
import com.brisavik.navi.home.ui.more.myinfo.MyInfoActivity
import com.brisavik.navi.home.ui.more.notificationcenter.NotificationCenterActivity
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.NotificationSettingActivity
import com.brisavik.navi.home.ui.more.terms.TermsActivity
import com.brisavik.navi.home.ui.more.terms.permission.PermissionActivity
import com.brisavik.navi.home.ui.more.widget.setting.MoreWidgetSettingActivity
import com.brisavik.navi.home.ui.place.DestinationEditActivity
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import com.brisavik.navi.home.ui.place.tag.add.PlaceTagAddDestinationActivity
import com.brisavik.navi.home.ui.place.tag.edit.PlaceTagEditActivity
import com.brisavik.navi.home.ui.place.tag.edit.detail.PlaceTagEditDetailActivity
import com.brisavik.navi.home.ui.recent.RecentDestinationListActivity
import com.brisavik.navi.home.ui.trend.TrendActivity
import com.brisavik.navi.home.util.toNPPoi

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import timber.log.Timber

import app.navigation.ScreenNavigator
import app.place.PlaceInfo
import app.destination.Destination
import app.home2.MoveTab.MOVE_HOME_TAB
import app.home2.MoveTab.MOVE_ROUTE
import app.home2.MoveTab.MOVE_SEARCH
import app.home2.MoveTab.MOVE_SEARCH_CATEGORY
import app.home2.MoveTab.SAFE_NAVIGATE
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import app.config.server.AppConfig
import app.route.result.FullRouteManager
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.res4.StringRes
import app.res4.TelteVioManager
import app.util4.AppLauncher
import app.util4.PermissionUtils
import app.toast.showToast
import app.dialog2.createDialog
import app.drive3.DriveFacade
import app.mapsetting.ReportType
import app.screen.VerticalScreenRepository
import app.carservice.vertical.VerticalService
import analytics2.AnalyticsLogger as ActionLogger
import agreement.AgreementService
import app.dialog.DialogBuilder
import app.action.ActionLink
import viewtype.ViewType.CatalogTarget
import viewtype.ViewType.ServiceTarget
import webview.WebViewType
import app.webview.NaviWebViewType

/**
 * appContext is the fallback for every method whose context parameter is nullable, so it must be
 * able to start activities with FLAG_ACTIVITY_NEW_TASK. KoinComponent lets the class pull
 * ApiContainer lazily and resolve other dependencies with get() at the moment a method needs them.
 */
class NavigatorImpl(
    private val appContext: Context
) : ScreenNavigator, KoinComponent {

    /**
     * Resolved by Koin on first access, not at construction. Methods that never touch torraVan
     * work even before the container is available; the first method that uses it triggers the
     * lookup.
     */
    private val torraVan: ApiContainer by inject()

    /**
     * Android refuses to start an activity from a non-Activity context unless
     * FLAG_ACTIVITY_NEW_TASK is set. An Activity context launches into its own task, so the flag
     * is added only in the non-Activity case. Most launch methods here call this just before
     * startActivity. The order with other flags does not matter, because both addFlags and the +=
     * form used elsewhere only add bits.
     */
    private fun addNewTaskFlag(intent: Intent, context: Context) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun moveHome(context: Context?, schemeUri: Uri?, bundleData: Bundle?) {
        val currentContext = context ?: appContext
        val intent = Intent(currentContext, MainActivity::class.java).apply {
            schemeUri?.also { data = it }
            bundleData?.also { putExtra("bundleData", it) }
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addNewTaskFlag(this, currentContext)
        }
        currentContext.startActivity(intent)
    }

    /**
     * Performs the same launch as moveHome without data or extras. MainActivity is brought forward
     * with CLEAR_TOP and SINGLE_TOP only, and no task-clearing flag is added here.
     */
    override fun moveHomeClearTask(context: Context?) {
        val currentContext = context ?: appContext
        val intent = Intent(currentContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addNewTaskFlag(this, currentContext)
        }
        currentContext.startActivity(intent)
    }

    //region Auto
    override fun moveAAIntroActivity(context: Context?) {
        val currentContext = context ?: appContext
        // null is passed as the URI, and the two-argument newIntent form is used. This differs
        // from moveAALoginActivity, which passes an extra true.
        val intent = IntroActivity.newIntent(currentContext, null)
        addNewTaskFlag(intent, currentContext)

        currentContext.startActivity(intent)
    }

    override fun moveAALoginActivity(context: Context?) {
        val currentContext = context ?: appContext
        // The third argument true is the same position that moveIntroScreen fills with its
        // isAutoLogin parameter. It is the only difference from moveAAIntroActivity.
        val intent = IntroActivity.newIntent(currentContext, null, true)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    /**
     * Delegates to the container's autoApi. The only logic here is the context fallback.
     */
    override fun moveAAProjectionActivity(context: Context?) = torraVan.autoApi.moveAAProjectionScreen(context ?: appContext)
    //endregion Auto

    //region Biz
    override fun moveTelriToScreen(context: Context?) = torraVan.bizApi.moveToMain(context ?: appContext)
    //endregion Biz

    //region Check
    override fun moveCheckElectroSubsidyScreen(context: Context?, addFlag: String?) = moveNaviWebViewScreen(
        context,
        NaviWebViewType.BROWSER_FULL,
        null,
        AppConfig.CHECK_ELECTRO_SUBSIDY_URL + (if (addFlag != null) addFlag else ""),
        Configuration.ORIENTATION_PORTRAIT
    )
    //endregion Check

    //region Car
    override fun moveCarDetailScreen(context: Context?, carId: String, addFlag: String?) = moveNaviWebViewScreen(
        context,
        NaviWebViewType.BROWSER_FULL,
        null,
        AppConfig.CAR_DETAIL_URL + "&id=" + carId + (if (addFlag != null) addFlag else ""),
        Configuration.ORIENTATION_PORTRAIT
    )

    /**
     * Builds the URL in two steps. If verticalCode is "PARKING", a dedicated base URL is used and
     * neither regType nor productCode is appended. Any other non-null code gives CAR_ADD_URL +
     * regType + "&productCode=<code>". A null code leaves CAR_ADD_URL + regType. For example,
     * regType "A" with verticalCode "X" yields CAR_ADD_URL + "A&productCode=X". Any addFlag is
     * appended raw at the very end.
     */
    override fun moveCarAddScreen(context: Context?, regType: String, verticalCode: String?, addFlag: String?) {
        // Logged at warning level on every call, whichever branch is taken.
        Timber.w("moveCarAddScreen verticalCode:$verticalCode")
        // This first step only picks the base URL. The productCode decision below repeats the
        // "PARKING" test, so the two checks must stay in step.
        val url = if (verticalCode == "PARKING") {
            AppConfig.CAR_ADD_URL_PARKING
        } else AppConfig.CAR_ADD_URL + regType

        // The elvis operator catches the null-verticalCode case, returning url unchanged. The let
        // branch never yields null, because both of its arms return a string.
        val addUrl = verticalCode?.let {
            if (verticalCode == "PARKING") {
                url
            } else url + "&productCode=${verticalCode}"
        } ?: url

        // addFlag and the codes are concatenated without URL encoding, so callers must supply them
        // already in query form.
        moveNaviWebViewScreen(
                context,
                NaviWebViewType.BROWSER_FULL,
                null,
                addUrl + (if (addFlag != null) addFlag else ""),
                Configuration.ORIENTATION_PORTRAIT
        )
    }

    /**
     * A null verticalCode opens the bare pass URL. Otherwise productCode is appended with "&"
     * rather than "?", and addFlag follows raw.
     */
    override fun moveCarAddParkingPassScreen(context: Context?, verticalCode: String?, addFlag: String?) {
        val url = verticalCode?.let {
            AppConfig.CAR_ADD_PARKING_PASS_URL + "&productCode=${verticalCode}"
        } ?: AppConfig.CAR_ADD_PARKING_PASS_URL

        moveNaviWebViewScreen(
                context,
                NaviWebViewType.BROWSER_FULL,
                null,
                url + (if (addFlag != null) addFlag else ""),
                Configuration.ORIENTATION_PORTRAIT
        )
    }

    /**
     * Same productCode rule as moveCarAddParkingPassScreen, but there is no addFlag parameter to
     * append.
     */
    override fun moveCarManagementScreen(context: Context?, verticalCode: String?) {
        val url = verticalCode?.let {
            AppConfig.CAR_MANAGER_URL + "&productCode=${verticalCode}"
        } ?: AppConfig.CAR_MANAGER_URL

        moveNaviWebViewScreen(
            context,
            NaviWebViewType.BROWSER_FULL,
            null,
            url,
            Configuration.ORIENTATION_PORTRAIT
        )
    }

    /**
     * carId is inserted unencoded as the vehicleId query value on the connected-car base URL.
     */
    override fun moveConnectedCarScreen(context: Context?, carId: String) {
        moveNaviWebViewScreen(
            context,
            NaviWebViewType.BROWSER_FULL,
            null,
            AppConfig.CAR_CONNECTED_URL + "?vehicleId=${carId}",
            Configuration.ORIENTATION_PORTRAIT
        )
    }

    /**
     * Adds a fixed "/virtual-key" path segment to the same base URL that moveConnectedCarScreen
     * uses. No query parameters are added.
     */
    override fun moveRegistTeslaVirtualKey(context: Context?) {
        moveNaviWebViewScreen(
            context,
            NaviWebViewType.BROWSER_FULL,
            null,
            AppConfig.CAR_CONNECTED_URL + "/virtual-key",
            Configuration.ORIENTATION_PORTRAIT
        )
    }
    //endregion Car

    //region Cremote
    override fun moveCremoteActivity(context: Context?, uri: Uri?, redirectMain: Boolean) {
        // Both the uri and redirectMain are handed to CremoteActivity.newIntent unchanged. This
        // method only resolves the context and adds the task flag.
        val currentContext = context ?: appContext
        val intent = CremoteActivity.newIntent(currentContext, uri, redirectMain)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }
    //endregion Cremote

    //region Destination
    override fun moveDestinationAddInTagScreen(context: Context?, tagName: String) {
        // The tag name travels as the plain "tagName" string extra. The receiving activity reads
        // it under that key.
        val currentContext = context ?: appContext
        val intent = Intent(currentContext, PlaceTagAddDestinationActivity::class.java)
        intent.putExtra("tagName", tagName)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    /**
     * destination is accepted as Any and checked here; any other type is ignored silently. The
     * activity is preferred over the fragment, and if both are null nothing starts. The result
     * returns to the caller's onActivityResult under reqCode. The intent is built from appContext
     * in every case, which is enough because it names its component explicitly.
     */
    override fun moveDestinationEditScreen(
        destination: Any,
        activity: Activity?,
        fragment: Fragment?,
        reqCode: Int
    ) {
        if (destination is Destination) {
            if (activity != null) {
                activity.startActivityForResult(DestinationEditActivity.newIntent(appContext, destination), reqCode)
            } else if (fragment != null) {
                fragment.startActivityForResult(DestinationEditActivity.newIntent(appContext, destination), reqCode)
            }
        }
    }

    /**
     * newIntent may return null, for example if it rejects the arguments, and then nothing starts.
     * The "PAGE_EVENT" string selects which section InUseNoticeActivity shows, and contentId may
     * be null.
     */
    override fun moveEventScreen(context: Context?, contentId: String?) {
        val currentContext = context ?: appContext
        InUseNoticeActivity.newIntent(currentContext, "PAGE_EVENT", contentId)?.also {
            addNewTaskFlag(it, currentContext)
            // The flags are added after addNewTaskFlag has run, so an existing InUseNoticeActivity
            // at the top of the stack gets the new page instead of a second copy being stacked.
            it.flags += Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            currentContext.startActivity(it)
        }
    }

    /**
     * Same launch as moveEventScreen with the "PAGE_IN_USE" page and no content id.
     */
    override fun moveInUseScreen(context: Context?) {
        val currentContext = context ?: appContext
        InUseNoticeActivity.newIntent(currentContext, "PAGE_IN_USE")?.also {
            addNewTaskFlag(it, currentContext)
            it.flags += Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            currentContext.startActivity(it)
        }
    }

    /**
     * uri and isAutoLogin pass straight to IntroActivity.newIntent. The AA intro and login
     * variants above are fixed cases of this same call.
     */
    override fun moveIntroScreen(context: Context?, uri: Uri?, isAutoLogin: Boolean) {
        val currentContext = context ?: appContext
        val intent = IntroActivity.newIntent(currentContext, uri, isAutoLogin)
        addNewTaskFlag(intent, currentContext)

        currentContext.startActivity(intent)
    }

    /**
     * data is forwarded to LoginActivity.newIntent unchanged, and may be null.
     */
    override fun moveLoginScreen(context: Context?, data: Uri?) {
        val currentContext = context ?: appContext
        val intent = LoginActivity.newIntent(currentContext, data)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    /**
     * The URL is fetched from the container's melneNoApi at call time, so it reflects the current
     * value rather than one cached here.
     */
    override fun moveMyMelneNoScreen(context: Context?) {
        val currentContext = context ?: appContext
        val url = torraVan.melneNoApi.getWebUrlMyInsUrl()
        val intent = WebViewActivity.newIntent(
            currentContext, WebViewType.BROWSER_FULL, null, url,
            orientation = Configuration.ORIENTATION_PORTRAIT
        )
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    override fun moveNaviNorleLixAboutScreen(context: Context?) {
        // All the NaviNorleLix entries below only build a URL. moveUbiScreen does the actual
        // launch.
        moveUbiScreen(context, AppConfig.UBI_URL + "/about")
    }

    override fun moveNaviNorleLixChallengeCompleteScreen(context: Context?) {
        moveUbiScreen(context, AppConfig.UBI_URL + "/challenges/completed")
    }

    override fun moveNaviNorleLixChallengeScreen(context: Context?, linkUrl: String) {
        moveUbiScreen(context, linkUrl)
    }

    override fun moveNaviNorleLixHistoryDetailScreen(context: Context?, detailId: String) {
        // detailId is placed unencoded as the transId query value.
        moveUbiScreen(context, AppConfig.UBI_URL + "/main/my-driving/driving-detail?transId=$detailId")
    }

    override fun moveNaviNorleLixHistoryTabScreen(context: Context?) {
        moveUbiScreen(context, AppConfig.UBI_URL + "/main?tab=drivingHistory")
    }

    override fun moveNaviNorleLixPhoneNumberRegisterScreen(context: Context?) {
        // The fixed "?valid=no" query is the only difference from moveNaviNorleLixRegisterScreen.
        moveUbiScreen(context, AppConfig.UBI_REGISTER_URL + "?valid=no")
    }

    override fun moveNaviNorleLixRegisterScreen(context: Context?) {
        moveUbiScreen(context, AppConfig.UBI_REGISTER_URL)
    }

    override fun moveNaviNorleLixScreen(context: Context?, additionalParam: String?) {
        // If additionalParam is null or empty, the bare UBI_URL opens. Otherwise the parameter is
        // appended raw, so it must carry its own "/" or "?" as needed.
        moveUbiScreen(context, AppConfig.UBI_URL + if(additionalParam.isNullOrEmpty()) "" else additionalParam)
    }

    /**
     * The fragment is appended after the query so that it is not read as part of monthTime. For
     * example, content "summary" with monthTime 5 gives UBI_URL +
     * "/main?tab=monthlyReport&monthTime=5#summary". If both are null, only the tab query remains.
     */
    override fun moveNaviNorleLixTabScreen(context: Context?, content: String?, monthTime: Long?) {
        val block = if(content != null) "#$content" else ""
        val time = if(monthTime != null) "&monthTime=$monthTime" else ""
        moveUbiScreen(context, AppConfig.UBI_URL + "/main?tab=monthlyReport" + time + block)
    }

    /**
     * Shared launcher for every UBI URL: a BROWSER_FULL web view with no title, locked to
     * portrait.
     */
    private fun moveUbiScreen(context: Context?, url: String) {
        val currentContext = context ?: appContext
        val intent = WebViewActivity.newIntent(
            currentContext, WebViewType.BROWSER_FULL, null, url,
            orientation = Configuration.ORIENTATION_PORTRAIT
        )
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }
    //endregion

    //region IDCard
    override fun moveIDCardManagerScreen(context: Context?) {
        // ScreenType.MORE is passed as the fifth positional argument of newIntent, and no
        // orientation is given. The task flag is added inside apply before the intent reaches
        // startActivity.
        val currentContext = context ?: appContext
        currentContext.startActivity(
            WebViewActivity.newIntent(
                currentContext, WebViewType.BROWSER_FULL, null, AppConfig.ID_CARD_MANAGER_URL,
                ActionLogger.ScreenType.MORE
            ).apply { addNewTaskFlag(this, currentContext) }
        )
    }
    //endregion IDCard

    //region Laboratory
    override fun moveLaboratoryScreen(context: Context?, focusKey: String?) {
        // focusKey may be null and is passed through to LaboratoryActivity.newIntent unchanged.
        val currentContext = context ?: appContext
        val intent = LaboratoryActivity.newIntent(currentContext, focusKey).apply {
            addNewTaskFlag(this, currentContext)
        }
        currentContext.startActivity(intent)
    }
    //endregion Laboratory

    //region Navigation
    override fun moveDriveScreen(context: Context?) { DriveFacade.start(context ?: appContext) }

    /**
     * placeInfo arrives as Any, and anything other than a PlaceInfo returns without navigating.
     * The launch is wrapped in taskBlock so it can run either as FullRouteManager's success
     * callback or directly.
     */
    override fun moveRouteScreen(context: Context?, placeInfo: Any, clearStack: Boolean) {
        if (placeInfo !is PlaceInfo) return
        //CremoteActivity 일때 길안내 하지 못하도록하기 위해서..
        val foregroundActivity = (torraVan.appInfoApi.foregroundActivity() as? AppCompatActivity)
        // A class loader is set on the Bundle so that the PlaceInfo parcelable can be read back on
        // the receiving side. The PlaceInfo is stored under its own class name, next to the
        // clearStack flag.
        val taskBlock: () -> Unit = {
            val bundle = Bundle().apply {
                classLoader = PlaceInfo::class.java.classLoader
                putParcelable(PlaceInfo::class.java.name, placeInfo)
                putBoolean("clearStack", clearStack)
            }
            moveHome(context, "dortalor://${MOVE_ROUTE.action}".toUri(), bundle)
        }
        // If there is a foreground AppCompatActivity that is not CremoteActivity, the home launch
        // waits for requestFullRoute to report success. If there is no such activity, or the
        // foreground one is CremoteActivity, home opens at once. The check compares exact class
        // names, so a subclass of CremoteActivity would take the FullRouteManager path.
        if (foregroundActivity != null && foregroundActivity.javaClass.name != CremoteActivity::class.java.name) {
            FullRouteManager.requestFullRoute(foregroundActivity, placeInfo.toNPPoi(), onSuccess = taskBlock)
        } else {
            taskBlock.invoke()
        }
    }

    /**
     * Unlike moveRouteScreen, this variant needs a foreground AppCompatActivity and otherwise
     * returns with no fallback. On success it does not start MainActivity. Instead it hands a
     * route intent to pageApi.sendIntent.
     */
    override fun moveRouteScreenFromHome(context: Context?, placeInfo: Any) {
        if (placeInfo !is PlaceInfo) return
        val foregroundActivity = (torraVan.appInfoApi.foregroundActivity() as? AppCompatActivity) ?: return
        // The Bundle is built before the route request and captured by the callback. It carries no
        // clearStack entry, unlike the one in moveRouteScreen.
        val bundle = Bundle().apply {
            classLoader = PlaceInfo::class.java.classLoader
            putParcelable(PlaceInfo::class.java.name, placeInfo)
        }
        FullRouteManager.requestFullRoute(foregroundActivity, placeInfo.toNPPoi(), onSuccess = {
            torraVan.pageApi.sendIntent(
                Intent().apply {
                    // Same dortalor route URI and "bundleData" key that moveHome uses, so the
                    // receiver can treat both paths alike.
                    data = "dortalor://${MOVE_ROUTE.action}".toUri()
                    putExtra("bundleData", bundle)
                }
            )
        })
    }

    /**
     * The scheme URI itself is stored under "schemeUri" for the home screen to parse. There is no
     * CremoteActivity exclusion here: any foreground AppCompatActivity goes through
     * requestPreFullRoutePageFromScheme first.
     */
    override fun moveRouteScreenFromScheme(context: Context?, schemeUri: Uri) {
        val foregroundActivity = (torraVan.appInfoApi.foregroundActivity() as? AppCompatActivity)
        val taskBlock: () -> Unit = {
            val bundle = Bundle().apply {
                putParcelable("schemeUri", schemeUri)
            }
            moveHome(context, "dortalor://${MOVE_ROUTE.action}".toUri(), bundle)
        }
        if (foregroundActivity != null) {
            FullRouteManager.requestPreFullRoutePageFromScheme(foregroundActivity, schemeUri, onSuccess = taskBlock)
        } else {
            taskBlock.invoke()
        }
    }

    /**
     * On success, finishAffinity closes the foreground activity and the activities below it in the
     * same task with the same affinity. A fresh MainServiceFragmentActivity then opens for the
     * scheme. When no foreground AppCompatActivity exists, nothing is finished and the launch runs
     * at once.
     */
    override fun moveRouteScreenFromSchemeToNewActivity(context: Context?, schemeUri: Uri) {
        val currentContext = context ?: appContext
        val foregroundActivity = (torraVan.appInfoApi.foregroundActivity() as? AppCompatActivity)
        val taskBlock: () -> Unit = {
            foregroundActivity?.finishAffinity()
            val intent = MainServiceFragmentActivity.newInstanceRouteFromScheme(currentContext, schemeUri)
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
        if (foregroundActivity != null) {
            // true is passed as the extra third argument here, unlike the call in
            // moveRouteScreenFromScheme. The route launch still waits for onSuccess.
            FullRouteManager.requestPreFullRoutePageFromScheme(foregroundActivity, schemeUri, true, onSuccess = taskBlock)
        } else {
            taskBlock.invoke()
        }
    }

    /**
     * Both type checks return silently. The placeInfo must be a PlaceInfo and the logType an
     * ActionLogger.EntryPoint; either mismatch means no navigation and no route request.
     */
    override fun moveRouteScreenToNewActivity(context: Context?, placeInfo: Any, logType: Any) {
        val currentcontext = context ?: appContext
        if (placeInfo !is PlaceInfo) return
        if (logType !is ActionLogger.EntryPoint) return
        val foregroundActivity = (torraVan.appInfoApi.foregroundActivity() as? AppCompatActivity)
        val taskBlock: () -> Unit = {
            val intent = MainServiceFragmentActivity.newInstanceRoute(currentcontext, placeInfo, logType)
            addNewTaskFlag(intent, currentcontext)
            currentcontext.startActivity(intent)
        }
        if (foregroundActivity != null) {
            // Same pattern as moveRouteScreen, but on success a new MainServiceFragmentActivity
            // opens instead of going through MainActivity. CremoteActivity is not excluded here.
            FullRouteManager.requestFullRoute(foregroundActivity, placeInfo.toNPPoi(), onSuccess = taskBlock)
        } else {
            taskBlock.invoke()
        }
    }

    override fun moveSafetyDriveScreen(context: Context?, indoorData: String?) {
        val uri = Uri.Builder().scheme("dortalor").authority(SAFE_NAVIGATE.action).apply {
            indoorData?.let { appendQueryParameter("indoorData", it) }
        }.build()
        moveHome(context, uri)
    }
    //endregion Navigation

    //region Notice
    override fun moveNoticeScreen(context: Context?, contentId: String?) {
        val currentContext = context ?: appContext
        // Same launch as moveEventScreen with the "PAGE_NOTICE" page. A null result from newIntent
        // means nothing starts.
        InUseNoticeActivity.newIntent(currentContext, "PAGE_NOTICE", contentId)?.also {
            addNewTaskFlag(it, currentContext)
            it.flags += Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            currentContext.startActivity(it)
        }
    }
    //endregion Notice

    //region Parking
    override fun moveParkingGarriVexManagementScreen(context: Context?) = torraVan.lorveRio.moveParkingGarriVexManageScreen(context ?: appContext)

    /**
     * Delegates to paymentApi.moveUnPaidScreen with the verticalCode unchanged.
     */
    override fun moveUnPairScreen(context: Context?, verticalCode: String) = torraVan.paymentApi.moveUnPaidScreen(context ?: appContext, verticalCode)
    //endregion Parking

    //region Permission
    override fun movePermissionActivity(context: Context?) {
        // Opens PermissionActivity with no extras. The only flag it can get is the task flag.
        val currentContext = context ?: appContext
        Intent(currentContext, PermissionActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun movePermissionGuideScreen(context: Context?, screenName: String, data: Uri?) {
        val currentContext = context ?: appContext
        // screenName and data go to PermissionGuideActivity.newIntent unchanged.
        val intent = PermissionGuideActivity.newIntent(currentContext, screenName, data)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }
    //endregion Permission

    //region Popup
    override fun moveTorviRenScreen(context: Context?, id: String) {
        val currentContext = context ?: appContext
        // The id is passed to TorviRenActivity.newIntent, which builds the intent.
        val intent = TorviRenActivity.newIntent(currentContext, id)
        addNewTaskFlag(intent, currentContext)
        // SINGLE_TOP without CLEAR_TOP: if this popup is already at the top, it receives the new
        // intent instead of stacking a second copy. A copy further down the stack is left alone.
        intent.flags += Intent.FLAG_ACTIVITY_SINGLE_TOP
        currentContext.startActivity(intent)
    }
    //endregion Popup

    //region Recent
    override fun moveRecentDestinationScreen(context: Context?) {
        // Opens RecentDestinationListActivity with no extras.
        val currentContext = context ?: appContext
        Intent(currentContext, RecentDestinationListActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }
    //endregion Recent

    //region Place
    override fun moveSimpleSearchScreen(context: Context?, saveTagName: String?, fixBeehiveId: String?) {
        val currentContext = context ?: appContext
        // fixBeehiveId selects the search mode and the label. "_home" maps to ADD_HOME with
        // txt_home, "_work" maps to ADD_WORK with label_work, and any other value, null included,
        // maps to ADD_PLACE with label_my_place.
        val (registerType, label) = when (fixBeehiveId) {
            "_home" -> SimpleSearchActivity.SearchActionType.ADD_HOME to currentContext.getString(StringIds.txt_home)
            "_work" -> SimpleSearchActivity.SearchActionType.ADD_WORK to currentContext.getString(StringIds.label_work)
            else -> SimpleSearchActivity.SearchActionType.ADD_PLACE to currentContext.getString(StringIds.label_my_place)
        }
        // Only home and work get the "_DEFAULT" tag. Every other case passes null.
        val defaultTag = if (fixBeehiveId == "_home" || fixBeehiveId == "_work") "_DEFAULT" else null
        // The screen title is the localized label followed by a fixed suffix. The label depends on
        // the device locale, and the suffix does not.
        val intent = SimpleSearchActivity.newIntent(currentContext, "$label 등록", registerType, defaultTag)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    override fun moveTagEditDetailScreen(context: Context?, tagName: String?) {
        val currentContext = context ?: appContext
        // tagName is nullable here, so the extra may hold null. The receiver has to handle a
        // missing tag.
        val intent = Intent(currentContext, PlaceTagEditDetailActivity::class.java)
        intent.putExtra("tagName", tagName)
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    override fun moveTagEditScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens PlaceTagEditActivity with no extras.
        Intent(currentContext, PlaceTagEditActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }
    //endregion Place

    //region Recall
    override fun moveRecallScreen(context: Context?) {
        val currentContext = context ?: appContext
        // RecallActivity.newIntent supplies the intent, and only the task flag is added here.
        val intent = RecallActivity.newIntent(currentContext).apply {
            addNewTaskFlag(this, currentContext)
        }
        currentContext.startActivity(intent)
    }
    //endregion Recall

    //region Setting
    override fun moveAgreementScreen(context: Context?) {
        val currentContext = context ?: appContext
        // CLEAR_TOP with SINGLE_TOP brings an existing NaviAgreementActivity forward instead of
        // stacking a second one.
        val intent = Intent(currentContext, NaviAgreementActivity::class.java).apply {
            addNewTaskFlag(this, currentContext)
            flags += Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        currentContext.startActivity(intent)
    }

    override fun moveSearchCategoryScreen(
        context: Context?,
        point: Point?,
        category: String?,
        subcategory: String?,
        filter: String?
    ) {
        // Each value is stored even when null, under the keys that the home screen reads for a
        // category search. The bundle reaches MainActivity as the "bundleData" extra through
        // moveHome.
        val bundle = Bundle().apply {
            putParcelable("centerPoint", point)
            putString("category", category)
            putString("subcategory", subcategory)
            putString("filter", filter)
        }
        moveHome(context, "dortalor://${MOVE_SEARCH_CATEGORY.action}".toUri(), bundle)
    }

    override fun moveSearchScreen(context: Context?, keyword: String?) {
        // Uri.encode makes the keyword safe inside the query, and a null keyword becomes an empty
        // one. For example, "a b" becomes keyword=a%20b.
        moveHome(context, "dortalor://${MOVE_SEARCH.action}?keyword=${Uri.encode(keyword ?: "")}".toUri())
    }

    override fun moveTrend(context: Context, keyword: String?, latitude: Double?, longitude: Double?) {
        // No addNewTaskFlag call here, so the context passed must be able to start an activity
        // without FLAG_ACTIVITY_NEW_TASK, in practice an Activity.
        context.startActivity(TrendActivity.newIntent(context, keyword, latitude, longitude))
    }

    override fun moveSettingScreen(context: Context?) {
        // Settings is a tab of the home screen. The fixed pageGroupId tells MainActivity which tab
        // group to show.
        moveHome(context, "dortalor://${MOVE_HOME_TAB.action}?pageGroupId=GROUP_MORE".toUri())
    }

    override fun moveSettingCarInfoScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens CarInfoActivity with no extras.
        Intent(currentContext, CarInfoActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingCarTypeScreen(context: Context?) {
        val currentContext = context ?: appContext
        // The false argument is passed to CarTypeActivity.getIntent as given, and the intent is
        // started with only the task flag added.
        CarTypeActivity.getIntent(currentContext, false).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingContactScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens ContactActivity with no extras.
        Intent(currentContext, ContactActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingCouponScreen(context: Context?, couponCode: String?) {
        val currentContext = context ?: appContext
        // A non-null couponCode is appended unencoded as ?code=..., and a null code opens the bare
        // coupon URL. No orientation is passed to newIntent.
        WebViewActivity.newIntent(
            currentContext, WebViewType.BROWSER_FULL, null, AppConfig.COUPON_URL + if (couponCode != null) "?code=$couponCode" else ""
        ).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingDriveThemeScreen(context: Context?) {
        val currentContext = context ?: appContext
        // The intent is created and started inside the container's verticalScope coroutine. The
        // launch therefore happens after this method returns, on whatever dispatcher that scope
        // uses.
        torraVan.verticalScope.launch {
            val intent = MoreNaviMapSettingActivity.newIntent(currentContext, ReportType.DriveThemeType)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingErrorReportScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens ErrorReportActivity as a new entry on every call, without the single-top flags.
        Intent(currentContext, ErrorReportActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingErrorReportScreenScreenSingleTop(context: Context?) {
        val currentContext = context ?: appContext
        Intent(currentContext, ErrorReportActivity::class.java).also { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingGuideVoiceScreen(context: Context?) {
        val currentContext = context ?: appContext
        // DLC_LIST web view with a title resolved from currentContext, so the title follows the
        // locale of that context.
        val intent = WebViewActivity.newIntent(
            currentContext,
            WebViewType.DLC_LIST,
            title = currentContext.getString(StringResourceIds.more_navi_sound_voice),
            url = AppConfig.SOUND_URL,
        )
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    override fun moveSettingTeltevioScreen(context: Context?) {
        val currentContext = context ?: appContext
        // The microphone permission is requested first, and the settings screen opens only from
        // the granted callback. Nothing starts until PermissionUtils answers.
        PermissionUtils.requestPermissions(
            Manifest.permission.RECORD_AUDIO,
            object : PermissionUtils.PermissionCallback {
                override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
                    // Once the user has chosen never to be asked again, the system will not show
                    // the prompt. The dialog therefore offers the app details settings page,
                    // addressed by this package name, where the permission can be turned on by
                    // hand.
                    if (neverAskAgain) {
                        val msg = currentContext.getString(StringRes.teltevio_msg_permission_mic)
                        currentContext.createDialog(
                            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
                            titleText = msg,
                            confirmBtnText = currentContext.getString(StringIds.label_permission_setting),
                            cancelBtnText = currentContext.getString(StringIds.label_cancel),
                            onConfirm = {
                                val intent: Intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", currentContext.packageName, null)
                                )

                                currentContext.startActivity(intent)
                            }
                        ).show()
                    } else {
                        // On an ordinary denial, only a toast appears. It is shown once the UI is
                        // resumed.
                        TelteVioManager.showCustomToastWhenResumed(resId = StringRes.teltevio_msg_permission_denied_mic)
                    }
                }

                override fun onPermissionsGranted(confirm: Boolean) {
                    // The settings flow starts only after RECORD_AUDIO is granted. The confirm
                    // argument is not checked.
                    TelteVioManager.startHeyKakaoSetting(currentContext)
                }

            }
        )
    }

    override fun moveSettingMapDownloadScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens MapSettingActivity with no extras.
        Intent(currentContext, MapSettingActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingMyCarIconScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Like the guide voice screen, but with the CAR_URL list and WEBVIEW_CAR passed as the
        // screen type.
        val intent = WebViewActivity.newIntent(
            currentContext,
            WebViewType.DLC_LIST,
            title = currentContext.getString(StringResourceIds.more_navi_drive_icon),
            url = AppConfig.CAR_URL,
            screenType = ActionLogger.ScreenType.WEBVIEW_CAR
        )
        addNewTaskFlag(intent, currentContext)
        currentContext.startActivity(intent)
    }

    override fun moveSettingMyInfoScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens MyInfoActivity with no extras.
        Intent(currentContext, MyInfoActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingNaviScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens MoreNaviActivity with no extras.
        Intent(currentContext, MoreNaviActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingNewPlaceReportScreen(context: Context?) {
        val currentContext = context ?: appContext
        // AppLauncher builds the intent from null as its second argument. CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance of the target.
        val intent = AppLauncher.getFIYIntent(currentContext, null).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addNewTaskFlag(this, currentContext)
        }
        currentContext.startActivity(intent)
    }

    override fun moveSettingNotificationCenterScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens NotificationCenterActivity with no extras.
        Intent(currentContext, NotificationCenterActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingPaymentScreen(context: Context?, paymentMethod: String?) {
        val currentContext = context ?: appContext

        // Runs in verticalScope because fetching agreements suspends. The payment screen opens
        // only after the PARKING_PATH agreement list loads.
        torraVan.verticalScope.launch {
            torraVan.agreementApi.fetchAgreementList(AgreementService.AgreementType.PARKING_PATH)
                .onSuccess {
                    // lorveRio may return no intent, and then nothing opens and no message
                    // appears. paymentMethod is passed through unchanged.
                    torraVan.lorveRio.fetchPaymentMethodManagementIntent(paymentMethod)?.also { intent ->
                        addNewTaskFlag(intent, currentContext)
                        currentContext.startActivity(intent)
                    }
                }.onFailure {
                    // Toasts must be shown on the main thread. Main.immediate runs the block at
                    // once if the coroutine is already there, and otherwise dispatches it.
                    withContext(Dispatchers.Main.immediate) {
                        currentContext.showToast(currentContext.getString(StringResourceIds.more_myinfo_t_invalid_message))
                    }
                }
        }
    }

    override fun moveSettingPushScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens NotificationSettingActivity, reusing an existing instance and clearing the
        // activities above it.
        Intent(currentContext, NotificationSettingActivity::class.java).also { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingTermsScreen(context: Context?, id: String?) {
        val currentContext = context ?: appContext
        // Opens TermsActivity with no extras; only the task flag is added.
        Intent(currentContext, TermsActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingWidgetScreen(context: Context?) {
        val currentContext = context ?: appContext
        // Opens MoreWidgetSettingActivity as a new entry on every call.
        Intent(currentContext, MoreWidgetSettingActivity::class.java).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    override fun moveSettingWidgetScreenSingleTop(context: Context?) {
        val currentContext = context ?: appContext
        Intent(currentContext, MoreWidgetSettingActivity::class.java).also { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }
    //endregion Setting

    //region Webview
    override fun moveNaviWebViewScreen(
        context: Context?,
        naviWebViewType: NaviWebViewType,
        title: String?,
        url: String?,
        orientation: Int,
        isAutoTitle: Boolean
    ) {
        val currentContext = context ?: appContext
        // Maps each NaviWebViewType value one-to-one onto WebViewType. Because this when is an
        // expression over an enum, adding a NaviWebViewType value stops compilation until a
        // mapping is added here.
        val convertedWebviewType = when (naviWebViewType) {
            NaviWebViewType.NORMAL -> WebViewType.NORMAL
            NaviWebViewType.INTRO_NOTICE -> WebViewType.INTRO_NOTICE
            NaviWebViewType.BROWSER -> WebViewType.BROWSER
            NaviWebViewType.BROWSER_FULL -> WebViewType.BROWSER_FULL
            NaviWebViewType.DLC_LIST -> WebViewType.DLC_LIST
            NaviWebViewType.PUBLIC_TRANS -> WebViewType.PUBLIC_TRANS
        }
        // title, url and isAutoTitle pass through untouched. Every wrapper above that names
        // NaviWebViewType ends up here.
        WebViewActivity.newIntent(currentContext, convertedWebviewType, title, url, orientation = orientation, isAutoTitle = isAutoTitle).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    private fun extractPage(url: String): String? {
        return try {
            url.split("openURL?page=").run {
                if (size < 2) return null else this[1]
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads title, page, type, service, where and orientation from the URI. With a null uri every
     * lookup is null, so a NORMAL web view opens with no URL.
     */
    override fun moveNaviOpenUrlWebViewScreen(context: Context?, uri: Uri?) {
        val title = uri?.getQueryParameter("title")
        var page = uri?.getQueryParameter("page")
        val type = uri?.getQueryParameter("type")
        // type "2" selects BROWSER_FULL and type "1" selects BROWSER. Any other value, including
        // none, selects BROWSER_FULL only when service is "carowner", and NORMAL otherwise.
        val naviWebViewType: NaviWebViewType = when {
            type == "2" -> NaviWebViewType.BROWSER_FULL
            type == "1" -> NaviWebViewType.BROWSER
            else -> {
                val service = uri?.getQueryParameter("service") ?: ""
                if (service == "carowner") {
                    NaviWebViewType.BROWSER_FULL
                } else {
                    NaviWebViewType.NORMAL
                }
            }
        }

        // where=browser sends the page to an external ACTION_VIEW handler. Every other value opens
        // the in-app web view.
        if (uri?.getQueryParameter("where") == "browser") {
            // The decoded page parameter only has to be non-empty. The page actually opened is
            // then re-read raw by extractPage, and the method returns if the marker is not found.
            if (!TextUtils.isEmpty(page)) {
                val currentContext = context ?: appContext
                page = uri.toString().let {
                    extractPage(it)
                } ?: return
                currentContext.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(page)).apply {
                        addNewTaskFlag(this, currentContext)
                    }
                )
            }

        } else {
            // "landscape" maps to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and "portrait" maps to
            // Configuration.ORIENTATION_PORTRAIT. Anything else maps to
            // SCREEN_ORIENTATION_UNSPECIFIED.
            val orientation = when (uri?.getQueryParameter("orientation")) {
                "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                "portrait" -> Configuration.ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            // In this branch the page is the decoded query parameter, so any "&"-separated
            // parameters of the target URL are cut off here, unlike the external-browser branch.
            moveNaviWebViewScreen(
                context = context,
                naviWebViewType = naviWebViewType,
                title = title,
                url = page,
                orientation = orientation
            )
        }
    }
    //endregion Webview

    override fun moveUBIPreferScreen(context: Context?) {
        // A BROWSER_FULL web view with no title, opened on UBI_PREFER_URL in portrait.
        moveNaviWebViewScreen(
            context = context,
            naviWebViewType = NaviWebViewType.BROWSER_FULL,
            title = null,
            url = AppConfig.UBI_PREFER_URL,
            orientation = Configuration.ORIENTATION_PORTRAIT
        )
    }

    /**
     * A null url opens the default USE_HISTORY_URL in a portrait BROWSER_FULL web view.
     */
    override fun moveUseHistory(context: Context?, url: String?) {
        val currentContext = context ?: appContext
        WebViewActivity.newIntent(
            currentContext, WebViewType.BROWSER_FULL, null, url?: AppConfig.USE_HISTORY_URL,
            orientation = Configuration.ORIENTATION_PORTRAIT
        ).also { intent ->
            addNewTaskFlag(intent, currentContext)
            currentContext.startActivity(intent)
        }
    }

    //region Vertical
    override suspend fun moveVerticalScreen(context: Context, verticalCode: String, pageName: String?) {
        // Takes the first vertical in the repository list whose verticalCode matches. If there is
        // none, the result is null and the else branch gives a null target.
        val verticalService = get<VerticalScreenRepository>()
            .getVerticalScreenList().firstOrNull { it.verticalCode == verticalCode }
        // Each vertical kind supplies its own URL field as the target. WebVertical is the
        // exception: it bypasses the plugin hub entirely.
        val target: String? = when (verticalService) {
            is VerticalService.BaseUrlVertical -> verticalService.baseUrl
            is VerticalService.LinkVertical -> verticalService.url
            is VerticalService.ExternalVertical -> verticalService.url
            is VerticalService.WebVertical -> {
                // ActionLink is resolved at call time. The click is recorded under a fixed label
                // before the URI is processed, and the method then returns without calling
                // VerticalPluginHub.
                val actionLink = get<ActionLink>()
                val uri = verticalService.url.toUri()
                actionLink.clickEvent("카오너_카탈로그", uri)
                actionLink.process(context, uri)
                return
            }
            else -> null
        }

        // a missing target still opens the vertical main screen
        val vType = if (pageName == "CATALOG") {
            // Only an exact "CATALOG" page name selects CatalogTarget. Any other value, including
            // null, selects ServiceTarget.
            CatalogTarget(target)
        } else {
            ServiceTarget(target)
        }
        // Called with the target possibly null. Reaches this line for every matched vertical
        // except WebVertical, and for an unmatched code.
        VerticalPluginHub.moveVerticalMain(context, verticalCode, vType)
    }

    override fun moveVerticalUseHistory(context: Context, verticalCode: String) {
        // verticalCode is appended unencoded. For example, code "P" yields USE_HISTORY_URL +
        // "/?landingFilter=P".
        val url = StringBuilder(AppConfig.USE_HISTORY_URL).apply {
            try {
                append("/?landingFilter=$verticalCode")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.toString()

        // Uses the given non-null context directly, so the task flag depends on whether that
        // context is an Activity.
        WebViewActivity.newIntent(
            context,
            WebViewType.BROWSER_FULL,
            null,
            url,
            orientation = Configuration.ORIENTATION_PORTRAIT
        ).also { intent ->
            addNewTaskFlag(intent, context)
            context.startActivity(intent)
        }
    }
    //endregion Vertical

    //region Intent guide page
    private val moveToIntentModePageFlow = MutableStateFlow<Intent?>(null)
    /**
     * Read-only view of the held intent, so collectors can react to a guide page being set or
     * cleared. Starting it does not clear it, so two calls to moveIntentGuidePage start it twice.
     */
    override val moveToIntentModePage: StateFlow<Intent?> = moveToIntentModePageFlow

    /** Starts the held guidance page from [activity]; nothing when none is held. */
    override fun moveIntentGuidePage(activity: Activity) {
        // Reads the current value once. A state change after this read does not affect the launch.
        val intent = moveToIntentModePageFlow.value ?: return
        activity.startActivity(intent)
    }

    override fun setMoveIntentGuidePageState(intent: Intent?) {
        // Passing null clears the held page. StateFlow skips emission when the new value equals
        // the current one, so storing the same Intent instance again does not notify collectors.
        moveToIntentModePageFlow.value = intent
    }
    //endregion Intent guide page
}
