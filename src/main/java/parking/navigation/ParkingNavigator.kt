/*
 * Routes the parking feature to its screens. Most goTo methods build an Intent from the target
 * activity's factory, run the new-task flag step, and start it. Others hand off to
 * RalvaLor.delegate or AppHolder.delegate.screen. The home page and back navigation depend on
 * whether the host is the navi app. In that mode they go through the shared navController, which
 * must be assigned first; otherwise a standalone activity is started or finished. startParkingPage
 * is the entry point: it checks the network and, in the navi app, the terms agreement, then picks
 * a screen from a booking id, the deep link type, or the count of in-use entries.
 */
package parking.navigation

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions

import app.bootstrap.AppHolder
import app.config.server.KatecPoint
import app.navigation2.NaviVerticalStringIds
import app.parking5.RalvaLor
import app.util2.DeviceUtils

import page.PageInfo

import com.brisavik.navi.vertical.parking.presentation.ui.home.ParkingHomeActivity
import com.brisavik.navi.vertical.parking.presentation.ui.register.ParkingPassRegisterActivity
import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity
import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity.BridgeEntryPoints
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.bills.ParkingGarriVexBillsActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.ParkingGarriVexDetailActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.list.ParkingGarriVexListActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.manage.ParkingGarriVexManageActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.purchase.ParkingGarriVexPurchaseActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.waiting.ParkingGarriVexWaitingListActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import parking.log.ParkingLogger

import parking3.PassUserInfo

import app.parking.deeplink.DeepLink

import util.addActivityNewTaskFlagIfNeeded

object ParkingNavigator {
    /**
     * Used both as the route looked up in the navigation graph and as the value compared against
     * the current destination's route when deciding whether to pop the old home entry.
     */
    const val KEY_PAGE_PARKING_HOME = "KEY_PAGE_PARKING_HOME"
    /**
     * Assigned by the host; reading it before assignment throws
     * UninitializedPropertyAccessException. It is read only on the navi-app branches of
     * goToMainPage and goToBack.
     */
    lateinit var navController: NavController

    /**
     * In the navi app, the deep link and error message go into the Bundle only when non-null, so
     * the home destination sees absent keys rather than null values. Without the navi app, the
     * same values go to ParkingHomeActivity's factory instead.
     */
    fun goToMainPage(context: Context, deepLink: DeepLink? = null, errorMessage: String? = null) {
        if (AppHolder.delegate.app.isNaviApp()) {
            val args = Bundle()
            deepLink?.let { args.putParcelable("deepLink", deepLink) }
            errorMessage?.let { args.putString("errorMessage", errorMessage) }
            ParkingNavigator.navigateToRoute(
                navController = navController,
                route = KEY_PAGE_PARKING_HOME,
                args = args,
            )
            // Called after navigateToRoute, so the graph has already moved to the home route when
            // the main activity is brought forward.
            AppHolder.delegate.screen.moveMainActivity(context)
        } else {
            startHomeActivity(context, deepLink, errorMessage)
        }
    }

