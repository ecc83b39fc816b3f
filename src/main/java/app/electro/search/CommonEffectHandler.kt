/*
 * Maps each UiEffect to one action on ElectroMainFragment, such as a toast, a dialog, opening a
 * screen, moving the map focus or navigating through ElectroNavigator, and passes each effect's
 * fields straight through.
 */
package app.electro.search

import app.checkpoint.UiEffect
import app.electro.nav.ElectroNavigator
import app.toast.showToast

suspend fun ElectroMainFragment.handleCommonEffect(effect: UiEffect) {
            // The effect type alone picks the screen: Loading opens the event banner, Reload the
            // bookmarks, Dismiss the subsidy check, Retry the recent destinations and NavigateBack
            // car registration.
            when (effect) {
                is UiEffect.ShowToast -> activity?.let { showToast(it, effect.msg) }
                is UiEffect.AdClick -> openAdClick(effect.url)
                is UiEffect.ShowApiError -> showErrorDialog(effect.title, effect.message, effect.isNeedFinish)
                is UiEffect.ShowFilterDialog -> showCarFilter(effect.selectedCar, effect.searchFilter)
                is UiEffect.ShowCouponList -> openCouponSettings(effect.coupons)
                is UiEffect.Loading -> openEventBanner()
                is UiEffect.Reload -> openBookmarks()
                is UiEffect.Dismiss -> openCheckCarSubsidy()
                is UiEffect.Retry -> openRecentDestinations()
                is UiEffect.ClickBannerView -> {
                    // The bottom sheet is expanded before the view model hears of the banner
                    // click, so the sheet opens whether isExpanded is true or false.
                    electroMainBottomSheetHandler.setBottomSheetExpanded()
                    viewModel.clickBannerView(effect.isExpanded)
                }
                is UiEffect.MoveToStationDetail -> openStationDetail(effect.stationId)
                is UiEffect.MoveToRouteScreen -> startRouteActivity(effect.katec, effect.name, effect.address)
                is UiEffect.FocusStation -> moveToLocation(effect.searchResultIndex, effect.pos, effect.needToScroll)
                is UiEffect.FocusSearchLocation -> focusSearchLocation(effect.pos)
                is UiEffect.NavigateBack -> openRegisterCar()
                is UiEffect.VerifyResultReceived -> ElectroNavigator.goToPaymentPage(requireContext(), effect.verifyResult)
                is UiEffect.ShowFrontPopup -> {
                    showPopup(effect.contents, effect.clickNoMore, effect.clickClose,effect.clickItem, effect.backPressed)
                }

                is UiEffect.ShowError -> {
                    // requireContext() throws if the fragment is no longer attached when this
                    // effect arrives, and the same holds for VerifyResultReceived.
                    ElectroNavigator.goToQRErrorPage(requireContext(), effect.errorMessage)
                }

                is UiEffect.Refresh -> ElectroNavigator.showBriteRioPage(requireActivity())
                is UiEffect.Finish -> {
                    finish()
                }
            }
        }
