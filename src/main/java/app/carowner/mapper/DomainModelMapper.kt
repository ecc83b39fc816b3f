package app.carowner.mapper

import api.response.AgreementResp
import api.response.SchemeAuthResp
import api.response.StartUpResp
import api.response.UserMeResp
import app.carinfo.model.StartUpInfo
import app.identity.SchemeAuthData
import app.identity.UserAgreement
import app.identity.UserInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ApiResponse를 Domain Model로 변환하는 Extension Functions
 *
 * API Response (api 모듈) → Domain Model (domain 모듈)
 */

private val utcIsoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA).apply { timeZone = TimeZone.getTimeZone("UTC") }
/**
 * Unlike utcIsoFormat, no time zone is set here, so parseIsoDate reads the clock fields in the JVM
 * default zone and matches the trailing Z only as a literal letter.
 */
private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA)
/**
 * This is the fallback pattern for strings that end at whole seconds.
 * SimpleDateFormat.parse(String) reads from the start, so text after the seconds does not by
 * itself cause a failure.
 */
private val localDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.KOREA)
/**
 * The output has 14 digits: four for the year, then two each for month, day, hour, minute and
 * second. Milliseconds are dropped, and the default time zone applies since none is set.
 */
private val compactFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

/** Date를 yyyyMMddHHmmss 형식 문자열로 변환 */
private fun formatCompactDate(date: Date): String = compactFormat.format(date)

/** ISO 문자열을 Date 객체로 변환 (실패 시 밀리초 없는 형식으로 재시도) */
private fun parseIsoDate(dateStr: String?): Date? {
    // Null input passes through as null, so callers can chain with ?.let without a separate check.
    if (dateStr == null) return null
    return try {
        isoFormat.parse(dateStr)
    } catch (e: Exception) {
        // This runs when the millisecond pattern fails, for example on a value that stops at
        // seconds with no ".SSS" part. Any exception from this second attempt also becomes null,
        // so a bad string never throws out of this helper.
        try {
            localDateTimeFormat.parse(dateStr)
        } catch (e2: Exception) {
            null
        }
    }
}

/** UTC 기준 ISO 문자열을 Date 객체로 변환 */
private fun parseUtcDate(dateStr: String?): Date? {
    // Null input passes through here the same way as in parseIsoDate.
    if (dateStr == null) return null
    return try {
        // There is no fallback here, so a value without the milliseconds and Z suffix yields null
        // rather than a Date.
        utcIsoFormat.parse(dateStr)
    } catch (e: Exception) {
        null
    }
}

/**
 * UserMeResp → UserInfo Domain Model
 */
fun UserMeResp.toDomainModel(): UserInfo {
    // ubiTest is true exactly when ubi is present, so the two fields never disagree.
    return UserInfo(
        id = this.id,
        countryCode = this.countryCode,
        phone = this.phone,
        email = this.email,
        nickname = this.nickname,
        imgUrl = this.imgUrl,
        lastLoginTime = this.lastLoginTime,
        insurances = this.insuranceList?.map { it.toDomainModel() },
        ubiTest = this.ubi != null,
        ubi = this.ubi?.toDomainModel(),
        maxDiscountInfo = this.maxDiscountInfo?.toDomainModel(),
        extraFunc = UserInfo.ExtraFunc(
            nwOn = UserInfo.ExtraFunc.convertNW(this.extraFunc.nw),
        ),
        beehiveSyncTime = this.syncTime,
        lastVer = this.lastVer,
        updateInfo = this.updateInfo?.toDomainModel(),
    )
}

/**
 * SchemeAuthResp → SchemeAuthData Domain Model
 */
fun SchemeAuthResp.toSchemeAuthData(): SchemeAuthData {
    // The four fields are copied one to one, with no conversion or defaults.
    return SchemeAuthData(
        connInfo = this.connInfo,
        serviceName = this.serviceName,
        schemeParam = this.schemeParam,
        appId = this.appId,
    )
}

// ── 하위 모델 ──

fun UserMeResp.Insurance.toDomainModel(): UserInfo.Insurance {
    // The response's id, not its bookingId, fills id.
    return UserInfo.Insurance(
        bookingId = this.bookingId,
        id = this.id,
        leaflet = this.leaflet?.let {
            // This is built only when the response carries a leaflet, and its six fields copy
            // across unchanged.
            UserInfo.Insurance.LeafletInfo(
                code = it.code,
                company = it.company,
                id = it.id,
                name = it.name,
                paymentType = it.paymentType,
                type = it.type,
            )
        },
        treaty = this.treaty?.let {
            // A null treaty stays null; otherwise its bookingId and id copy across.
            UserInfo.Insurance.TreatyInfo(
                bookingId = it.bookingId,
                id = it.id,
            )
        },
        remain = this.remain,
    )
}

