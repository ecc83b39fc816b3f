package app.navi.guidance

import app.gps.GpsData
import app.gps.GpsManager
import app.car3.RgCode
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Timer의 TimerTask.
 * 다음 안내 지점까지 남은 거리에 따라 `volumeLevel` 값을 목표치 쪽으로 5씩 조절하고,
 * 그 값(또는 `useFixedLevel`이면 `maxVolume`)으로 얻은 매칭 결과의 GPS를 복사해
 * origin 표시 후 navigator에 넘긴다.
 */
class GuidanceVolumeTask(
    val navigator: GpsManager,
    val volumeLevel: Ref.IntRef,
    val maxVolume: Int,
    val useFixedLevel: Boolean
) : TimerTask() {

    override fun run() {
        // Without map matching, the tick does nothing and no GPS data is sent.
        val mapMatcher = navigator.mapMatching ?: return
        val level = volumeLevel
        val maxVol = maxVolume
        val lockLevel = useFixedLevel

        val matchResult = mapMatcher.lastSegment()
        val route = mapMatcher.route
        // A missing match result counts as distance 0 from the start.
        var rg = route.rgAfterDistFromS(matchResult?.getDistFromS() ?: 0)
        var rgIdx = route.indexOfRG(rg)
        // 직진 / 12시 방향 안내는 건너뛰고 다음 안내 지점을 찾는다
        while (rg != null &&
            (rg.rgCode == RgCode.KNRGCode_Straight.value.toShort() ||
             rg.rgCode == RgCode.KNRGCode_Direction_12.value.toShort())
        ) {
            rgIdx++
            rg = route.rgWithIdx(rgIdx)
        }

        if (rg == null) return
        val links = route.links!!
        // Uses the link before the guidance point's link, never going below index 0.
        val currentLink = links[maxOf(0, route.indexOfLink(rg!!.link) - 1)]
        // A road type below 2 selects the wider distance zones.
        val useLargeZone = currentLink.roadType < 2

        // 거리 경계 설정 (도로 종류 < 2 이면 큰 값)
        val farZoneFar  = if (useLargeZone) 2100 else 1100
        val farZoneMid  = if (useLargeZone) 1100 else 550
        val farZoneNear = if (useLargeZone) 550  else 350
        val midZoneFar  = if (useLargeZone) 250  else 150
        // 구간별 목표 값의 두 배
        val midZoneNear = if (useLargeZone) 100  else 80
        val closeZone   = if (useLargeZone) 80   else 60
        val closeZoneFar= if (useLargeZone) 60   else 40
        val closeZoneMid= if (useLargeZone) 40   else 30

        val distToRG = route.distOfRG(rg)
        val currentDist = matchResult?.getDistFromS() ?: 0

        // 거리에 따라 목표 값 쪽으로 5씩 증가/감소

        // 1. 가장 가까운 구간
        if (currentDist > distToRG - midZoneFar) {
            val halfMax = closeZoneMid / 2
            // Each tick moves level 5 toward the target; with target 20 from 0 it goes 5, 10, 15,
            // 20, then holds.
            if (level.element < halfMax) level.element += 5
            else if (level.element > halfMax) level.element -= 5
        }
        // 2. 가까운 구간
        else if (currentDist > distToRG - farZoneNear) {
            val halfMid = closeZoneFar / 2
            if (level.element < halfMid) level.element += 5
            else if (level.element > halfMid) level.element -= 5
        }
        // 3. 중간 구간
        else if (currentDist > distToRG - farZoneMid) {
            val halfFar = closeZone / 2
            if (level.element < halfFar) level.element += 5
            else if (level.element > halfFar) level.element -= 5
        }
        // 4. 먼 구간
        else if (currentDist > distToRG - farZoneFar) {
            val halfMax = midZoneNear / 2
            if (level.element < halfMax) level.element += 5
            else if (level.element > halfMax) level.element -= 5
        }
        // 5. 가장 먼 구간: 5씩 증가 (최대 maxVol의 절반까지)
        else {
            // A level above maxVol / 2 is pulled down to it; maxVol 100 caps it at 50.
            level.element = minOf(maxVol / 2, level.element + 5)
        }

        val actualVolume = if (lockLevel) maxVol else level.element
        // Negative levels are passed on as 0.
        val volToApply = maxOf(actualVolume, 0)
        val km = mapMatcher.nearestSegment(volToApply)
        val adjustedGps = GpsData(km!!.gpsMatched)
        adjustedGps.isOrigin = true

        navigator.processGpsData(adjustedGps)
    }
}
