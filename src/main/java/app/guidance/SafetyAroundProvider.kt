/*
 * Converts Safety items into SafetySign values. get builds them once from the engine's current
 * aroundSafeties. flow builds them for each list from the controller's safetyAroundFlow, through a
 * SafetyAroundCollector that emits one Result per list. Both paths share toSafetyAreas.
 */
package app.guidance

import android.graphics.Point
import app.common3.GuideController
import app.common3.NaviEngine
import app.navigation.model.SafetySign
import app.safety.Safety
import app.safety.NPSafetyCaution as SafetyCaution
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SafetyAroundProvider(private val guidanceRepository: GuideController, private val sdkRepository: NaviEngine) {
    /**
     * Positions are truncated to Int by toInt. Only SafetyCaution items supply a limit, and every
     * other item gets 0.
     */
    private fun toSafetyAreas(safeties: List<Safety>) =
        safeties.map {
            SafetySign(
                it.code.value, Point(it.location.pos.x.toInt(), it.location.pos.y.toInt()),
                (it as? SafetyCaution)?.limit ?: 0
            )
        }

    fun flow(): Flow<Result<List<SafetySign>>> = SafetyAroundFlow(guidanceRepository.safetyAroundFlow, this)

    /**
     * A null aroundSafeties gives an empty list here.
     */
    fun get(): List<SafetySign> = toSafetyAreas(sdkRepository.aroundSafeties.orEmpty())


    class SafetyAroundFlow(
        private val flow: Flow<List<Safety>?>,
        private val provider: SafetyAroundProvider
    ) : Flow<Result<List<SafetySign>>> {
        override suspend fun collect(collector: FlowCollector<Result<List<SafetySign>>>) {
            flow.collect(SafetyAroundCollector(collector, provider))
        }

        class SafetyAroundCollector(
            private val collector: FlowCollector<Result<List<SafetySign>>>,
            private val provider: SafetyAroundProvider
        ) : FlowCollector<List<Safety>?> {
            override suspend fun emit(value: List<Safety>?) {
                collector.emit(
                    runCatching { provider.toSafetyAreas(requireNotNull(value)) }
                )
            }

        }
    }
}
