/*
 * Pairs the CCTV entries in a route's surrounding information with CCTV POI records held in a map
 * keyed by id. It offers two forms: a flow that follows route updates, and a one-shot lookup. Both
 * fill the map from the filter use case on Dispatchers.Default only when it is empty, so later
 * calls reuse it. Every result is wrapped in Result, and an entry whose id is not in the map still
 * appears, with a null record.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.guide.model.AroundInfoType
import app.poi.model.PoiCctv
import app.guidance.NPPoiCCTV as PoiCctvInfo
import app.route2.NpRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CctvRouteUseCase(
    private val guideRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val poiCCTVUseCase: CctvMapFilter
) {
    /**
     * Keyed by PoiCctv.id and matched against AroundInfo.infoId; nothing here ever empties it.
     */
    private val cctvCache = HashMap<String, PoiCctv>()
    
    suspend operator fun invoke(): Flow<Result<List<PoiCctvInfo>>> {
        // The map is filled before the flow is returned, so the first emission already sees the
        // loaded records.
        withContext(Dispatchers.Default) {
            if(cctvCache.isEmpty()) {
                val globalList = poiCCTVUseCase(true)
                cctvCache.clear()
                globalList.forEach { cctvCache[it.id] = it }
            }
        }
        return guideRepository.stateUpdateRoutesFlow.map { didUpdateRoute ->
            runCatching {
                // A null update or an empty routes list fails only that emission through
                // runCatching, and the flow keeps collecting; only the first route is read.
                val newRoute = requireNotNull(didUpdateRoute).routes.first()
                newRoute.aroundInfoList()
                    .let { it?.filter { it.infoType == AroundInfoType.AroundInfoTypeCCTV } }
                    .orEmpty()
                    .map { aroundInfo ->
                        PoiCctvInfo(
                            aroundInfo = aroundInfo,
                            poiCCTV = cctvCache[aroundInfo.infoId]
                        )
                    }
            }
        }
    }

    /**
     * 주어진 경로(없으면 현재 경로)의 주변 정보 중 CCTV 정보를 조회한다.
     *
     * Dispatchers.Default 컨텍스트에서 작업한다.
     *
     * @throws Exception [Result.Failure] 로 대체됨
     */
    suspend fun invoke(
        route: NpRoute? = null,
    ): Result<List<PoiCctvInfo>> {
        return runCatching {
            withContext(Dispatchers.Default) {
                if(cctvCache.isEmpty()) {
                    val globalList = poiCCTVUseCase(true)
                    cctvCache.clear()
                    globalList.forEach { cctvCache[it.id] = it }
                }
                // An explicit route takes priority over the engine's current route; with neither,
                // the exception becomes a Result failure.
                val currentRoute = route ?: sdkRepository.currentRoute
                    ?: throw IllegalArgumentException("route is null")
                currentRoute.aroundInfoList()
                    .let { it?.filter { it.infoType == AroundInfoType.AroundInfoTypeCCTV } }
                    .orEmpty()
                    .map { aroundInfo ->
                        PoiCctvInfo(
                            aroundInfo = aroundInfo,
                            poiCCTV = cctvCache[aroundInfo.infoId]
                        )
                    }
            }
        }
    }
}
