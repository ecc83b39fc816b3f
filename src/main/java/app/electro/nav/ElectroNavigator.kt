/*
 * Routes the electro feature's screens. Destinations inside the navigation graph go through the
 * shared navController, and the other pages are started as activities from the caller's Context. A
 * move to the home route first stores its ScreenParam in ElectroBaseFragment.screenParamCache,
 * then navigates on the main dispatcher through ElectroContext.coroutineScope. goToMainPage also
 * asks AppHolder's screen delegate to bring the main activity forward. The host must assign
 * navController before any graph navigation happens; while it is null, those steps are skipped
 * without error. Several entry points first return to home and then open a station, booking or QR
 * scan page on top of it.
 */
package app.electro.nav

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import app.bootstrap.AppHolder
import app.common2.Result2
import app.electro.model.ElectroVerifyResult
import app.electro.usecase.GetBriteRioUseCase
import app.electro3.ElectroContext
import app.logging.ElectroLogger
import app.navigation2.NaviVerticalStringIds
import app.search.SearchResult2
import app.util2.DeviceUtils
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseFragment
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseFragment.ScreenParam
import com.brisavik.navi.vertical.electro.presentation.ui.error.ElectroQRErrorActivity
import com.brisavik.navi.vertical.electro.presentation.ui.pass.BriteRioMainActivity
import com.brisavik.navi.vertical.electro.presentation.ui.pass.BriteRioManageActivity
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentActivity
import com.brisavik.navi.vertical.electro.presentation.ui.qrscan.ElectroQrScanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ElectroNavigator : KoinComponent {

    const val KEY_PAGE_ELECTRO_HOME = "KEY_PAGE_ELECTRO_HOME"

    private val getBriteRioUseCase: GetBriteRioUseCase by inject()

    /**
     * Set from outside this object. While it is null, goToMainPage still brings up the main
     * activity but does not change the graph destination.
     */
    var navController: NavHostController? = null

    private fun NavHostController.navigateTo(
        route: String,
        bundle: Bundle? = null,
        popUpToInclusive: Boolean = false
    ) {
        val currentDest = currentDestination
        // A route that the graph does not contain ends the call quietly, with no navigation and no
        // exception.
        val targetId = graph.findNode(route)?.id ?: return
        val options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(false)
            .apply {
                // The current entry is popped only when the screen being shown already has the
                // target route and popUpToInclusive is set. The old entry is removed and a new one
                // is pushed, so home is not stacked twice.
                if (popUpToInclusive && currentDest?.route == route) {
                    setPopUpTo(currentDest.id, inclusive = true, saveState = false)
                }
            }.build()
        navigate(targetId, bundle, options, null)
    }

    private fun launchNavigation(navController: NavHostController, route: String, screenParam: ScreenParam) {
        // The parameter travels through this static cache rather than the bundle, which is always
        // null here. It is written before the navigation is launched, so the destination fragment
        // can read it when it is created.
        ElectroBaseFragment.screenParamCache = screenParam
        // Main.immediate runs the navigation inline when the caller is already on the main thread,
        // and otherwise posts it there.
        ElectroContext.coroutineScope.launch(Dispatchers.Main.immediate) {
            navController.navigateTo(route = route, bundle = null, popUpToInclusive = route == KEY_PAGE_ELECTRO_HOME)
        }
    }

    fun finish() {
        navController?.popBackStack()
    }

    fun goToBriteRioMainPage(context: Context) {
        context.startActivity(BriteRioMainActivity.newIntent(context))
    }

    fun goToBriteRioManagePage(context: Context) {
        context.startActivity(BriteRioManageActivity.newIntent(context))
    }

    fun goToMainPage(context: Context, screenParam: ScreenParam = ScreenParam.Home()) {
        navController?.let {
            launchNavigation(it, KEY_PAGE_ELECTRO_HOME, screenParam)
        }
        // This runs whether or not navController is set, so the main activity is shown in both
        // cases.
        AppHolder.delegate.screen.moveMainActivity(context)
    }

    fun goToMainPageWithChargerCode(context: Context, code: String) {
        goToMainPage(context, ScreenParam.Home(code))
    }

    fun goToMainPageWithSearch(
        context: Context,
        name: String?,
        address: String?,
        lat: Double?,
        lng: Double?
    ) {
        goToMainPage(context, ScreenParam.HomeSearch(name, address, lat, lng))
    }

    fun goToMainPageWithSearchResult(
        context: Context,
        searchResult: SearchResult2
    ) {
        goToMainPage(context, ScreenParam.SearchResult(searchResult))
    }

    fun goToPaymentPage(
        context: Context,
        verifyResult: ElectroVerifyResult
    ) {
        ElectroLogger.w("goToPaymentPage verifyResult.prePayId:${verifyResult.prePayId}")
        // Prevents a second payment activity from being started from inside an existing one. The
        // same guard exists for the QR scan activity.
        if (context is ElectroPaymentActivity) return
        context.startActivity(
            ElectroPaymentActivity.newIntent(
                context,
                null,
                null,
                verifyResult
            )
        )
    }

    fun goToQRErrorPage(context: Context, errorMessage: String?) {
        context.startActivity(
            ElectroQRErrorActivity.newIntent(context, errorMessage)
        )
    }

    fun goToQrScanPage(context: Context, isNeedGoToElectroHomeWhenFinish: Boolean = false) {
        if (context is ElectroQrScanActivity) return
        context.startActivity(
            ElectroQrScanActivity.newIntent(context, isNeedGoToElectroHomeWhenFinish)
        )
    }

    fun goToQrScanPageFromWidget(context: Context) {
        // This is null when there is no controller or no current destination. That counts as not
        // being home, so goToMainPage is called first.
        val currentPage = navController?.currentDestination?.route

        if (currentPage != KEY_PAGE_ELECTRO_HOME) {
            goToMainPage(context, ScreenParam.Home())
        }
        goToQrScanPage(context)
    }

    fun goToStationDetailPage(context: Context, stationId: String, isFromDeepLink: Boolean = false) {
        // Only deep links return to home first, so the station detail opens over the home screen.
        // goToStationDetailPageWithHome always does this.
        if (isFromDeepLink) goToMainPage(context, ScreenParam.Home())
        ElectroContext.delegate.navigateToCompositePoiDetail(
            context,
            stationId,
            isFromDeepLink
        )
    }

    fun goToStationDetailPageWithHome(context: Context, stationId: String, isFromDeepLink: Boolean = false) {
        goToMainPage(context, ScreenParam.Home())
        ElectroContext.delegate.navigateToCompositePoiDetail(
            context,
            stationId,
            isFromDeepLink
        )
    }

    fun showBriteRioPage(context: Context) {
        ElectroContext.coroutineScope.launch {
            // A successful, non-empty result opens the manage page. An empty result or an error
            // opens the main pass page. For example, one existing item leads to
            // BriteRioManageActivity.
            when (val result = getBriteRioUseCase()) {
                is Result2.Success -> {
                    when (result.result.isNotEmpty()) {
                        true -> goToBriteRioManagePage(context)
                        else -> goToBriteRioMainPage(context)
                    }
                }

                is Result2.Error -> {
                    goToBriteRioMainPage(context)
                }

            }
        }
    }

    fun startElectroPage(context: Context, pickId: String? = null, isFromDeepLink: Boolean = false) {
        ElectroLogger.w("startElectroPage pickId:$pickId")
        // A pick id skips the network check and home navigation entirely and goes straight to the
        // booking screen.
        if (pickId != null) {
            ElectroContext.delegate.navigateToCompositeBookingScreen(context, pickId)
            return
        }
        ElectroContext.coroutineScope.launch {

            // goToMainPage already moves its graph navigation to the main dispatcher. Only the
            // toast needs an explicit switch, because Toast must be shown on the main thread.
            if (DeviceUtils.isNetworkConnected(context)) {
                goToMainPage(context)
                return@launch
            } else {
                withContext(Dispatchers.Main.immediate) {
                    Toast.makeText(
                        context,
                        context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
