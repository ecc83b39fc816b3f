package app.indoor.matching

import app.link.Link
import java.util.Date

/**
 * Mutable per-step matching state shared with the loader and path searcher.
 */
open class SearchCursor(
    val loader: NetworkMeshCache,
    val router: LinkPathSearcher
) {
    var prevResult: MatchState? = null
    var nextResult: MatchState? = null
    var speed = 0.0
    var distance = 0.0
    var link: Link? = null
    var time: Date? = null
    var index = 0
    val candidates = ArrayList<MatchState>()

    /**
     * Resets only link; results, candidates and counters keep their values.
     */
    fun clearLink() {
        this.link = null
    }

    /**
     * Plain stand-in for the positioning engine's speed while dead reckoning: the matched speed of
     * the newest state in the history, or 0 without one.
     */
    fun currentSpeed(): Int = candidates.firstOrNull()?.let { it.gpsMatched.speed } ?: 0

}
