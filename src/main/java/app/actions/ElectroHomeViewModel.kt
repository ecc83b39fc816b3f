package app.actions

import app.checkpoint.PageType
import app.checkpoint.SearchDestination
import app.checkpoint.UiEffect
import app.electro.search.HomeAnalyticsTracker
import kotlinx.coroutines.launch

/**
 * 홈 화면 ViewModel.
 */
class ElectroHomeViewModel {

    /**
     * 홈 등록 페이지 클릭
     * (Show home register page)
     */
    fun clickRegisterHome() {
        // Navigation is launched while the analytics call below runs at once, so the click is
        // logged even before the screen changes.
        scope.launch {
            screenTypeSetter(SearchDestination.BridgeDestination(PageType.REGISTER_HOME))
        }
        // 🔟 clickRegisterHome
        HomeAnalyticsTracker.sendClickRegisterHome()
    }

    /**
     * 홈 등록 정보를 클릭할 때마다 호출
     *
     * @param index 클릭한 인덱스
     */
    fun onBookmarkFooterClick(index: Int) {
        scope.launch {
            actionEvent.emit(UiEffect.MoveToStationDetail(index))
        }
    }

    /**
     * 상단 레이블을 클릭했을 때
     */
    fun onAppPickLebelClick() {
        scope.launch {
            actionEvent.emit(UiEffect.LabelClick)
        }
    }

    /**
     * 등록하기 버튼을 클릭했을 때 호출됩니다. 클릭한 페이지(집 또는 회사) 값을 받습니다.
     *
     * @param type 클릭한 페이지 타입 (PageType.REGISTER_HOME 또는 회사)
     */
    fun onRegisterTypeClick(type: PageType) {
        scope.launch {
            screenTypeSetter(SearchDestination.BridgeDestination(type))// 등록버튼 클릭한 페이지로 화면 이동.
        }

        // Any type other than REGISTER_HOME, not only the work page, is logged as a work
        // registration click.
        if( type == PageType.REGISTER_HOME ){
            // 🔟 clickRegisterHome
            HomeAnalyticsTracker.sendClickRegisterHome()
        } else {
            // 🔟 clickRegisterWork
            HomeAnalyticsTracker.sendClickRegisterWork()
        }
    }

    /**
     * 홈 등록한 정보 레이아웃 관련한 이벤트를 돌리는데 사용.
     */
    val onFunMoveToStationDetail: (Int) -> Unit = { index ->
        scope.launch {
            actionEvent.emit(UiEffect.MoveToStationDetail(index))
        }
    }

    fun onFunRefresh() {
        scope.launch {
            actionEvent.emit(UiEffect.Refresh)
        }
    }

    /**
     * 등록된 정보를 클릭하면 상세 화면 이동 이벤트를 보낸다.
     */
    val onRegisteredInfoClick: (Int) -> Unit = { index ->
        scope.launch {
            // Sends the same effect as onBookmarkFooterClick, passing the index through unchanged.
            actionEvent.emit(UiEffect.MoveToStationDetail(index))
        }
    }

    /**
     * 배너 클릭 이벤트를 처리합니다.
     * @param title 배너의 제목
     * @param url 클릭된 배너의 URL 주소
     */
    fun onBannerClick(title: String, url: String) {
        // 배너 클릭 페이지 이동
        scope.launch {
            actionEvent.emit(UiEffect.AdClick(url))
        }

        // This runs on the caller right away and does not wait for the launched emit, so the
        // banner log can come before the ad click is delivered.
        HomeAnalyticsTracker.sendClickEventBanner(title)
    }
}
