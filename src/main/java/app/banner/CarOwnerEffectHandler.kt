/*
 * Turns each HomeViewModel.ScreenEvent into a one-time UI action: scrolling the home list or the
 * car-info banner pager, opening other screens through ScreenNavigator or VerticalPluginHub,
 * showing a dialog or toast, or passing a selected car to DriveInfoViewModel. Home state, the
 * alert flag and the scroll states are read from Compose State objects when each event is handled,
 * so each branch uses the latest values rather than ones captured earlier. Scroll branches suspend
 * until their scroll finishes.
 */
package app.banner

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.analytics4.UsageEventSender
import app.torravan.VerticalPluginHub
import app.carinsurance.ScreenState
import androidx.compose.runtime.State
import app.navigation.ScreenNavigator
import app.toast.DialogUtil
import app.toast.showToast
import carowner.ui.CarOwnerMultiPickDialogScreen
import driveinfo.ui.DriveInfoViewModel

suspend fun carOwnerEffectHandler(
    event: HomeViewModel.ScreenEvent,
    homeState: State<HomeViewModel.HomeState.Success>,
    hasAlert: State<Boolean>,
    aroundInfo: State<CarOwnerScreenState>,
    context: Context,
    usageEventSender: UsageEventSender,
    screenNavigator: ScreenNavigator,
    driveInfoViewModel: DriveInfoViewModel,
    homeViewModel: HomeViewModel,
) {
    when (event) {
        is HomeViewModel.ScreenEvent.ScrollToType -> {
            // findIndex also takes the alert flag, so the row it returns for a given type can
            // depend on whether the alert is shown.
            val index = homeState.value.findIndex(event.type, hasAlert.value)
            // isAnim picks a smooth scroll, which suspends until the animation ends, over an
            // immediate jump to the item.
            if (event.isAnim) {
                aroundInfo.value.screenListState.animateScrollToItem(index)
            } else {
                aroundInfo.value.screenListState.scrollToItem(index)
            }
        }

        is HomeViewModel.ScreenEvent.ScrollCarInfoBannerToType -> {
            val banner = homeState.value.carInfoBanner
            // Only a DefaultState banner can look up a page index; any other state returns from
            // the whole handler without scrolling.
            if (banner !is ScreenState.DefaultState) return
            val index = banner.findIndex(event.type)
            if (event.isAnim) {
                aroundInfo.value.carInfoBannerListState.animateScrollToPage(index)
            } else {
                aroundInfo.value.carInfoBannerListState.scrollToPage(index)
            }
        }

        is HomeViewModel.ScreenEvent.ShowInUseScreen -> {
            val verticalCode = event.verticalCode
            val viewType = viewtype.ViewType.BookingViewType(event.callId, event.url, event.verticalCode)
            // The pick token goes into the extras bundle under the key pickToken, while callId,
            // url and verticalCode go into the BookingViewType.
            val bundle = Bundle().apply { putString("pickToken", event.pickToken) }
            VerticalPluginHub.moveVerticalMain(
                context,
                verticalCode,
                viewType,
                bundle
            )
        }

        is HomeViewModel.ScreenEvent.ShowMultiPickSelector -> {
            (context as? Activity)?.let { activity ->
                // Show the multi-pick selector inside a confirm dialog
                with(DialogUtil) {
                    // The dialog appears only when context is an Activity; otherwise nothing is
                    // shown. Choosing an item goes back through homeViewModel.showInUseScreen
                    // instead of navigating here, and the click is logged with the item's product
                    // code.
                    activity.showConfirmDialog(content = {
                        CarOwnerMultiPickDialogScreen(
                            items = event.inUseItems,
                            onClickItem = { selectedItem ->
                                homeViewModel.showInUseScreen(
                                    verticalCode = selectedItem.productCode,
                                    idx = selectedItem.id,
                                    callId = selectedItem.token,
                                    url = selectedItem.url,
                                )
                                usageEventSender.sendEvent(
                                    UsageEventSender.ActionType.CLICK_IN_USE_ITEM,
                                    mapOf("booking_vertical" to selectedItem.productCode),
                                )
                            },
                        )
                    })
                }
            }
            // This page view is sent even when context was not an Activity and no dialog appeared.
            usageEventSender.sendPageView(UsageEventSender.PageType.IN_USE)
        }

        is HomeViewModel.ScreenEvent.ShowWebScreen -> {
            // Opens event.url in the full browser web view mode.
            screenNavigator.moveNaviWebViewScreen(context, app.webview.WebViewMode.BROWSER_FULL, null, event.url, 1)
        }

        is HomeViewModel.ScreenEvent.NavigateVerticalScreen -> {
            val type = event.verticalCode
            // Vertical screens opened from this event always start at the CATALOG entry.
            screenNavigator.moveVerticalScreen(context, type, "CATALOG")
        }

        is HomeViewModel.ScreenEvent.ShowCarAddScreen -> {
            screenNavigator.moveCarAddScreen(context, event.regType)
        }

        is HomeViewModel.ScreenEvent.ShowCarManageScreen -> {
            screenNavigator.moveCarManagementScreen(context)
        }

        is HomeViewModel.ScreenEvent.ShowRecallScreen -> {
            screenNavigator.moveRecallScreen(context)
        }

        is HomeViewModel.ScreenEvent.UpdateSelectCarInfo -> {
            // Selecting a car only rechecks drive info for it; no screen change happens here.
            driveInfoViewModel.checkDriveInfo(event.selectedCarInfo)
        }

        is HomeViewModel.ScreenEvent.ShowRegistTeslaVirtualKey -> {
            screenNavigator.moveRegistTeslaVirtualKey(context)
        }

        is HomeViewModel.ScreenEvent.ShowToast -> {
            showToast(context, event.res)
        }
    }
}
