/*
 * Turns home-screen banner responses and in-use/notice banner responses into domain models. Each
 * root conversion recurses into its nested list items. A shared parseDate helper turns timestamp
 * strings into Date values and gives null on any failure. Image URLs are flagged when their
 * extension is zip. Place-suggestion coordinates are always brought into KATEC.
 */
package app.carowner.mapper

import android.webkit.MimeTypeMap
import api.response.HomeBannerResp
import api.response.MoreInUseNoticeBannerResp
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.data.AlertBanner
import app.data.HomeTopBanner
import app.data.VerticalActiveCall
import app.data.VerticalBanner
import app.data.VerticalInUse
import app.home2.MoreInUseNoticeBanner
import app.home2.MoreInUseNoticeBanner.NoticeBanner
import app.home2.MoreInUseNoticeBanner.ServiceBanner
import app.home2.MoreInUseNoticeBanner.ServiceBanner.Tag
import app.util2.CoordinateConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private fun parseDate(s: String): Date? {
    return try {
        // A new formatter is made on each call, so no formatter state is shared between threads.
        // The pattern needs milliseconds and takes no zone suffix. Because parse reads from the
        // start of the string, trailing text such as a "Z" is ignored.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.KOREA)
        // The input is read as UTC whatever the device time zone is.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        sdf.parse(s)
    } catch (e: Exception) {
        null
    }
}

fun HomeBannerResp.toDomainModel(): HomeTopBanner {
    // A null list stays null here instead of becoming empty, unlike the MoreInUseNoticeBanner
    // mapping below.
    return HomeTopBanner(
        verticalBannerList?.map { it.toDomainModel() },
        placeSuggestList?.map { it.toDomainModel() },
        verticalInUseList?.map { it.toDomainModel() },
        alertBannerList?.map { it.toDomainModel() })
}

fun HomeBannerResp.VerticalBanner.toDomainModel(): VerticalBanner {
    // An empty string becomes null, so iconUrl is either non-empty or null.
    val iconUrl = if (!keyImgUrl.isNullOrEmpty()) keyImgUrl else null
    val isZipped =
        keyImgUrl?.let { MimeTypeMap.getFileExtensionFromUrl(it) }?.lowercase(Locale.ROOT) == "zip"
    return VerticalBanner(
        id,
        title,
        subTitle,
        productCode,
        iconUrl,
        landingUrl,
        isZipped)
}

fun HomeBannerResp.VerticalInUse.toDomainModel(): VerticalInUse {
    // A missing enteredAt and an unparseable one both give a null date.
    val date = enteredAt?.let { parseDate(it) }
    val isZipped = MimeTypeMap.getFileExtensionFromUrl(keyImgUrl)?.lowercase(Locale.ROOT) == "zip"
    return VerticalInUse(
        title, subTitle, tag ?: "",
        productCode,
        keyImgUrl, landingUrl ?: "",
        isZipped, date)
}

fun HomeBannerResp.PlaceSuggest.toDomainModel(): VerticalActiveCall {
    // Only the exact string "WGS84" is converted, with GeoPoint built as (y, x). Any other value
    // is taken as KATEC already and truncated by toInt, for example 312345.9 becomes 312345.
    val katec = if (coordSystem == "WGS84") {
        CoordinateConverter.toKatec(GeoPoint(y, x))
    } else {
        KatecPoint(x.toInt(), y.toInt())
    }
    return VerticalActiveCall(
        poiId, name,
        tag ?: "",
        cause, katec, rpflag, time, uniqueId,
        distance, landingUrl ?: "", productCode
    )
}

fun HomeBannerResp.AlertBanner.toDomainModel(): AlertBanner {
    return AlertBanner(
        id,
        type,
        title,
        subTitle,
        badgeUrl,
        startDate?.let { parseDate(it) },
        endDate?.let {parseDate(it) },
        landingUrl)
}

fun MoreInUseNoticeBannerResp.toDomainModel(): MoreInUseNoticeBanner {
    // Null lists become empty lists, but a missing representViewBanner stays null.
    return MoreInUseNoticeBanner(
        representViewBanner?.toDomainModel(),
        bannerList?.map { it.toDomainModel() } ?: emptyList(),
        noticeBanners?.map { it.toDomainModel() } ?: emptyList())
}

fun MoreInUseNoticeBannerResp.ServiceBannerResp.toDomainModel(): ServiceBanner {
    // Only the light text and background colours of the tag are used for Tag.Color.
    val sTag = with(tag) {
        Tag(
            text,
            Tag.Color(light.textColor, light.backgroundColor))
    }
    val data = dataArray?.map {
        ServiceBanner.BannerData(it.content, it.emphasized)
    } ?: emptyList()
    return ServiceBanner(
        id, title, sTag, produceCode, data,
        verticalImgUrl,
        parseDate(createdAt), parseDate(updatedAt),
        parseDate(reservedAt), parseDate(startedAt),
        actionLink)
}

fun MoreInUseNoticeBannerResp.NoticeBannerResp.toDomainModel(): NoticeBanner {
    // Any type other than "NOTICE" or "EVENT" maps to NONE.
    val nType = when (type) {
        "NOTICE" -> NoticeBanner.NoticeType.NOTICE
        "EVENT" -> NoticeBanner.NoticeType.EVENT
        else -> NoticeBanner.NoticeType.NONE
    }
    return NoticeBanner(
        id, nType, title, noticeId, content)
}

/** The mappings above in the object form their Java-style callers use. */
object HomeMapper {
    fun toDomainModel(resp: HomeBannerResp): HomeTopBanner = resp.toDomainModel()

    fun toDomainModel(resp: MoreInUseNoticeBannerResp): MoreInUseNoticeBanner = resp.toDomainModel()
}