fun UserMeResp.Insurance.Treaty.toDomainModel(): UserInfo.Insurance.TreatyInfo {
    return UserInfo.Insurance.TreatyInfo(
        bookingId = this.bookingId,
        id = this.id,
    )
}

fun UserMeResp.UbiUserInfo.toDomainModel(): UserInfo.UbiUserInfo {
    // Each nested part goes through its own mapper in this file. A null routeStat, ubiScore,
    // trendList or discountInfo stays null, and an empty trendList stays empty.
    return UserInfo.UbiUserInfo(
        appUserId = this.appUserId,
        phone = this.phone,
        createTime = this.createTime,
        routeStat = this.routeStat?.toDomainModel(),
        ubiScore = this.ubiScore?.toDomainModel(),
        trendList = this.trendList?.map { it.toDomainModel() },
        discountInfo = this.discountInfo?.toDomainModel(),
    )
}

fun UserMeResp.MaxDiscountInfo.toDomainModel(): UserInfo.MaxDiscountInfo {
    // The two discount fields are copied unchanged.
    return UserInfo.MaxDiscountInfo(
        discountPercent = this.discountPercent,
        discountTarget = this.discountTarget,
    )
}

fun UserMeResp.UbiUserInfo.DailyStat.toDomainModel(): UserInfo.UbiUserInfo.DailyStat {
    // The seven per-day fields are copied as they are, with no unit conversion, so distance and
    // speedMeters keep the response's units.
    return UserInfo.UbiUserInfo.DailyStat(
        time = this.time,
        distance = this.distance,
        speedMeters = this.speedMeters,
        numRapidAccels = this.numRapidAccels,
        numRapidDecels = this.numRapidDecels,
        date = this.date,
        driveCount = this.driveCount,
    )
}

fun UserMeResp.UbiUserInfo.UbiScore.toDomainModel(): UserInfo.UbiUserInfo.UbiScore {
    // All nine score fields copy across unchanged, including the isDiscount and isLoadData flags.
    return UserInfo.UbiUserInfo.UbiScore(
        score = this.score,
        percentRank = this.percentRank,
        distance = this.distance,
        numRapidAccels = this.numRapidAccels,
        numRapidDecels = this.numRapidDecels,
        speedingDistance = this.speedingDistance,
        recent6MonthDistance = this.recent6MonthDistance,
        isDiscount = this.isDiscount,
        isLoadData = this.isLoadData,
    )
}

fun UserMeResp.UbiUserInfo.Trend.toDomainModel(): UserInfo.UbiUserInfo.Trend {
    // The match is exact and case-sensitive. "RECORD" and "SCORE" map to their enum values, while
    // any other text, such as lower-case "record", becomes UNKNOWN instead of failing.
    return UserInfo.UbiUserInfo.Trend(
        type = when (this.type) {
            "RECORD" -> UserInfo.UbiUserInfo.Trend.TrendType.RECORD
            "SCORE" -> UserInfo.UbiUserInfo.Trend.TrendType.SCORE
            else -> UserInfo.UbiUserInfo.Trend.TrendType.UNKNOWN
        },
        emoji = this.emoji,
        title = this.title,
        desc = this.desc,
        isNew = this.isNew,
        imageUrl = this.imageUrl,
    )
}

fun UserMeResp.UbiUserInfo.DiscountInfo.toDomainModel(): UserInfo.UbiUserInfo.DiscountInfo {
    return UserInfo.UbiUserInfo.DiscountInfo(
        discountPercent = this.discountPercent,
        discountTarget = this.discountTarget,
        minDiscountRange = this.minDiscountRange?.let {
            // The range object is built only when minDiscountRange is present, and it copies grade
            // and percent.
            UserInfo.UbiUserInfo.DiscountInfo.DiscountInfoRange(
                grade = it.grade,
                percent = it.percent,
            )
        },
    )
}

