package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.lifecycle.viewModelScope
import app.tracking.screen.AnalyticsTracker
import bookmark.BookmarkStation
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import common.CompositePoiCouponBannerState
import ui.state2.CompositePoiSellingButtonInfo
import composite.CompositeFacade
import electro.CompositePoiBrataVio
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import parking.CompositePoiParkingInfo
import product.CompositePoiProductListState
import app.navigation2.NaviVerticalStringIds
import summary.CompositePoiSummary
import tab.CompositePoiTabList
import valet.CompositePoiValetInfo

class PoiDetailViewModel(
    private val analytics: AnalyticsTracker,
) : CompositeBaseViewModel() {
    /**
     * Starts as LoadingState, so every update in this class leaves the state alone until a
     * ContentState has been set.
     */
    private val _uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.LoadingState())

    // Sends the delete event, marks the electro info as deleting, deletes the station,
    // then stores the result in the content state and shows the matching toast.
    fun deleteElectroBookmark(bookmarkStation: BookmarkStation) {
        // Runs in viewModelScope, so clearing the ViewModel cancels the whole sequence, including
        // a delete call that is still suspended.
        viewModelScope.launch {
            // The event is sent before any state change or network call, so it is logged even when
            // the delete later fails. The id and name become empty strings when the state is not
            // ContentState or the summary is null.
            analytics.sendEventMeta(
                AnalyticsTracker.Event.PoiDetail.ElectroBookmarkDelete,
                mapOf(
                    "id" to currentContent()?.poiSummary?.cid.orEmpty(),
                    "name" to currentContent()?.poiSummary?.name.orEmpty(),
                ),
            )

            // update retries this lambda if another writer changes the state at the same time, so
            // it must stay free of side effects. Any state other than ContentState is returned
            // unchanged.
            _uiState.update { current ->
                val content = current as? PoiDetailState.ContentState ?: return@update current
                // Only the section whose type matches targetClass gets the new status.
                val targetClass: KClass<*> = CompositePoiBrataVio::class
                when (targetClass) {
                    CompositePoiSummary::class -> content.copy(
                        poiSummary = (content.poiSummary as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiSummary,
                    )
                    CompositePoiTabList::class -> content.copy(
                        tabList = (content.tabList as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiTabList,
                    )
                    CompositePoiProductListState::class -> content.copy(
                        products = (content.products as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiProductListState,
                    )
                    CompositePoiParkingInfo::class -> if (content.parkingInfo != null) {
                        content.copy(
                            parkingInfo = (content.parkingInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiParkingInfo,
                        )
                    } else {
                        content
                    }
                    CompositePoiValetInfo::class -> if (content.valetInfo != null) {
                        content.copy(
                            valetInfo = (content.valetInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiValetInfo,
                        )
                    } else {
                        content
                    }
                    // With no electro info loaded, the content is returned as is and no Deleting
                    // status appears, but the delete below still runs.
                    CompositePoiBrataVio::class -> if (content.brataVio != null) {
                        content.copy(
                            brataVio = (content.brataVio as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleting),
                        )
                    } else {
                        content
                    }
                    CompositePoiSellingButtonInfo::class -> content.copy(
                        sellingButtonInfo = (content.sellingButtonInfo as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiSellingButtonInfo,
                    )
                    CompositePoiCouponBannerState::class -> content.copy(
                        couponBannerInfo = (content.couponBannerInfo as CompositePoiBrataVio)
                            .copy(status = CompositePoiBrataVio.Status.Deleting) as CompositePoiCouponBannerState,
                    )
                    else -> throw Exception("not handled class type")
                }
            }

            // Called only after Deleting has been written, so the UI can show the in-progress
            // state while this call suspends.
            val result = CompositeFacade.delegate.deleteBookmarkStation(
                bookmarkStation.stationId,
                bookmarkStation.category,
            )

            // The state is read again inside update instead of reusing the earlier content,
            // because it may have been replaced while the delete was suspended.
            if (result.isSuccess) {
                _uiState.update { current ->
                    val content = current as? PoiDetailState.ContentState ?: return@update current
                    // Only the section whose type matches targetClass gets the new status.
                    val targetClass: KClass<*> = CompositePoiBrataVio::class
                    when (targetClass) {
                        CompositePoiSummary::class -> content.copy(
                            poiSummary = (content.poiSummary as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiSummary,
                        )
                        CompositePoiTabList::class -> content.copy(
                            tabList = (content.tabList as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiTabList,
                        )
                        CompositePoiProductListState::class -> content.copy(
                            products = (content.products as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiProductListState,
                        )
                        CompositePoiParkingInfo::class -> if (content.parkingInfo != null) {
                            content.copy(
                                parkingInfo = (content.parkingInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiParkingInfo,
                            )
                        } else {
                            content
                        }
                        CompositePoiValetInfo::class -> if (content.valetInfo != null) {
                            content.copy(
                                valetInfo = (content.valetInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiValetInfo,
                            )
                        } else {
                            content
                        }
                        // Same null rule as the Deleting step: missing electro info means the
                        // Deleted status is never recorded, even though the delete succeeded.
                        CompositePoiBrataVio::class -> if (content.brataVio != null) {
                            content.copy(
                                brataVio = (content.brataVio as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.Deleted),
                            )
                        } else {
                            content
                        }
                        CompositePoiSellingButtonInfo::class -> content.copy(
                            sellingButtonInfo = (content.sellingButtonInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiSellingButtonInfo,
                        )
                        CompositePoiCouponBannerState::class -> content.copy(
                            couponBannerInfo = (content.couponBannerInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.Deleted) as CompositePoiCouponBannerState,
                        )
                        else -> throw Exception("not handled class type")
                    }
                }
                // The toast is shown whether or not the state held content, so the user always
                // gets feedback on success.
                showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_delete_toast)
            }

            // This is a separate check from isSuccess rather than an else branch; failure handling
            // depends only on an exception being present.
            if (result.exceptionOrNull() != null) {
                _uiState.update { current ->
                    val content = current as? PoiDetailState.ContentState ?: return@update current
                    // Only the section whose type matches targetClass gets the new status.
                    val targetClass: KClass<*> = CompositePoiBrataVio::class
                    when (targetClass) {
                        CompositePoiSummary::class -> content.copy(
                            poiSummary = (content.poiSummary as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiSummary,
                        )
                        CompositePoiTabList::class -> content.copy(
                            tabList = (content.tabList as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiTabList,
                        )
                        CompositePoiProductListState::class -> content.copy(
                            products = (content.products as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiProductListState,
                        )
                        CompositePoiParkingInfo::class -> if (content.parkingInfo != null) {
                            content.copy(
                                parkingInfo = (content.parkingInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiParkingInfo,
                            )
                        } else {
                            content
                        }
                        CompositePoiValetInfo::class -> if (content.valetInfo != null) {
                            content.copy(
                                valetInfo = (content.valetInfo as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiValetInfo,
                            )
                        } else {
                            content
                        }
                        // DeleteFailed keeps the bookmarkStation that was passed in, so the failed
                        // station stays attached to the electro info status.
                        CompositePoiBrataVio::class -> if (content.brataVio != null) {
                            content.copy(
                                brataVio = (content.brataVio as CompositePoiBrataVio)
                                    .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)),
                            )
                        } else {
                            content
                        }
                        CompositePoiSellingButtonInfo::class -> content.copy(
                            sellingButtonInfo = (content.sellingButtonInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiSellingButtonInfo,
                        )
                        CompositePoiCouponBannerState::class -> content.copy(
                            couponBannerInfo = (content.couponBannerInfo as CompositePoiBrataVio)
                                .copy(status = CompositePoiBrataVio.Status.DeleteFailed(bookmarkStation)) as CompositePoiCouponBannerState,
                        )
                        else -> throw Exception("not handled class type")
                    }
                }
                // As with the success toast, this is shown even when the state was not
                // ContentState and nothing was marked as failed.
                showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_delete_fail_toast)
            }
        }
    }
}
