/*
 * Sends fixed analytics page-view and click events for the charging home, search, station-list and
 * bookmark-edit screens through one Analytics tracker. Many methods send a fixed category and
 * label. The rest pick a label from the last screen state given to syncState, reading the charge
 * group, search page type or screen type from it. Those state-based methods send nothing before
 * the first syncState or after clearState, so callers must sync the state before firing them.
 * Because this is a singleton object, every caller shares one stored state, and each syncState
 * call replaces it.
 */
package app.electro.search

import app.analytics.Analytics
import app.charging.ChargeGroup
import app.checkpoint.PageType
import app.checkpoint.ScreenState
import app.checkpoint.SearchDestination
import app.electro.model.SearchFilter
import app.electro.model.Station
import app.electro.model.getSelectedItem
import app.electro.model.getSelectedItems
import app.electro3.ElectroContext
import org.koin.core.component.KoinComponent

object HomeAnalyticsTracker : KoinComponent {
    /**
     * Fetched once, when the object is first accessed, so ElectroContext.delegate must be set up
     * by then. Every event in this object goes through this one instance.
     */
    private val tracker: Analytics = ElectroContext.delegate.getElectroTracker()

    /**
     * Holds the state from the last syncState call. The group comes from invoking home, the search
     * page type from invoking common, and the screen type from invoking the state itself. Null
     * makes every state-based method return without sending.
     */
    private var currentState: ScreenState.Success? = null

    /**
     * After this, state-based events are dropped until the next syncState.
     */
    fun clearState() {
        currentState = null
    }

    /**
     * Returns without sending if either the group or the search page type is missing. Only
     * REGISTER_HOME together with group A or group B gets a 집 label. Anything else falls to the 회사
     * label: for example, group B on any other page type, or any group other than A or B on
     * REGISTER_HOME.
     */
    fun sendBridgePageView() {
        val group = currentState?.home?.invoke()?.group ?: return
        val searchPageType = currentState?.common?.invoke()?.searchPageType ?: return
        when {
            group == ChargeGroup.A && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_페이지_전기차미등록유저"
                )
            }

