/*
 * Requests a route from the injected AdviceDestinationUseCase for a start and goal point and keeps
 * the last successful result, keyed by goal position. fetch publishes its outcome through state
 * for collectors, while get returns it directly and leaves state alone. Both read and write the
 * same one-entry cache, and clear empties cache and state together.
 */
package app.home.route

import app.geo.NPCoordKatec
import app.poi.detail.AdviceDestinationUseCase
import app.poi.model.AdviceDestination
import app.route2.NppPoi
import app.route7.AdviceDestinationReq
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RouteFetcher : KoinComponent {
    /**
     * Resolved lazily through Koin on first use, so a definition must exist before fetch or get
     * runs.
     */
    private val planner: AdviceDestinationUseCase by inject()

    // Last goal position together with the route fetched for it
    private var cachedRoute: Pair<NPCoordKatec, AdviceDestination>? = null

    private val mutableState: MutableStateFlow<AdviceDestination?> = MutableStateFlow(null)
    val state: StateFlow<AdviceDestination?> = mutableState.asStateFlow()

    fun clear() {
        cachedRoute = null
        mutableState.value = null
    }

    suspend fun fetch(
        start: NppPoi,
        goal: NppPoi,
        isCache: Boolean = true
    ) {
        val poiId = goal.location.poiId
        // A goal without a usable id is never sent; cache and published route are both emptied.
        if (poiId.isNullOrBlank()) {
            cachedRoute = null
            mutableState.value = null
            return
        }

        val startDestination = AdviceDestinationReq.Start(
            x = start.location.pos.x.toInt(),
            y = start.location.pos.y.toInt(),
            rpflag = start.location.rpFlag,
            name = start.location.name
        )

        val goalDestination = AdviceDestinationReq.Goal(
            x = goal.location.pos.x.toInt(),
            y = goal.location.pos.y.toInt(),
            rpflag = goal.location.rpFlag,
            name = goal.location.name,
            cid = poiId
        )

        // Hits only when the goal position equals the cached one; the start point is not compared,
        // so a moved start still gets the old route unless isCache is false.
        if (isCache && cachedRoute?.first == goal.location.pos) {
            mutableState.value = cachedRoute?.second
            return
        }

        val result = planner(
            AdviceDestinationReq(
                startDestination,
                goalDestination
            )
        ).getOrNull()

        // A failed request leaves null in both cache and state, so the next call with the same
        // goal asks again.
        cachedRoute = result?.let { goal.location.pos to it }
        mutableState.value = result
    }

    suspend fun get(
        start: NppPoi,
        goal: NppPoi,
        isCache: Boolean = true
    ): AdviceDestination? {
        val poiId = goal.location.poiId
        if (poiId.isNullOrBlank()) {
            cachedRoute = null
            return null
        }

        // Same cache rule as fetch, but checked before the request objects are built, and state is
        // not updated on a hit.
        if (isCache && cachedRoute?.first == goal.location.pos) {
            return cachedRoute?.second
        }

        val startDestination = AdviceDestinationReq.Start(
            x = start.location.pos.x.toInt(),
            y = start.location.pos.y.toInt(),
            rpflag = start.location.rpFlag,
            name = start.location.name
        )

        val goalDestination = AdviceDestinationReq.Goal(
            x = goal.location.pos.x.toInt(),
            y = goal.location.pos.y.toInt(),
            rpflag = goal.location.rpFlag,
            name = goal.location.name,
            cid = poiId
        )

        val result = planner(
            AdviceDestinationReq(
                startDestination,
                goalDestination
            )
        ).getOrNull()

        cachedRoute = result?.let { goal.location.pos to it }

        return result
    }
}
