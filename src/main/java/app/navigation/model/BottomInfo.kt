package app.navigation.model

import java.util.Calendar
import java.util.Locale

/**
 * 길안내 경로에 따른 하단 제어
 *
 * @property curAddressName 지번주소
 * @property goalName      목적지 이름
 * @property nextViaName   출도착지명(경유지), 근접구간 도로명
 * @property remainTime     남은 시간
 * @property remainDistance 남은 거리
 * @property curRoadName    도로명 현재위치
 */
data class BottomInfo(
    val nextViaName: String?,
    val goalName: String?,
    val curRoadName: String?,
    val curAddressName: String?,
    val remainTime: Int,
    val remainDistance: Int,
) {

    fun getArrivalTime(): Pair<String, String> {
        // remainTime is taken as seconds, so 600 puts arrival ten minutes from now.
        val currentTimeMillis = System.currentTimeMillis() + remainTime * 1000
        val calendar = Calendar.getInstance(Locale.KOREA).apply {
            this.timeInMillis = currentTimeMillis
        }

        val amPm = if (calendar.get(Calendar.HOUR_OF_DAY) < 12) "오전" else "오후"
        // Calendar.HOUR runs 0–11, so noon and midnight become 12. For example, 13:05 yields
        // ("오후", "01:05") and 00:30 yields ("오전", "12:30").
        val hour = calendar.get(Calendar.HOUR).let { if (it == 0) 12 else it }
        val minute = calendar.get(Calendar.MINUTE)
        val formattedTime = String.format(Locale.getDefault(), "%02d:%02d", hour, minute)

        return Pair(amPm, formattedTime)
    }

    override fun toString(): String =
        "NPBottom(nextViaName=$nextViaName, goalName=$goalName, curRoadName=$curRoadName" +
            ", curAddressName=$curAddressName, remainTime=$remainTime, remainDistance=$remainDistance)"

}
