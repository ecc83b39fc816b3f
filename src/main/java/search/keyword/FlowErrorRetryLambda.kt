package search.keyword

import kotlinx.coroutines.flow.FlowCollector
import map.camera.MapEvent

/**
 * flow 에러 발생 시 항상 true를 반환하는 람다
 */
internal class FlowErrorRetryLambda : suspend (FlowCollector<MapEvent>, Throwable, Long) -> Boolean {
    /**
     * Always returns true, so every error of any cause is retried without an attempt limit.
     */
    override suspend fun invoke(collector: FlowCollector<MapEvent>, cause: Throwable, attempt: Long): Boolean {
        return true
    }
}