    private fun startHomeActivity(
        context: Context,
        deepLink: DeepLink?,
        errorMessage: String?
    ) {
        val intent = ParkingHomeActivity.newInstance(context, deepLink, errorMessage)
        // Every Intent-based method in this object repeats this step before startActivity; the
        // condition for adding the flag is decided inside the util extension.
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToGarriVexListPage(context: Context, deepLink: DeepLink? = null) {
        val intent = ParkingGarriVexListActivity.newInstance(context, deepLink)
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    /**
     * Nothing is returned here; the caller learns the popular-parking-lot result only through
     * onResult, as passed on by the delegate.
     */
    fun goToProductRequestPage(
        context: Context,
        lat: Double,
        lng: Double,
        address: String,
        poiId: String?,
        poiName: String?,
        onResult: (isPopularParkingLot: Boolean) -> Unit,
    ) {
        RalvaLor.delegate.navigateToCompositeProductRequest(
            context = context,
            lat = lat,
            lng = lng,
            address = address,
            poiId = poiId,
            poiName = poiName,
            onResult = onResult,
        )
    }

    fun goToGarriVexPurchasePage(
        context: Context,
        packageId: String,
        verticalCode: String,
        fromPage: PageInfo?
    ) {
        val intent =
            ParkingGarriVexPurchaseActivity.newInstance(
                context,
                packageId,
                verticalCode,
                fromPage
            )
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToGarriVexDetailPage(
        context: Context, token: String,
        ref: String? = null,
        fromPage: PageInfo? = null
    ) {
        val intent = ParkingGarriVexDetailActivity.newInstance(
            context = context, token = token,
            ref = ref,
            fromPage = fromPage
        )
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToGarriVexManagePage(context: Context) {
        val intent = ParkingGarriVexManageActivity.newInstance(context)
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToGarriVexBillsPage(
        context: Context,
        token: String,
        ref: String?,
    ) {
        val intent = ParkingGarriVexBillsActivity.newInstance(context, token, ref)
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToGarriVexWaitingListPage(context: Context, ref: String? = null) {
        val intent = ParkingGarriVexWaitingListActivity.newInstance(context, ref)
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToBookingPage(context: Context, bookingId: String) {
        RalvaLor.delegate.navigateToCompositeBookingScreen(context, bookingId)
    }

    fun goToRouteScreen(
        context: Context,
        katec: KatecPoint,
        name: String,
        address: String?
    ) {
        // The vertical code is fixed to "PARKING", and the KatecPoint is split into separate x and
        // y arguments.
        AppHolder.delegate.screen.showRouteScreenFromHome(
            context = context,
            verticalCode = "PARKING",
            katecX = katec.x,
            katecY = katec.y,
            name = name,
            address = address
        )
    }

    fun goToPoiDetailPage(
        context: Context,
        parkingLotId: String,
        isFromDeepLink: Boolean,
        ref: String?
    ) {
        RalvaLor.delegate.navigateToCompositePoiDetail(context, parkingLotId, isFromDeepLink, ref)
    }

    fun goToProductDetailPage(
        context: Context,
        packageId: String,
        verticalCode: String,
        ref: String?
    ) {
        RalvaLor.delegate.navigateToCompositeProductDetail(context, packageId, verticalCode, ref)
    }


    fun goToPassRegisterBridgePage(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?,
        fromPage: BridgeEntryPoints.FromPage
    ) {
        val intent = ParkingPassRegisterBridgeActivity.newInstanceFromComposite(
            context,
            katecX,
            katecY,
            name,
            address,
            fromPage,
        )
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToPassRegisterPageFromHome(
        context: Context,
        carIdFromOnsitePopup: String? = null,
        inOutLogIdOnSitePopup: String? = null,
        parkingLotIdOnSitePopup: String? = null,
        ref: String? = null
    ) {
        // Every popup argument defaults to null, so calling with only a context opens a plain
        // registration from home; the FromHome entry point always carries two nulls.
        val fromHome = BridgeEntryPoints.FromPage.FromHome(null, null)
        val intent = ParkingPassRegisterActivity.newInstanceFromHome(
            context,
            fromHome,
            carIdFromOnsitePopup,
            inOutLogIdOnSitePopup,
            parkingLotIdOnSitePopup,
            ref,
        )
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToPassRegisterPageFromBridge(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?,
        fromPage: BridgeEntryPoints.FromPage
    ) {
        val intent = ParkingPassRegisterActivity.newInstanceFromBridge(
            context,
            katecX,
            katecY,
            name,
            address,
            fromPage,
        )
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    fun goToPassRegisterPageForManage(
        context: Context,
        passUserInfo: PassUserInfo,
        ref: String? = null
    ) {
        val fromManage = BridgeEntryPoints.FromPage.FromManage(null, null, ref)
        // passUserInfo is non-null, so this let block always runs and only scopes the value as it.
        passUserInfo.let {
            val intent = ParkingPassRegisterActivity.newInstanceFromManage(
                context,
                fromManage,
                it
            )
            intent.addActivityNewTaskFlagIfNeeded(context)
            context.startActivity(intent)
        }
    }

    fun goToPassRegisterPageForPaymentWarning(
        context: Context,
        passUserInfo: PassUserInfo,
        isFromDeepLink: Boolean,
        ref: String?
    ) {
        // Reuses newInstanceFromManage, but with a FromPaymentWarning entry point. The
        // registration screen is told apart by this FromPage subtype, which also carries
        // isFromDeepLink and ref.
        val fromPaymentWarning =
            BridgeEntryPoints.FromPage.FromPaymentWarning(null, null, isFromDeepLink, ref)
        passUserInfo.let {
            val intent =
                ParkingPassRegisterActivity.newInstanceFromManage(
                    context,
                    fromPaymentWarning,
                    it
                )
            intent.addActivityNewTaskFlagIfNeeded(context)
            context.startActivity(intent)
        }
    }

    fun goToMainAndGarriVexDetailPage(context: Context, token: String) {
        // Home navigation is issued first and the detail activity is started last, so the detail
        // screen is launched after the home page has been requested.
        goToMainPage(context)
        val intent =
            ParkingGarriVexDetailActivity.newInstance(context, token, fromPage = null)
        intent.addActivityNewTaskFlagIfNeeded(context)
        context.startActivity(intent)
    }

    /**
     * In the navi app, pops the navController back stack. Otherwise it finishes the context only
     * if it is an AppCompatActivity; with a null or non-activity context nothing happens.
     */
    fun goToBack(context: Context? = null) {
        if (AppHolder.delegate.app.isNaviApp()) {
            navController.popBackStack()
        } else {
            (context as? AppCompatActivity)?.finish()
        }
    }

    /**
     * Looks the route up in the current graph. If no node matches, the call silently does nothing.
     * Single-top reuses the destination when it is already on top, and restoreState is off, so no
     * saved state is brought back.
     */
    private fun navigateToRoute(
        navController: NavController,
        route: String,
        args: Bundle
    ) {
        val navDestination = navController.currentDestination
        val destNavGraph = navController.graph
        val destination = destNavGraph.findNode(route)
        destination?.also {
            val navOptions = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(false)
                .apply {
                    // Pops only when both the current destination and the requested route are the
                    // home route. For example, current route KEY_PAGE_PARKING_HOME and route
                    // KEY_PAGE_PARKING_HOME gives popUpTo(current id, inclusive), so the old home
                    // entry is removed before the new one with fresh args is added. From any other
                    // current route, nothing is popped.
                    if (navDestination?.route == KEY_PAGE_PARKING_HOME && navDestination.route == route) setPopUpTo(navDestination.id, true)
                }
                .build()
            val id: Int = it.id
            // Navigates by the node's id rather than the route string, passing the args Bundle and
            // null navigator extras.
            navController.navigate(id, args, navOptions, null)
        }
    }





    suspend fun startParkingPage(
        context: Context,
        bookingId: String? = null,
        deepLink: DeepLink? = null,
        errorMessage: String? = null
    ) {
        // Switches to the main thread for the Toast and the activity starts; Main.immediate runs
        // at once, without re-dispatching, when the caller is already on main.
        withContext(Dispatchers.Main.immediate) {
            // When offline, shows the network error toast and stops; no screen is opened.
            if (!DeviceUtils.isNetworkConnected(context)) {
                Toast.makeText(
                    context,
                    context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@withContext
            }
            // 이용약관 동의 확인
            val hasUserAgreeTerms = if (AppHolder.delegate.app.isNaviApp()) RalvaLor.fetchUserAgreement(context) else true

            // Outside the navi app the agreement is treated as given. Inside it, a false result
            // ends the call without any navigation or message here.
            if (!hasUserAgreeTerms) return@withContext

            ParkingLogger.w("startParkingPage deepLink:$deepLink")
            // A booking id takes priority over any deep link; only the link's ref is forwarded
            // with it.
            bookingId?.let {
                RalvaLor.delegate.navigateToCompositeBookingScreen(context, bookingId, deepLink?.ref)
                return@withContext
            }
            // Each listed home-type link opens the main page carrying the link. A GarriVex link
            // opens the list, and a token link opens the detail page. A pick link opens the
            // booking screen with its pickId. A null link, or any other type, falls through to the
            // in-use check below.
            when (deepLink) {
                is DeepLink.DeepHomeLink,
                is DeepLink.DeepDestinationLink,
                is DeepLink.DeepDestinationNameLink,
                is DeepLink.DeepParkingLotLink,
                is DeepLink.CarSelected,
                is DeepLink.DeepPassInfoLink,
                is DeepLink.DeepPassBottomSheetLink,
                is DeepLink.DeepPlaceLink,
                is DeepLink.DeepPackageLink,
                is DeepLink.DeepWaitingListLink,
                is DeepLink.DeepTokenRefLink -> {
                    goToMainPage(context, deepLink = deepLink, errorMessage)
                    return@withContext
                }
                is DeepLink.DeepGarriVexLink -> {
                    goToGarriVexListPage(context, deepLink)
                    return@withContext
                }
                is DeepLink.DeepTokenLink -> {
                    goToGarriVexDetailPage(context, deepLink.token, deepLink.ref)
                    return@withContext
                }
                is DeepLink.DeepPickLink -> {
                    RalvaLor.delegate.navigateToCompositeBookingScreen(context, deepLink.pickId, deepLink.ref)
                    return@withContext
                }
                else -> {
                    // NoOp
                }
            }
            // Reached only when no earlier branch returned. Zero in-use entries opens the main
            // page, and exactly one opens the booking screen for its id. Two or more, for example
            // three, go to the car owner screen instead.
            RalvaLor.delegate.getInUsedCall().let {
                when (it.size) {
                    0 -> goToMainPage(context, deepLink, errorMessage)
                    1 -> RalvaLor.delegate.navigateToCompositeBookingScreen(context, it.first().id, deepLink?.ref)
                    else -> RalvaLor.delegate.moveCarownerScreen()
                }
            }
        }
    }
}
