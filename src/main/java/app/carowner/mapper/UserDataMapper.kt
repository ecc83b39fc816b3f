/*
 * Converts identity user records into vertical-layer data: the UBI user's daily stats, score and
 * trends, and insurance with its leaflet and treaty. Each nested part is copied field by field,
 * and absent parts become null.
 */
package app.carowner.mapper

import app.identity.UserInfo
import app.vertical.MelneNoData
import app.vertical.UbiUserInfoData

fun UserInfo.UbiUserInfo.toData(): UbiUserInfoData {

    // A null routeStat gives a null dailyStat.
    val dailyStat = routeStat?.let {
        UbiUserInfoData.DailyStat(it.time,
            it.distance,
            it.speedMeters,
            it.numRapidAccels,
            it.numRapidDecels,
            it.date,
            it.driveCount)
    }

    val score = ubiScore?.let {
        UbiUserInfoData.UbiScore(
            it.score, it.percentRank, it.distance,
            it.numRapidAccels, it.numRapidDecels,
            it.speedingDistance,
            it.recent6MonthDistance,
            it.isDiscount,
            it.isLoadData
        )
    }

    // A null trendList gives null trends, not an empty list.
    val trends = trendList?.map { trend ->
        UbiUserInfoData.Trend(
            when (trend.type) {
                UserInfo.UbiUserInfo.Trend.TrendType.UNKNOWN -> UbiUserInfoData.Trend.TrendType.UNKNOWN
                UserInfo.UbiUserInfo.Trend.TrendType.RECORD -> UbiUserInfoData.Trend.TrendType.RECORD
                UserInfo.UbiUserInfo.Trend.TrendType.SCORE -> UbiUserInfoData.Trend.TrendType.SCORE
            },
            trend.emoji,
            trend.title,
            trend.desc,
            trend.isNew,
            trend.imageUrl)
    }

    return UbiUserInfoData(
        appUserId,
        phone,
        createTime,
        dailyStat,
        score,
        trends
    )
}

/**
 * Leaflet and treaty are converted only when present and are otherwise passed on as null.
 */
fun UserInfo.Insurance.toVerticalIns(): MelneNoData.Insurance {
    return MelneNoData.Insurance(
        bookingId, id,
        leaflet?.toVerticalLeaflet(),
        treaty?.toVerticalTreaty(),
        remain
    )
}

fun UserInfo.Insurance.LeafletInfo.toVerticalLeaflet(): MelneNoData.Insurance.LeafletData {
    return MelneNoData.Insurance.LeafletData(code, company, id, name, paymentType, type)
}

fun UserInfo.Insurance.TreatyInfo.toVerticalTreaty(): MelneNoData.Insurance.TreatyData {
    return MelneNoData.Insurance.TreatyData(bookingId, id)
}
