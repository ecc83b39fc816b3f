/*
 * Maps each route-guide emission to a Result of HipassCodes, failing when the guide or its
 * hipassInfo is null. Each 1 in the codes becomes its one-based position, and 0 marks a leading 0
 * or the end of a run of 1s.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.navigation.model.HipassCodes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HipassCodeFlow(private val guidanceRepository: GuideController, private val driveRepository: GuideDataUpdater) {
    
    private fun mapCodesToIndexes(codes: List<Int>): ArrayList<Int> {
        val resultList = arrayListOf<Int>()

        // Example: [0,1,1,0,0] gives [0,2,3,0], since a 0 after another 0 adds nothing.
        codes.forEachIndexed { index, number ->
            when {
                index == 0 && number == 0 -> resultList.add(0)
                number == 1 -> resultList.add(index + 1)
                index > 0 && codes.get(index - 1) == 1 -> resultList.add(0)
            }
        }
        return resultList
    }

    operator fun invoke(): Flow<Result<HipassCodes>> {
        return guidanceRepository.routeGuideFlow.map {
            // Null errors become Result failures, so the flow keeps emitting instead of throwing.
            runCatching {
                val guide = requireNotNull(it) { "RouteGuide is null" }
                val hipassInfo = requireNotNull(guide.hipassInfo) { "RouteGuide's hipassInfo is null" }

                HipassCodes(mapCodesToIndexes(hipassInfo.codes))
            }
        }
    }
}
