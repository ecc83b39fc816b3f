/*
 * Turns raw lane data into display lanes in three steps. First, runs of identical lanes are
 * collapsed. Next, CENTER and RIGHT bus lanes get an extended bus pocket. Last, each lane is
 * mapped with a pocket type chosen from its own value and its two neighbours. Neighbours are taken
 * from the already merged list, so collapsing changes which lanes count as adjacent.
 */
package app.guidance

import app.guidance.model.LaneInfo
import app.navigation.model.LaneInfo as Lane
import app.navigation.model.LaneBusType
import app.navigation.model.PocketType
import app.navigation.model.isPocket
import app.navigation.model.toBusType
import app.navigation.model.toFacilityType
import app.navigation.model.toHighlightType

class LaneMerger {
    operator fun invoke(laneInfos: List<LaneInfo>): List<Lane> {
        return mapLaneInfo(mergeBusLane(mergeSameLane(laneInfos)))
    }

    fun mapLaneInfo(laneInfos: List<LaneInfo>): List<Lane> {
        return laneInfos.mapIndexed { index, it ->
            val pocket = getPocketByLane(
                currentLane = it,
                leftLane = laneInfos.getOrNull(index - 1),
                rightLane = laneInfos.getOrNull(index + 1)
            )
            Lane(
                turnType = it.turnType,
                pocketType = pocket,
                busType = it.busType.toBusType(),
                facilityType = it.facilityType.toFacilityType(),
                highlightType = it.highlightType.toHighlightType(),
                suggest = it.suggest.toInt() == 1,
                dot = it.dot.toInt() == 1,
                colorType = it.colorType
            )
        }
    }

    private fun getPocketByLane(
        currentLane: LaneInfo,
        leftLane: LaneInfo?,
        rightLane: LaneInfo?
    ): PocketType {
        // For values 1 and 2 with both neighbours: both pockets give POCKET, left only gives
        // POCKET_LEFT, right only gives POCKET_RIGHT, and neither gives POCKET_BOTH. With only a
        // left neighbour, a pocket there gives POCKET, otherwise POCKET_RIGHT. With only a right
        // neighbour, a pocket gives POCKET, otherwise POCKET_LEFT. With no neighbours the result
        // is POCKET.
        return when (currentLane.pocketType.toInt()) {
            1, 2 -> {
                leftLane?.let { leftPocket ->
                    rightLane?.let { rightPocket ->
                        when {
                            leftPocket.pocketType.isPocket && rightPocket.pocketType.isPocket -> PocketType.POCKET
                            leftPocket.pocketType.isPocket -> PocketType.POCKET_LEFT
                            rightPocket.pocketType.isPocket -> PocketType.POCKET_RIGHT
                            else -> PocketType.POCKET_BOTH
                        }
                    } ?: if (leftPocket.pocketType.isPocket) PocketType.POCKET else PocketType.POCKET_RIGHT
                } ?: rightLane?.let { rightPocket ->
                    if (rightPocket.pocketType.isPocket) PocketType.POCKET else PocketType.POCKET_LEFT
                } ?: PocketType.POCKET
            }

            5 -> PocketType.POCKET_EXTEND_BUS
            else -> PocketType.NONE
        }
    }

    // Marks center and right bus lanes as extended bus pockets unless the neighbouring lane has no pocket
    fun mergeBusLane(laneInfos: List<LaneInfo>): List<LaneInfo> {
        return laneInfos.toMutableList().apply {
            // This loop runs right to left so each CENTER lane sees its right neighbour already
            // updated. In a row of CENTER lanes, marking the last one lets every lane to its left
            // follow.
            for (i in indices.reversed()) {
                val elements = getOrNull(i)
                val next = getOrNull(i + 1)
                if (elements?.busType == LaneBusType.CENTER.value) {
                    if (next == null || next.pocketType != PocketType.NONE.value) {
                        this[i] = elements.copy(pocketType = PocketType.POCKET_EXTEND_BUS.value)
                    }
                }
            }

            // This loop runs left to right for the same reason, so marking spreads rightward
            // through a row of RIGHT bus lanes.
            for (i in indices) {
                val current = getOrNull(i)
                val prev = getOrNull(i - 1)
                if (current?.busType == LaneBusType.RIGHT.value) {
                    if (prev == null || prev.pocketType != PocketType.NONE.value) {
                        this[i] = current.copy(pocketType = PocketType.POCKET_EXTEND_BUS.value)
                    }
                }
            }
        }
    }

    // A run of at least MERGE_COUNT identical lanes is shortened to three lanes, the middle one with colorType 1
    fun mergeSameLane(laneInfos: List<LaneInfo>): List<LaneInfo> {
        val result = mutableListOf<LaneInfo>()
        var i = 0
        while (i <= laneInfos.lastIndex) {
            val currentLane = laneInfos[i]

            // Runs are found with data class equality, so lanes that differ only in colorType do
            // not form one run.
            val sameCount = laneInfos
                .subList(i, laneInfos.size)
                .takeWhile { it == currentLane }
                .count()

            if (sameCount < MERGE_COUNT) {
                result.add(currentLane)
                i++
            } else {
                // Example: for A,A,A,A,A,B, sameCount is 5 at i = 0, so A, then A with colorType
                // 1, then A are added and i jumps to 5. B is then added alone, giving four lanes.
                result.add(currentLane)
                result.add(currentLane.copy(colorType = 1))
                result.add(currentLane)
                i += sameCount
            }
        }

        return result
    }

    companion object {
        const val MERGE_COUNT = 4
    }
}