fun UserMeResp.UpdateInfo.toDomainModel(): UserInfo.UpdateInfo {
    // A null updateRequired or updateRecommend becomes false, so a missing flag reads as no update
    // required or recommended. The version strings and the message stay as given.
    return UserInfo.UpdateInfo(
        lastVersion = this.lastVersion,
        recommendVersion = this.recommendVersion,
        updateRequired = this.updateRequired ?: false,
        updateRecommend = this.updateRecommend ?: false,
        updateMsg = this.updateMsg,
    )
}

/**
 * StartUpResp → StartUpInfo Domain Model
 */
fun StartUpResp.toDomainModel(): StartUpInfo {
    // splash uses mapNotNull with the nullable-receiver mapper, so null entries are dropped while
    // a null list stays null. teltevioHints and mediaHints are built the same way through
    // convertHintActivity. Each latestUpdate value is parsed by parseIsoDate and rewritten by
    // formatCompactDate. Both use the default zone, so the clock carries over: 09:05:07.123 ends
    // as 090507 in the last six digits. An unparseable value becomes null.
    return StartUpInfo(
        splash = this.splash?.mapNotNull { it.toDomainModel() },
        frontPopup = this.frontPopup?.let { popup ->
            StartUpInfo.FrontPopup(
                id = popup.id,
                popupType = StartUpInfo.FrontPopup.convertPopupType(popup.popupType),
                contents = popup.popupTypeContents?.map { content ->
                    StartUpInfo.FrontPopup.PopupContents(
                        contentsType = StartUpInfo.FrontPopup.convertContentType(content.contentsType),
                        contentImgUrl = content.imageUrl,
                        contentLinkType = StartUpInfo.FrontPopup.convertLinkType(content.linkType),
                        contentLink = content.linkUrl,
                        btnActionCount = content.call2actionButtonAmount,
                        actionTxtColor = content.call2actionTextColor,
                        btnBgColor = StartUpInfo.FrontPopup.convertColorType(content.call2actionBackgroundColor),
                        btn1Url = content.call2actionButton1Url,
                        btn1Txt = content.call2actionButton1Text,
                        btn2Url = content.call2actionButton2Url,
                        btn2Txt = content.call2actionButton2Text,
                        description = content.description,
                    )
                },
            )
        },
        teltevioHints = this.teltevioHints?.map { hint ->
            StartUpInfo.MediaHint(
                activity = StartUpInfo.MediaHint.convertHintActivity(hint.activity),
                hints = hint.hints?.map { h ->
                    StartUpInfo.MediaHint.Hint(
                        display = h.display,
                        voice = h.voice,
                    )
                },
            )
        },
        mediaHints = this.mediaHints?.map { hint ->
            StartUpInfo.MediaHint(
                activity = StartUpInfo.MediaHint.convertHintActivity(hint.activity),
                hints = hint.hints?.map { h ->
                    StartUpInfo.MediaHint.Hint(
                        display = h.display,
                        voice = h.voice,
                    )
                },
            )
        },
        publicKey = this.publicKey,
        latestUpdate = this.latestUpdate?.let { update ->
            StartUpInfo.LatestUpdate(
                webNoti = parseIsoDate(update.webNoti)?.let { formatCompactDate(it) },
                eventNoti = parseIsoDate(update.eventNoti)?.let { formatCompactDate(it) },
                navigationVoice = parseIsoDate(update.navigationVoice)?.let { formatCompactDate(it) },
                carIcon = parseIsoDate(update.carIcon)?.let { formatCompactDate(it) },
            )
        },
        ubiConfig = this.ubiConfig?.let { StartUpInfo.UbiConfig(challenge = it.challenge) },
    )
}

fun StartUpResp.SplashResp?.toDomainModel(): StartUpInfo.Splash? {
    if (this == null) return null
    // startAt, endAt and updatedAt use parseUtcDate, so each must carry milliseconds and the Z
    // suffix or it becomes null. customImageAlign goes through Splash.convertAlign.
    return StartUpInfo.Splash(
        bgColor = this.bgColor,
        logoImageUrl = this.logoImageUrl,
        customImageUrl = this.customImageUrl,
        customImageAlign = StartUpInfo.Splash.convertAlign(this.customImageAlign),
        startAt = parseUtcDate(this.startAt),
        endAt = parseUtcDate(this.endAt),
        updatedAt = parseUtcDate(this.updatedAt),
        id = this.id,
    )
}

/**
 * AgreementResp → UserAgreement Domain Model
 */
fun AgreementResp.toDomainModel(): UserAgreement {
    // code, required, title and url are copied unchanged.
    return UserAgreement(
        code = code,
        required = required,
        title = title,
        url = url,
    )
}
