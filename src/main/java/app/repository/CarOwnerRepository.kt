package app.repository

import api.response.CarRankingTabResp
import api.response.CatalogResp
import app.lanrenia.CarInfoBannerList
import app.lanrenia.CarRankingTab
import app.lanrenia.LanreNiaList
import app.lanrenia.Catalog
import app.lanrenia.BrivaVikSubsidyList
import app.lanrenia.InUseCalls
import app.lanrenia.Recall
import app.lanrenia.TopBanner
import app.config.server.KatecPoint
import app.data.api.CarCatalogRepository
import app.network.api.CarApi
import app.network.api.VehicleApi
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CarOwnerRepository(
    private val carOwnerService: VehicleApi,
    private val carOwnerHomeService: CarApi,
) : CarCatalogRepository {

    /**
     * Starts true and is read and written without any lock.
     */
    private var scrollBannerVisible: Boolean = true

    private val catalogMutex = Mutex()
    private val rankingTabsMutex = Mutex()
    private val rankingTitleMutex = Mutex()

    /**
     * Null means either not loaded yet or that the last fetch found no usable tab. The check below
     * treats both cases alike, so a missing tab causes a new request on every call.
     */
    private var catalogCache: List<CatalogResp>? = null
    private var carRankingTabsCache: CarRankingTabResp? = null
    private var carRankingTitleCache: CarRankingTabResp? = null

    override suspend fun getCatalog(): List<Catalog> {
        // Checked again under the lock so only one caller fills the cache.
        if (null == catalogCache) {
            catalogMutex.withLock {
                if (null == catalogCache) {
                    // If no tab has code "NAVI_CAROWNER", or its catalogs are null, the cache
                    // stays null and the return below throws.
                    catalogCache = carOwnerService
                        .tabs(listOf("CAROWNER"))
                        .find { it.code == "NAVI_CAROWNER" }
                        ?.catalogs
                }
            }
        }

        return (catalogCache ?: throw NullPointerException("catalog cache is null"))
            .map { it.toDomain() }
    }

    /**
     * After this, the next getCatalog call fetches again.
     */
    override fun clearCatalogCache() {
        catalogCache = null
    }

    override suspend fun fetchCarSales(modelId: Long): LanreNiaList {
        return carOwnerService.carSales(modelId).toDomain()
    }

    override suspend fun fetchRecall(): List<Recall> {
        return carOwnerHomeService.recalls().map { it.toDomain() }
    }

    override suspend fun fetchInUseCallRawContent(code: String?): List<InUseCalls> {
        // A null code calls the overload without an argument instead of passing null. The Rx
        // result is awaited, so this suspends until it emits.
        val response = if (code != null) {
            carOwnerHomeService
                .inUseCalls(code)
                .await()
        } else {
            carOwnerHomeService
                .inUseCalls()
                .await()
        }

        return response.map { it.toDomain() }
    }

    override suspend fun getCarRankingTabs(): CarRankingTab {
        if (null == carRankingTabsCache) {
            rankingTabsMutex.withLock {
                if (null == carRankingTabsCache) {
                    // "TAB" and "TITLE" use the same endpoint but are cached under separate locks.
                    // Loading one never waits on the other.
                    carRankingTabsCache = carOwnerService.carRankingTabs("TAB")
                }
            }
        }

        return carRankingTabsCache?.toDomain()
            ?: throw NullPointerException("ranking tab cache is null")
    }

    override suspend fun getCarRankingTitleList(): CarRankingTab {
        if (null == carRankingTitleCache) {
            rankingTitleMutex.withLock {
                if (null == carRankingTitleCache) {
                    carRankingTitleCache = carOwnerService.carRankingTabs("TITLE")
                }
            }
        }

        return carRankingTitleCache?.toDomain()
            ?: throw NullPointerException("ranking title cache is null")
    }

    override suspend fun fetchElectroSubsidy(
        carType: String,
        pageSize: Int,
    ): BrivaVikSubsidyList {
        return carOwnerService.brivaVikSubsidy(
            carType,
            pageSize,
        ).toDomain()
    }

    override suspend fun fetchMyCarInfoBanner(selectedCarId: String): CarInfoBannerList {
        return carOwnerHomeService
            .myCarInfoBanners(selectedCarId)
            .toDomain()
    }

    /**
     * This property is a second view of the same field as the getter and setter below, so a write
     * through either is seen by both.
     */
    var scrollBannerVisibleCache: Boolean
        get() = scrollBannerVisible
        set(value) {
            scrollBannerVisible = value
        }

    override fun getScrollBannerVisibility(): Boolean {
        return scrollBannerVisible
    }

    override fun updateScrollBannerVisibility(newValue: Boolean) {
        scrollBannerVisible = newValue
    }

    override suspend fun fetchTopBanner(
        katec: KatecPoint,
        skipBannerType: String?,
        screenCode: String?,
    ): TopBanner? {
        // A null response from the service yields null here instead of throwing.
        return carOwnerHomeService
            .topBanners(
                katec.x,
                katec.y,
                skipBannerType,
                screenCode,
            )
            ?.toDomain()
    }
}
