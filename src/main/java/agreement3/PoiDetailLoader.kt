/*
 * Loads a POI's composite detail from the booking repository and adds place info, an
 * electro-station bookmark and a review summary, which are fetched in parallel. invoke fetches the
 * base detail first. It then starts the three lookups as async children of one coroutineScope and
 * copies their results into the detail. Each lookup turns its own failure into null, so only a
 * failed base fetch yields Result2.Error. Cancellation is rethrown.
 */
package agreement3

import android.content.Context
import app.common.RetryExecutor
import app.bootstrap.AppHolder
import app.common2.Result2
import composite.CompositeFacade
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import app.operating.PoiDomain
import app.place3.CompositeMyPlaceInfo
import app.place3.PlaceInfo
import app.booking.api.BookingApi
import app.booking.api.EvbeLioApi
import station.BookmarkStation
import station.ReviewSummary
import station.toDomain

class PoiDetailLoader(
    private val context: Context,
    private val compositeRepository: BookingApi,
    private val electroRepository: EvbeLioApi
) : RetryExecutor() {
    /**
     * Read once at construction; when false, both electro lookups return null without calling the
     * repository.
     */
    private val isNaviApp: Boolean = AppHolder.delegate.app.isNaviApp()

    private suspend fun loadPlaceInfo(poiDetail: PoiDomain): CompositeMyPlaceInfo? {
        return runCatching {
            CompositeFacade.delegate.getMyPlaceInfo(
                PlaceInfo(
                    name = poiDetail.poiName,
                    x = poiDetail.x.toInt(),
                    y = poiDetail.y.toInt(),
                    addr = poiDetail.address,
                    road_addr = poiDetail.roadAdress,
                    poiId = poiDetail.cid,
                )
            )
        }.getOrNull()
    }

    private suspend fun loadBookmarkElectro(poiDetail: PoiDomain): BookmarkStation? {
        // Returns null when the POI has no electro info, before the app type is checked.
        val electroBrief = poiDetail.verticalInfo?.electro ?: return null
        if (!isNaviApp) return null
        return runCatching {
            electroRepository.getBookmarkElectroStations()
                .find { it.metaStation.id == electroBrief.stationId }
                ?.toDomain()
        }.getOrNull()
    }

    private suspend fun loadReviewSummary(poiDetail: PoiDomain): ReviewSummary? {
        val electroBrief = poiDetail.verticalInfo?.electro ?: return null
        if (!isNaviApp) return null
        return runCatching {
            electroRepository.getEvbeLioReviewSummary(electroBrief.stationId).toDomain()
        }.getOrNull()
    }

    suspend operator fun invoke(poiId: String, sourceName: String): Result2<PoiDomain> {
        return coroutineScope {
            // With a value of 1 the body runs once, so reaching the final Error line means the
            // catch set lastError and the non-null assertion holds.
            val maxAttempts = 1
            var lastError: Throwable? = null
            // 실패 시 200ms 대기 후 재시도
            for (attempt in 0 until maxAttempts) {
                try {
                    val poiDetail = compositeRepository.getCompositePoiDetail(context, sourceName, poiId)

                    // 부가 정보 병렬 조회(장소 정보/즐겨찾기/리뷰 요약)
                    val placeInfo = async { loadPlaceInfo(poiDetail) }
                    val bookmark = async { loadBookmarkElectro(poiDetail) }
                    val reviewSummary = async { loadReviewSummary(poiDetail) }

                    val enriched = poiDetail.copy(
                        placeInfo = placeInfo.await(),
                        verticalInfo = poiDetail.verticalInfo?.let { vert ->
                            vert.copy(
                                electro = vert.electro?.copy(
                                    bookmarkStation = bookmark.await(),
                                    reviewSummary = reviewSummary.await()
                                )
                            )
                        }
                    )
                    return@coroutineScope Result2.Success(enriched)
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the caller propagates instead of becoming a
                    // Result2.Error.
                    throw e
                } catch (e: Throwable) {
                    lastError = e
                    delay(200L)
                }
            }
            Result2.Error(lastError!!)
        }
    }
}
