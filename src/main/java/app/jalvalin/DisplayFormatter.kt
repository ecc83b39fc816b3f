/*
 * Turns integer seconds, metres and costs into the Korean display strings and numbers used by
 * navigation screens, and maps a small route index to a RouteOption. Each formatter is an
 * independent Int extension with no shared state, so call order does not matter. DisplayFormatter
 * only forwards to them, and DistanceHelper builds on toDisplayDistance. Time formatters truncate
 * by integer division, while distance formatters round through DecimalFormat or roundToInt.
 */
package app.jalvalin

import android.content.Context
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navi.res.StringRes
import app.route2.RouteOption
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Anything under one full minute gives "1분 미만", and leftover seconds are dropped: 3725 is 1 hour
 * and 62 % 60 = 2 min, giving "1시간 2분", while 3600 gives "1시간".
 */
fun Int.remainDetailTime(): String {
    val minute = (this / 60) % 60
    val hours = (this / 60) / 60
    return when {
        // 시간
        hours > 0 -> {
            if (minute > 0) {
                String.format(Locale.getDefault(), "%d시간 %d분", hours, minute)
            } else {
                String.format(Locale.getDefault(), "%d시간", hours)
            }
        }
        minute == 0 -> {
            "1분 미만"
        }
        else -> {
            String.format(Locale.getDefault(), "%d분", minute)
        }
    }
}

/**
 * The 1000–9999 range shows one optional decimal with the default locale's separator, so 1260
 * gives "1.3km" and 2000 gives "2km"; from 10000 the kilometres are truncated, so 15999 gives
 * "15km".
 */
fun Int.remainDistance(): String {
    return when {
        this < 1000 -> {
            "1km 미만"
        }
        (1000 <= this && this < 10000) -> {
            DecimalFormat("#.#km").format((this.toDouble() / 1000))
        }
        else -> {
            String.format(Locale.getDefault(), "%dkm", this / 1000)

        }
    }
}


/**
 * Unlike remainDetailTime, minutes are always shown once an hour is reached, so 3600 gives "1시간
 * 0분" and 125 gives "2분".
 */
fun Int.toDisplayTime(): String {
    if(this < 60) return ""

    val minute = this / 60
    return if (minute < 60) {
        "${minute}분"
    } else {
        val hours = minute / 60
        val minutes = minute % 60
        "${hours}시간 ${minutes}분"
    }
}

fun Int.toDisplayTimeWithSecond(): String {
    return when {
        this < 60 -> {
            "${this}초"
        }
        // The upper bound of 3601 keeps exactly 3600 in this branch, which gives "60분 0초"; from
        // 3601 on, seconds are dropped.
        60 <= this && this < 3601 -> {
            "${this / 60}분 ${this % 60}초"
        }
        else -> {
            val minu = this / 60    // 전체 분
            val hours = minu / 60   // 시간
            val minute = minu % 60  // 분
            "${hours}시간 ${minute}분"

        }
    }
}

/**
 * Uses the same thresholds as remainDistance, but exact metres are shown below 1000, so 850 gives
 * "850m".
 */
fun Int.toRouteDistance(): String {
    return when {
        this < 1000 -> {
            String.format(Locale.getDefault(), "%dm", this)
        }
        this < 10000 -> {
            DecimalFormat("#.#km").format((this.toDouble() / 1000))
        }
        else -> {
            String.format(Locale.getDefault(), "%dkm", this / 1000)

        }
    }
}


/**
 * 숫자를 ###,### 형태로 변환합니다.
 */
fun Int.toNumberFormat(): String {
    // Negative values also take the first branch and get no grouping; the grouping separator
    // follows the default locale, unlike toDisplayCost.
    return if (this < 1000) return this.toString() else DecimalFormat("#,###").format(this)
}

fun Int.toDisplayCost(suffix: String = "원"): String {
    // Locale.US fixes the comma separator on any device, so 1234567 gives "1,234,567원".
    return "${NumberFormat.getNumberInstance(Locale.US).format(this)}$suffix"
}

/**
 * 가독성 좋게 거리를 변환해줍니다.
 * __1000미터 미만은 그대로, 100km 미만은 100미터 단위로 반올림한 km, 그 이상은 km 단위로 반올림__
 * - 1900m -> 1.9km
 * - 18530m -> 18.5km
 * - 124850m -> 125km
 */
fun Int.toDisplayDistance(): Double {
    // The result mixes units, metres below 1000 and kilometres from 1000, so a unit must be chosen
    // with the same threshold. roundToInt rounds halves up: 18550 becomes 185.5, then 186, then
    // 18.6.
    if (this <= 0) return 0.0

    return this.toDouble().let {
        if (it < 1000) {
            it
        } else if (it < 100_000) {
            ((it / 100).roundToInt() * 100.0) / 1000
        } else {
            (it / 1000).roundToInt().toDouble()
        }
    }
}

fun Int.toRouteSectionTime(context: Context): String {
    // Splits seconds into minutes and leftover seconds, each padded to two digits, so 125 passes
    // "02" and "05" to the string resource.
    return context.getString(
        StringRes.car_section_time_min_sec,
        this.div(60).toTimeFormat(),
        this.rem(60).toTimeFormat()
    )
}

/**
 * 두 자리 숫자로 변환합니다. 0 이하는 "00"
 */
fun Int.toTimeFormat(): String {
    if (this <= 0) {
        return "00"
    }

    // Values of 100 or more are not cut (123 gives "123"), and formatting uses the default locale.
    return String.format("%02d", this)
}

fun Int.toRouteOptionWithIndex(): RouteOption {
    // Only 1 to 4 are mapped; any other index, including 0 and negatives, falls to the recommended
    // priority with nothing avoided.
    return when (this) {
        1 -> RouteOption.create(
            RoutePriority.RoutePriorityTime,
            RouteAvoidType.RouteAvoidNone.value
        )
        2 -> RouteOption.create(
            RoutePriority.RoutePriorityRecommend,
            RouteAvoidType.RouteAvoidFare.value
        )
        3 -> RouteOption.create(
            RoutePriority.RoutePriorityWideWay,
            RouteAvoidType.RouteAvoidNone.value
        )
        4 -> RouteOption.create(
            RoutePriority.RoutePriorityRecommend,
            RouteAvoidType.RouteAvoidSZone.value
        )
        else -> RouteOption.create(
            RoutePriority.RoutePriorityRecommend,
            RouteAvoidType.RouteAvoidNone.value
        )
    }
}

/**
 * The formatters above under the name their callers use, taking the value as an argument.
 */
object DisplayFormatter {
    fun remainDetailTime(seconds: Int): String = seconds.remainDetailTime()
    fun remainDistance(meter: Int): String = meter.remainDistance()
    fun toDisplayTime(seconds: Int): String = seconds.toDisplayTime()
    fun toDisplayTimeWithSecond(seconds: Int): String = seconds.toDisplayTimeWithSecond()
    fun toDisplayDistance(meter: Int): Double = meter.toDisplayDistance()
    fun toRouteDistance(meter: Int): String = meter.toRouteDistance()
    fun toNumberFormat(value: Int): String = value.toNumberFormat()
    /**
     * The default suffix is repeated here, so changing the extension's default does not change
     * this one.
     */
    fun toDisplayCost(cost: Int, suffix: String = "원"): String = cost.toDisplayCost(suffix)
    fun toRouteSectionTime(seconds: Int, context: Context): String = seconds.toRouteSectionTime(context)
    fun toTimeFormat(value: Int): String = value.toTimeFormat()
    fun toRouteOptionWithIndex(index: Int): RouteOption = index.toRouteOptionWithIndex()
}
