/*
 * Keeps three in-memory state flows of display categories: tab contents, business categories and
 * total sections. The constructor seeds them from the local store, and the refresh calls replace
 * them with results fetched from the catalog API, writing those results back to the store. While
 * merging, every category gets an agreement flag looked up by code, which counts as agreed when no
 * entry is found. Codes in the web view list also have their landing type forced to WEBVIEW.
 * Lookups by code or id read the cached lists when all three are non-empty, and otherwise fetch
 * all three sources at once.
 */
package catalog.display

import app.catalog.DisplayCatalogStore
import app.category.CategoryManager
import appinfo.LocationProvider2
import catalog.CatalogApi
import category.Category2
import category.CategorySection
import category.CategorySnapshot
import category.Popup
import category.TabContent
import category.TabInfo
import com.kakao.t.library.catalog.data.model.DisplayCategoryDto
import com.kakao.t.library.catalog.data.model.DisplayTabCategoriesAndAgreementContainer
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import timber.log.Timber

internal class DisplayCategoryRepository(
    private val catalogService: CatalogApi,
    private val locationProvider: LocationProvider2,
    private val localCache: DisplayCatalogStore,
) : CategoryManager {

    /**
     * Checked by withAgreed with a linear contains. A category whose code is listed here has its
     * server landing type replaced, whatever the server sent.
     */
    private val webViewCodes = listOf(
        "SHUTTLE",        // 셔틀
        "BUSTAGO",        // 버스타고
        "KORAIL",         // 코레일
        "COMMUTEBUS",     // 출퇴근버스
        "FLIGHT",         // 국내선항공
        "CAR_FIX",        // 자동차정비
        "CAR_WASH",       // 세차
        "SELLCAR",        // 내차팔기
        "CHARTERBUS",     // 전세버스
        "VEHICLE_DEAL",   // 자동차견적
        "CAR_INSPECTION", // 내차점검
        "LEISURE",        // 레저 캠핑 마린
    )

    /**
     * All three flows start empty and are filled only by the init block or the refresh methods, so
     * a collector may first see an empty value.
     */
    private val tabCategoriesFlow = MutableStateFlow<Map<TabInfo, TabContent>>(emptyMap())
    private val businessCategoriesFlow = MutableStateFlow<List<Category2>>(emptyList())
    private val totalCategoriesFlow = MutableStateFlow<List<CategorySection>>(emptyList())

    /**
     * Seeding reads only the local store and makes no network call. On a first run with an empty
     * store, the flows stay empty until a refresh.
     */
    init {
        updateBusinessCategories()
        updateTabCategories()
        updateTotalCategories()
    }

    private fun loadTabCategories(): Map<TabInfo, TabContent> {
        return try {
            // Tabs whose code is not travel, home or my car are dropped by returning null from
            // mapNotNull. Any failure while reading or converting the store yields an empty map
            // instead of propagating.
            localCache.displayTabInfo.map { it.toTabInfo() }.mapNotNull { tab ->
                tab to when (tab.code) {
                    TAB_CODE_TRAVEL -> TabContent(sections = localCache.displayCategoryTravel.map {
                        it.toSectionCategory(it.categories.map { category -> category.toDisplayCategory() })
                    })
                    TAB_CODE_HOME -> TabContent(
                        categories = localCache.displayCategoryHome.map {
                            it.toDisplayCategory()
                        },
                    )
                    TAB_CODE_MY_CAR -> TabContent(
                        categories = localCache.displayCategoryMyCar.map {
                            it.toDisplayCategory()
                        },
                    )
                    else -> return@mapNotNull null
                }
            }.toMap()
        } catch (e: Throwable) {
            Timber.w(e)
            emptyMap()
        }
    }

    // 법인사업 카테고리 가져오기
    private suspend fun fetchBusinessCategories(): List<Category2> {
        // Passed as the only argument to displayTabCategories, which selects the business category
        // set instead of the default one.
        val bizProductionFid: String = "BIZ_6.2"

        // 법인 데이터 가져오기
        val container = catalogService.displayTabCategories(bizProductionFid)
        // Only the first tab of the response is used. When there is none, an empty list is still
        // saved, which clears previously cached business categories.
        val tab = container.tabs.firstOrNull()

        val businessCategories = if (tab != null) {
            val categories = tab.categories.map { category ->
                // 동의 정보가 없으면 동의한 것으로 간주한다.
                val agreed = container.agreement.find { it.code == category.code }?.agreed ?: true
                // Agreement is looked up in the container's agreement list by code, so each
                // category scans that whole list.
                category.withAgreed(agreed)
            }
            categories
        } else {
            emptyList()
        }

        // The DTOs are stored after their agreement and landing type are rewritten, so later cache
        // reads return the same merged values.
        saveBusinessCategories(businessCategories)
        return businessCategories.map { it.toDisplayCategory() }
    }

    // 카테고리 전체 가져오기
    private suspend fun fetchTabCategories(): CategorySnapshot {
        val container = catalogService.displayTabCategories()

        val tabCategories = container.tabs
            .associate { tab ->
                val tabInfo = tab.toTabInfoFromTabCategory()
                // The travel tab carries only sections, and a null section list becomes empty.
                // Every other tab carries only flat categories with no sections.
                val content = if (tab.code == TAB_CODE_TRAVEL) {
                    // 트레블
                    TabContent(
                        sections = tab.sections?.map { section ->
                            section.toSectionCategory(
                                toCategoriesWithAgreement(
                                    catalogCategories = section.categories,
                                    container = container,
                                ),
                            )
                        } ?: emptyList(),
                    )
                } else {
                    // 홈 & 마이카
                    TabContent(
                        categories = toCategoriesWithAgreement(
                            catalogCategories = tab.categories,
                            container = container,
                        ),
                        sections = emptyList(),
                    )
                }
                tabInfo to content
            }

        // The flattened list keeps the first category seen per id, following the order of tabs in
        // the response. For example, if id 7 appears in the home tab and later in travel, the home
        // copy wins.
        val categories = tabCategories.flatMap { (tab, content) ->
            if (tab.code == TAB_CODE_TRAVEL) {
                content.sections.flatMap { it.categories }
            } else {
                content.categories
            }
        }.distinctBy { it.id }
        val tabs = CategorySnapshot(tabCategories, categories)

        // Overwrites the cached tab info, per-tab content and flat category list. The flat list is
        // what setAgreed, the lookups and fetchTotalCategories read.
        cacheTabCategories(tabs)
        return tabs
    }

    /**
     * Shared by the travel sections and the flat tabs so that both apply the same agreement
     * default and landing rewrite.
     */
    private fun toCategoriesWithAgreement(
        catalogCategories: List<DisplayCategoryDto>,
        container: DisplayTabCategoriesAndAgreementContainer,
    ) = catalogCategories.map { category ->
        // 동의 정보가 없으면 동의한 것으로 간주한다.
        val agreed = container.agreement.find { it.code == category.code }?.agreed ?: true
        category.withAgreed(agreed).toDisplayCategory()
    }

    // 전체 카테고리 가져오기
    private suspend fun fetchTotalCategories() = coroutineScope {
        // local 카테고리가 없으면 fetchTabCategories 로 먼저 채운다.
        val catalogCategories = async {
            // When the store is empty, fetchTabCategories fills displayCategory through
            // cacheTabCategories. The store is then read back instead of using the snapshot.
            if (localCache.displayCategory.isEmpty()) {
                fetchTabCategories()
            }
            localCache.displayCategory
        }

        // The first async above is already running, so the tab fetch and this call overlap even
        // though this one is awaited at once. Only the first tab's sections are used, and a
        // missing tab yields no sections.
        val sections = async { catalogService.totalCategories() }
            .await().tabs.getOrNull(0)?.sections.orEmpty()
        // Agreement for each total category comes from the displayCategory entry with the same
        // code. When there is no match, withAgreed(true) is used, which also applies the landing
        // rewrite.
        val categories = catalogCategories.await().run {
            sections.map { section ->
                // 동의 정보가 없으면 동의한 것으로 간주한다.
                section.copy(
                    categories = section.categories.map { cate ->
                        this.find { it.code == cate.code }?.run {
                            cate.withAgreed(agreed)
                        } ?: cate.withAgreed(true)
                    },
                )
            }
        }

        // Raw sections are persisted so updateTotalCategories and the lookups can rebuild from
        // them later.
        localCache.displayTotalCategories = categories
        categories.toSectionCategoryList()
    }

    private fun updateBusinessCategories() {
        val newCategories = localCache.displayBusinessCategory.map {
            it.toDisplayCategory()
        }
        businessCategoriesFlow.update { newCategories }
    }

    private fun updateTabCategories() {
        val tabInfos = loadTabCategories()
        tabCategoriesFlow.update { tabInfos }
    }

    /**
     * Only publishes when both displayCategory and displayTotalCategories are non-empty. Otherwise
     * the flow keeps its current value.
     */
    private fun updateTotalCategories() {
        val newCategories = mutableListOf<CategorySection>()
        if (localCache.displayCategory.isNotEmpty()) {
            if (localCache.displayTotalCategories.isNotEmpty()) {
                localCache.displayTotalCategories.forEach { sectionCategory ->
                    newCategories.add(
                        sectionCategory.toSectionCategory(
                            sectionCategory.categories.map { category ->
                                val agreed =
                                    localCache.displayCategory.find { it.code == category.code }
                                        ?.agreed
                                        ?: true
                                // Agreement is read again from displayCategory rather than from
                                // the stored total sections, so agreements recorded by setAgreed
                                // are reflected here.
                                category.withAgreed(agreed = agreed).toDisplayCategory()
                            },
                        ),
                    )
                }
                totalCategoriesFlow.update { newCategories }
            }
        }
    }

    /**
     * Exposes the state flow itself, so a new collector receives the current value first.
     */
    override fun tabCategories(): Flow<Map<TabInfo, TabContent>> = tabCategoriesFlow

    override suspend fun refreshTabCategories() {
        // update reruns its lambda if another writer changes the value in between, which here
        // would repeat the fetch. If the fetch throws, the flow keeps its old value and the
        // exception reaches the caller.
        tabCategoriesFlow.update {
            fetchTabCategories().tabCategories
        }
    }

    override fun markShownPopup(popup: Popup) {
        // Only one popup id is kept per category. Marking a newer popup of the same category
        // replaces the older record.
        val new = localCache.verticalShownPopup.toMutableMap()
        new[popup.categoryId] = popup.verticalPopupId
        localCache.verticalShownPopup = new
    }

    override suspend fun verticalPopups(forceRefresh: Boolean): List<Popup> {
        // The cached list is reused unless a refresh is forced. An empty cached list, including an
        // empty server result, triggers a new fetch on the next call.
        val popups = if (forceRefresh.not() && localCache.verticalPopupList.isNotEmpty()) {
            localCache.verticalPopupList
        } else {
            // Uses the last known location when one is available, and otherwise waits for a fresh
            // one.
            val (lat, long) = locationProvider.getLastLocation().awaitSingleOrNull()
                ?: locationProvider.getLocation().await()
            catalogService.verticalPopups(lat, long).also {
                localCache.verticalPopupList = it
            }
        }
        return popups.map { it.toVerticalPopup() }
    }

    override suspend fun getPopup(categoryId: Int): Popup? {
        // A popup is returned only when its id differs from the one recorded as shown for its
        // category. A category therefore shows again once its popup id changes.
        return verticalPopups()
            .find { it.categoryId == categoryId }
            ?.takeIf { isPopupShown(categoryId, it.verticalPopupId).not() }
    }

    override fun clearPopupShownRecord() {
        // After this call every popup counts as not shown.
        localCache.verticalShownPopup = emptyMap()
    }

    /**
     * With a record of {3: "a"}, (3, "a") gives true, while (3, "b") and (4, "a") give false.
     */
    fun isPopupShown(categoryId: Int, verticalPopupId: String): Boolean {
        val popups = localCache.verticalShownPopup
        return popups[categoryId] == verticalPopupId
    }

    override suspend fun refreshBusinessCategories() {
        businessCategoriesFlow.update {
            fetchBusinessCategories()
        }
    }

    override val businessCategories: Flow<List<Category2>>
        get() = businessCategoriesFlow

    override val totalCategories: Flow<List<CategorySection>>
        get() = totalCategoriesFlow

    // webViewCodes 에 포함된 카테고리는 WEBVIEW 로 랜딩하고 동의 여부를 설정한다.
    private fun DisplayCategoryDto.withAgreed(agreed: Boolean) = copy(
        landing_type = if (webViewCodes.contains(code)) {
            // Code membership overrides the landing type, while the agreed flag is set for every
            // category.
            Category2.LandingType.WEBVIEW.value
        } else {
            landing_type
        },
        agreed = agreed,
    )

    override suspend fun refreshTotalCategories() {
        totalCategoriesFlow.update {
            fetchTotalCategories()
        }
    }

    /**
     * Matches by code, so every entry sharing the target's code is marked agreed. A new list is
     * returned and the input is left unchanged.
     */
    private fun markCategoryAgreed(targetCategory: DisplayCategoryDto, allCategories: List<DisplayCategoryDto>) =
        allCategories.map { category ->
            if (category.code == targetCategory.code) category.copy(agreed = true) else category
        }

    /**
     * Returns without changes when the code is missing from displayCategory, even if it exists
     * among business categories. Only the store is written, and the flows keep their current
     * values.
     */
    override fun setAgreed(productCode: String) {
        val categories = localCache.displayCategory
        val category = categories.find { it.code == productCode } ?: return
        saveDisplayCategories(markCategoryAgreed(category, localCache.displayCategory))
        saveBusinessCategories(markCategoryAgreed(category, localCache.displayBusinessCategory))
    }

    private fun cacheTabCategories(tabs: CategorySnapshot) {
        saveTabCategories(tabs.tabCategories)
        saveDisplayCategories(tabs.allCategories.map { it.toDisplayCategoryDto() })
    }

    private fun saveBusinessCategories(categories: List<DisplayCategoryDto>) {
        localCache.displayBusinessCategory = categories
    }

    private fun saveDisplayCategories(categories: List<DisplayCategoryDto>) {
        localCache.displayCategory = categories
    }

    /**
     * Tab info is saved for every tab, but content only for the three known codes. Content for
     * tabs absent from the map is left as previously cached.
     */
    private fun saveTabCategories(categories: Map<TabInfo, TabContent>) {
        localCache.displayTabInfo = categories.keys.map { it.toTabInfoDto() }
        categories.forEach { (tab, content) ->
            when (tab.code) {
                TAB_CODE_TRAVEL -> localCache.displayCategoryTravel =
                    content.sections.map { it.toSectionCategoryDto() }
                TAB_CODE_HOME -> localCache.displayCategoryHome =
                    content.categories.map { it.toDisplayCategoryDto() }
                TAB_CODE_MY_CAR -> localCache.displayCategoryMyCar =
                    content.categories.map { it.toDisplayCategoryDto() }
            }
        }
    }

    /**
     * The cache path is used only when all three cached lists are non-empty. On duplicate ids,
     * distinctBy keeps the first copy, so displayCategory wins over business, and business wins
     * over total.
     */
    override suspend fun filterCategoryByCode(code: String, checkAgreeStatus: Boolean): List<Category2> {
        return if (localCache.displayCategory.isNotEmpty() && localCache.displayBusinessCategory.isNotEmpty()
            && localCache.displayTotalCategories.isNotEmpty()
        ) {
            (
                localCache.displayCategory + localCache.displayBusinessCategory +
                    localCache.displayTotalCategories.flatMap { it.categories }
                ).map {
                    it.toDisplayCategory()
                }.distinctBy { it.id }.filter {
                    // Without the agreement check, only the code must match. With it, disagreed
                    // categories are dropped, so the result may be empty.
                    if (checkAgreeStatus.not()) {
                        it.code == code
                    } else {
                        it.code == code && it.agreed
                    }
                }
        } else {
            filterRefreshedCategoryByCode(code, checkAgreeStatus)
        }
    }

    override suspend fun filterRefreshedCategoryByCode(code: String, checkAgreeStatus: Boolean) = coroutineScope {
        // All three fetches run concurrently. When displayCategory is empty, fetchTotalCategories
        // also calls fetchTabCategories, so the tab endpoint can be requested twice.
        val tabCategories = async { fetchTabCategories() }
        val businessCategories = async { fetchBusinessCategories() }
        val totalCategories = async { fetchTotalCategories() }
        val categories = tabCategories.await().allCategories +
            businessCategories.await() +
            totalCategories.await().flatMap { it.categories }
        categories.distinctBy { it.id }.filter {
            if (checkAgreeStatus.not()) {
                it.code == code
            } else {
                it.code == code && it.agreed
            }
        }
    }

    override suspend fun findCategoryById(id: Int): Category2 {
        if (localCache.displayCategory.isNotEmpty() && localCache.displayBusinessCategory.isNotEmpty()
            && localCache.displayTotalCategories.isNotEmpty()
        ) {
            // first throws NoSuchElementException when no cached category has this id.
            return (
                localCache.displayCategory + localCache.displayBusinessCategory +
                    localCache.displayTotalCategories.flatMap { it.categories }
                ).distinctBy { it.id }.first { it.id == id }.toDisplayCategory()
        } else {
            return coroutineScope {
                val tabCategories = async { fetchTabCategories() }
                val businessCategories = async { fetchBusinessCategories() }
                val totalCategories = async { fetchTotalCategories() }
                val categories = tabCategories.await().allCategories +
                    businessCategories.await() +
                    totalCategories.await().flatMap { it.categories }
                // Here as well, first throws when the id is absent from all three fetched lists.
                categories.distinctBy { it.id }.first { it.id == id }
            }
        }
    }

    companion object {
        // 탭 코드.
        // travel 탭은 섹션으로 구성되어 홈과 마이카의 카테고리와 구분된다.
        // localCache 를 loading 할 때도 travel 탭은 따로 처리한다. 무조건 섹션.
        internal const val TAB_CODE_TRAVEL = "TRAVEL"

        /**
         * These codes are compared with tab.code when loading and when saving cached tab content.
         */
        internal const val TAB_CODE_HOME = "T_HOME"
        internal const val TAB_CODE_MY_CAR = "MYCAR"
    }
}