            group == ChargeGroup.B && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_페이지_전기차유저"
                )
            }

            else -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_회사_충전기_등록_페이지"
                )
            }
        }
    }

    /**
     * Picks its label the same way as sendBridgePageView, but for the search action. Like that
     * method, it reports through trackPageView even though it is a click.
     */
    fun sendClickBridgeSearch() {
        val group = currentState?.home?.invoke()?.group ?: return
        val searchPageType = currentState?.common?.invoke()?.searchPageType ?: return
        when {
            group == ChargeGroup.A && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_충전소검색_전기차미등록유저"
                )
            }

            group == ChargeGroup.B && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_충전소검색_전기차유저"
                )
            }

            else -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_회사_충전기_등록_충전소검색"
                )
            }
        }
    }

    /**
     * Ignores the synced state and always sends the 미등록유저 label.
     */
    fun sendClickCheckCarSubsidy() {
        tracker.trackClickEvent(
            "전기차충전_홈", "전기차충전_홈_전기차보조금_선택_전기차미등록유저", ""
        )
    }

    /**
     * The title is added after a fixed prefix and sent as eventMeta, whereas the filter events
     * send their value as props.
     */
    fun sendClickEventBanner(title: String) {
        // For example, the title "Summer" is sent as the meta value "전기차충전홈_Summer" under the key
        // "key".
        tracker.trackClickEvent(
            "전기차충전_홈", "전기차충전_홈_이벤트배너", "", eventMeta = mapOf("key" to "전기차충전홈_$title")
        )
    }

    fun sendClickFabAd() {
        // Three-way split: group A gets the 미등록유저 label, and any other non-null group gets the
        // 전기차유저 label. A null group, meaning no synced state or no home data, sends nothing.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_플로팅배너_선택_전기차미등록유저", ""
                )
            }

            else -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_플로팅배너_선택_전기차유저", ""
                )
            }
        }
    }

    fun sendClickFabGps() {
        // Same three-way split on the group as sendClickFabAd.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_현위치_선택_전기차미등록유저", ""
                )
            }

            else -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_현위치_선택_전기차유저", ""
                )
            }
        }
    }

    fun sendClickCoupon() {
        // Same three-way split on the group as sendClickFabAd.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_내쿠폰_선택_전기차미등록유저", ""
                )
            }

            else -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_내쿠폰_선택_전기차유저", ""
                )
            }
        }
    }

    /**
     * This and the next three bookmark-edit clicks ignore the synced state and send under the
     * 즐겨찾기편집 category.
     */
    fun sendClickBookmarkEdit() {
        tracker.trackClickEvent("전기차충전_즐겨찾기편집", "전기차충전_즐겨찾기편집_즐겨찾기", "")
    }

    fun sendClickBookmarkEditDel() {
        tracker.trackClickEvent("전기차충전_즐겨찾기편집", "전기차충전_즐겨찾기편집_삭제", "")
    }

    fun sendClickRecentDestinationEdit() {
        tracker.trackClickEvent("전기차충전_즐겨찾기편집", "전기차충전_즐겨찾기편집_최근조회", "")
    }

    fun sendClickRecentDestinationEditDel() {
        tracker.trackClickEvent("전기차충전_즐겨찾기편집", "전기차충전_즐겨찾기편집_최근조회_삭제", "")
    }

    /**
     * Sends without reading the synced state.
     */
    fun sendClickRegisterCar() {
        tracker.trackClickEvent(
            "전기차충전_홈", "전기차충전_홈_차량등록유도_선택_전기차미등록유저", ""
        )
    }

    fun sendClickRegisterHome() {
        // Same three-way split on the group as sendClickFabAd.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_전기차미등록유저", ""
                )
            }

            else -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_전기차유저", ""
                )
            }
        }
    }

    fun sendClickRegisterWork() {
        tracker.trackClickEvent(
            "전기차충전_홈", "전기차충전_홈_집_충전기_등록_전기차유저", ""
        )
    }

    /**
     * Sends without reading the synced state.
     */
    fun sendClickSearchArrive() {
        tracker.trackClickEvent(
            "전기차충전_검색창", "전기차충전_검색창_도착", ""
        )
    }

    fun sendClickSearchBar() {
        // Same three-way split on the group as sendClickFabAd.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_충전소검색_전기차미등록유저", ""
                )
            }

            else -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_충전소검색_전기차유저", ""
                )
            }
        }
    }

    /**
     * Label choice follows sendBridgePageView. Only REGISTER_HOME with group A or B leads to a 집
     * label.
     */
    fun sendClickSearchFind() {
        val group = currentState?.home?.invoke()?.group ?: return
        val searchPageType = currentState?.common?.invoke()?.searchPageType ?: return
        when {
            group == ChargeGroup.A && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_충전소검색창_찾기_전기차미등록유저"
                )
            }

            group == ChargeGroup.B && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_충전소검색창_찾기_전기차유저"
                )
            }

            else -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_회사_충전기_충전소검색_찾기"
                )
            }
        }
    }

    /**
     * 최근 검색화면에서 도착 클릭
     */
    fun sendClickSearchHistoryArrive() {
        tracker.trackClickEvent(
            "전기차충전_검색창", "전기차충전_검색창_최근검색어도착", ""
        )
    }

    /**
     * 최근 검색화면에서 편집 버튼 클릭
     */
    fun sendClickSearchHistoryEdit() {
        tracker.trackClickEvent(
            "전기차충전_검색창", "전기차충전_검색창_편집", ""
        )
    }

    /**
     * 최근 검색화면에서 선택삭제 버튼 클릭
     */
    fun sendClickSearchHistoryRemove() {
        tracker.trackClickEvent(
            "전기차충전_검색창", "전기차충전_검색창_선택삭제", ""
        )
    }

    /**
     * 최근 검색화면에서 전체삭제 버튼 클릭
     */
    fun sendClickSearchHistoryRemoveAll() {
        tracker.trackClickEvent(
            "전기차충전_검색창", "전기차충전_검색창_전체삭제", ""
        )
    }

    /**
     * Label choice follows sendBridgePageView. It sends nothing unless both the group and the page
     * type are present.
     */
    fun sendClickSearchRegister() {
        val group = currentState?.home?.invoke()?.group ?: return
        val searchPageType = currentState?.common?.invoke()?.searchPageType ?: return
        when {
            group == ChargeGroup.A && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_충전소목록_전기차미등록유저"
                )
            }

            group == ChargeGroup.B && searchPageType == PageType.REGISTER_HOME -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_집_충전기_등록_충전소목록_전기차유저"
                )
            }

            else -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_회사_충전기_등록_충전소목록"
                )
            }
        }
    }

    fun sendClickSearchResultBookmark(isRegistering: Boolean) {
        // true sends the 등록 label and false sends the 해지 label. No synced state is needed.
        when (isRegistering) {
            false -> {
                tracker.trackClickEvent(
                    "전기차충전_충전소목록", "전기차충전_충전소목록_즐겨찾기_해지", ""
                )
            }
            true -> {
                tracker.trackClickEvent(
                    "전기차충전_충전소목록", "전기차충전_충전소목록_즐겨찾기_등록", ""
                )
            }
        }
    }

    fun sendClickSearchResultNavigateDrive() {
        tracker.trackClickEvent(
            "전기차충전_충전소목록", "전기차충전_충전소목록_내비길안내", ""
        )
    }

    fun sendClickWhyKakaoT() {
        // Same three-way split on the group as sendClickFabAd.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_가치제언_선택_전기차미등록유저", ""
                )
            }

            else -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_홈_가치제언_선택_전기차유저", ""
                )
            }
        }
    }

    /**
     * Takes the group as an argument, so it can send before any syncState. It sends the same two
     * labels as sendMainPageView.
     */
    fun sendMainPageHomeView(group: ChargeGroup) {
        when (group) {
            ChargeGroup.A -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_페이지_전기차미등록유저"
                )
            }

            else -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_페이지_전기차유저"
                )
            }
        }
    }

    fun sendMainPageView() {
        // This is the state-based version of sendMainPageHomeView. Unlike that method, it sends
        // nothing when no group is synced.
        when (currentState?.home?.invoke()?.group) {
            null -> Unit

            ChargeGroup.A -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_페이지_전기차미등록유저"
                )
            }

            else -> {
                tracker.trackPageView(
                    "전기차충전_홈", "전기차충전_홈_페이지_전기차유저"
                )
            }
        }
    }

    /**
     * This and the page views below it through sendSearchResultPageView ignore the synced state
     * and send fixed labels.
     */
    fun sendBookmarkEditPageView() {
        tracker.trackPageView("전기차충전_즐겨찾기편집", "전기차충전_즐겨찾기편집_페이지")
    }

    fun sendRecentDestinationEditPageView() {
        tracker.trackPageView(
            "전기차충전_즐겨찾기편집", "전기차충전_즐겨찾기편집_최근조회_페이지"
        )
    }

    fun sendSearchEmptyPageView() {
        tracker.trackPageView("전기차충전_검색창", "전기차충전_검색창_결과없음")
    }

    fun sendSearchHistoryEditPageView() {
        tracker.trackPageView("전기차충전_검색창","전기차충전_검색창_편집페이지")
    }

    fun sendSearchPageView() {
        tracker.trackPageView("전기차충전_홈", "전기차충전_검색창_페이지")
    }

    fun sendSearchResultEmptyPageView() {
        tracker.trackPageView(
            "전기차충전_충전소목록", "전기차충전_충전소목록_주변충전소없음"
        )
    }

    fun sendSearchResultPageView() {
        tracker.trackPageView(
            "전기차충전_충전소목록", "전기차충전_충전소목록_페이지"
        )
    }

    fun sendClickFilter() {
        // The group is required even for the DismissDestination case, where it does not affect the
        // label.
        val group = currentState?.home?.invoke()?.group ?: return
        // ClearDestination sends a home filter label split by group. DismissDestination sends one
        // 충전소목록 label. Any other screen type, including null, sends nothing.
        when (currentState?.invoke()?.screenType) {
            SearchDestination.ClearDestination -> {
                if (group == ChargeGroup.A) {
                    tracker.trackClickEvent(
                        "전기차충전_홈", "전기차충전_홈_필터선택_전기차미등록유저", ""
                    )
                } else {
                    tracker.trackClickEvent(
                        "전기차충전_홈", "전기차충전_홈_필터선택_전기차유저", ""
                    )
                }
            }

            SearchDestination.DismissDestination -> {
                tracker.trackClickEvent(
                    "전기차충전_홈", "전기차충전_충전소목록_필터선택", ""
                )
            }

            else -> Unit
        }
    }

    fun sendClickFilterState(state: SearchFilter) {
        // Without a screen type, no filter events are sent at all.
        val screenType = currentState?.invoke()?.screenType ?: return
        // Only ClearDestination counts as home. Any other screen type gets the 충전소목록 labels, but
        // every event still uses the 홈 category.
        val isHome = screenType == SearchDestination.ClearDestination

        // Single-choice filters send only when getSelectedItem finds an item with a display name.
        // A call can therefore send two to five events, in the order 개방여부, 결제방법, 커넥터, 반경, 운영기관.
        state.public.items.getSelectedItem()?.displayName?.let { displayName ->
            tracker.trackClickEvent(
                "전기차충전_홈",
                if (isHome) "전기차충전_홈_필터선택_개방여부" else "전기차충전_충전소목록_필터선택_개방여부",
                "",
                props = mapOf("key" to displayName)
            )
        }

        // Same rule as 개방여부: the event is skipped when no payment item is selected.
        state.naviPay.items.getSelectedItem()?.displayName?.let { displayName ->
            tracker.trackClickEvent(
                "전기차충전_홈",
                if (isHome) "전기차충전_홈_필터선택_결제방법" else "전기차충전_충전소목록_필터선택_결제방법",
                "",
                props = mapOf("key" to displayName)
            )
        }

        // Multi-choice filters send even when nothing is selected. The fold puts a comma before
        // each name, so selections "AC" and "DC" give ",AC,DC". With no selection, the initial
        // value is sent unchanged.
        tracker.trackClickEvent(
            "전기차충전_홈",
            if (isHome) "전기차충전_홈_필터선택_커넥터" else "전기차충전_충전소목록_필터선택_커넥터",
            "",
            props = mapOf("key" to state.chargerTypes.items.getSelectedItems().fold("") { acc, item -> "$acc,${item.displayName}" })
        )

        // Skipped when no radius item is selected, like the other single-choice filters.
        state.distance.items.getSelectedItem()?.displayName?.let { displayName ->
            tracker.trackClickEvent(
                "전기차충전_홈",
                if (isHome) "전기차충전_홈_필터선택_반경" else "전기차충전_충전소목록_필터선택_반경",
                "",
                props = mapOf("key" to displayName)
            )
        }

        // Joined with the same leading-comma fold as the connector value.
        tracker.trackClickEvent(
            "전기차충전_홈",
            if (isHome) "전기차충전_홈_필터선택_운영기관" else "전기차충전_충전소목록_필터선택_운영기관",
            "",
            props = mapOf("key" to state.business.items.getSelectedItems().fold("") { acc, item -> "$acc,${item.displayName}" })
        )
    }

    fun sendClickMapMarker(station: Station) {
        // Both the group and the screen type must be present. The screen type's value is not used
        // beyond this check.
        val group = currentState?.home?.invoke()?.group ?: return
        if (currentState?.invoke()?.screenType == null) return

        val params = mapOf(
            "id" to station.id, "name" to station.name, "category" to (if (station.isLiveStation) "live" else ""), "type" to when {
                // The first match wins, in this order. For example, a pinTag containing both 공영주차장
                // and 무료주차 gives 공영주차장. A null pinTag fails every == true check and gives 태그없음.
                station.pinTag?.contains("주차 무료") == true -> "주차 무료"
                station.pinTag?.contains("공영주차장") == true -> "공영주차장"
                station.pinTag?.contains("무료회차") == true -> "무료회차"
                station.pinTag?.contains("무료주차") == true -> "무료주차"
                else -> "태그없음"
            }
        )

        // The same params map is sent as eventMeta in both branches; only the label depends on
        // whether the group is A.
        if (group == ChargeGroup.A) {
            tracker.trackClickEvent(
                "전기차충전_홈", "전기차충전_홈_선택지도핀_전기차미등록유저", "", eventMeta = params
            )
        } else {
            tracker.trackClickEvent(
                "전기차충전_홈", "전기차충전_홈_선택지도핀_전기차유저", "", eventMeta = params
            )
        }
    }

    fun sendClickQrButton() {
        val group = currentState?.home?.invoke()?.group ?: return
        // Like sendClickFilter, ClearDestination splits the label by group. DismissDestination
        // uses the 충전소목록 category instead of 홈. Any other screen type sends nothing.
        when (currentState?.invoke()?.screenType) {
            SearchDestination.ClearDestination -> {
                if (group == ChargeGroup.A) {
                    tracker.trackClickEvent(
                        "전기차충전_홈", "전기차충전_홈_QR결제_플로팅_클릭_전기차미등록유저", ""
                    )
                } else {
                    tracker.trackClickEvent(
                        "전기차충전_홈", "전기차충전_홈_QR결제_플로팅_클릭_전기차유저", ""
                    )
                }
            }

            SearchDestination.DismissDestination -> {
                tracker.trackClickEvent(
                    "전기차충전_충전소목록", "전기차충전_충전소목록_QR결제_클릭", ""
                )
            }

            else -> Unit
        }
    }

    /**
     * Each event method reads this stored value when it runs, so events reflect whatever was
     * synced last.
     */
    fun syncState(newState: ScreenState.Success) {
        currentState = newState
    }
}
