/*
 * Turns the yugo guide stream into a stream of Result<NavEvent?>, with one Result per upstream
 * value. On each collect, YugoEventFlow collects yugoGuideFlow through a YugoEventCollector, which
 * unwraps the yugo event and forwards it.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.navigation.model.GuideYugo
import app.navigation.model.NavEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

class YugoEventFlowProvider (
    private val guidanceRepo: GuideController,
    private val driveRepo: GuideDataUpdater
) {
    class YugoEventFlow(
        private val flow : Flow<GuideYugo>,
        private val provider : YugoEventFlowProvider
    ) : Flow<Result<NavEvent?>> {
        class YugoEventCollector(
            private val collector : FlowCollector<Result<NavEvent?>>,
            private val provider : YugoEventFlowProvider
        ) : FlowCollector<GuideYugo>{
            override suspend fun emit(value: GuideYugo) {
                // The Result is built first and emitted afterwards, so only a null yugo becomes a
                // failure, and downstream exceptions are not caught. A success never carries null,
                // even though the type allows it.
                val result = runCatching {
                    val yugo = value.yugo
                    if (yugo == null ) {
                        throw IllegalArgumentException("Cits yugoEvents is null or empty")
                    } else {
                        yugo
                    }
                }
                collector.emit(result)
            }
        }
        override suspend fun collect(collector: FlowCollector<Result<NavEvent?>>) {
            flow.collect(YugoEventCollector(collector, provider))
        }
    }

    operator fun invoke() : Flow<Result<NavEvent?>>{
        return guidanceRepo.yugoGuideFlow.run {
            YugoEventFlow(this, this@YugoEventFlowProvider)
        }
    }

}
