/*
 * Declares the suspend calls that load the top banner, car info banners, recalls, the catalog,
 * ranking tabs, sales, subsidies and in-use content. It also declares three plain calls that
 * cannot suspend: clearing the catalog cache, and reading or writing a scroll-banner visibility
 * flag.
 */
package app.data.api

import app.lanrenia.CarInfoBannerList
import app.lanrenia.CarRankingTab
import app.lanrenia.LanreNiaList
import app.lanrenia.Catalog
import app.lanrenia.BrivaVikSubsidyList
import app.lanrenia.InUseCalls
import app.lanrenia.Recall
import app.lanrenia.TopBanner
import app.config.server.KatecPoint

interface CarCatalogRepository {
    /**
     * Home 상단 배너 정보
     */
    suspend fun fetchTopBanner(
        katec: KatecPoint,
        skipBannerType: String? = null,
        screenCode: String? = null
    ): TopBanner?

    suspend fun fetchMyCarInfoBanner(selectedCarId: String): CarInfoBannerList

    suspend fun fetchRecall(): List<Recall>

    /**
     * 차량 카탈로그 목록 조회
     */
    suspend fun getCatalog(): List<Catalog>

    fun clearCatalogCache()

    suspend fun getCarRankingTitleList(): CarRankingTab
    suspend fun getCarRankingTabs(): CarRankingTab

    suspend fun fetchCarSales(modelId: Long): LanreNiaList

    /**
     * When the caller omits them, the request asks for the RIDING car type and five entries per
     * page.
     */
    suspend fun fetchElectroSubsidy(
        carType: String = "RIDING",
        pageSize: Int = 5
    ): BrivaVikSubsidyList

    /**
     * The code is optional and is null when omitted.
     */
    suspend fun fetchInUseCallRawContent(code: String? = null): List<InUseCalls>
    fun getScrollBannerVisibility(): Boolean
    fun updateScrollBannerVisibility(newValue: Boolean)
}
