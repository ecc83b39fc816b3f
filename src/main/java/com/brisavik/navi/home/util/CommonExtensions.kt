/*
 * Extension helpers for parsing dates and JSON, shortening text and mapping HTTP errors into
 * Result. They also convert between Destination, PlaceInfo, MyPlaceInfo and NppPoi route points,
 * convert coordinates and set window system-bar flags. The functions do not depend on each other.
 * Each conversion to NppPoi turns a null or empty rpFlag into "*", and a missing address or phone
 * number into "".
 */
package com.brisavik.navi.home.util

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.api5.ApiException2 as ApiException
import app.beehive.dto.ErrorResp
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import destination.Destination
import app.geo.NPCoordKatec
import app.koin.KoinServiceLocator
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.res.theme.ColorRes
import app.resources4.StringResourceIds
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.toast.applyStatusBarColor
import app.util2.CoordinateConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import location.model.Coordinate2 as Coordinate
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import timber.log.Timber
import java.text.SimpleDateFormat

/**
 * The input is parsed with currentPattern and written with targetPattern, both in the default
 * locale. If the input does not match, the parse exception reaches the caller.
 */
fun String.convertDateString(currentPattern: String = "yyyyMMddHHmmss", targetPattern: String = "MM.dd"): String {
    val currentSdf = SimpleDateFormat(currentPattern)
    val targetSdf = SimpleDateFormat(targetPattern)

    return targetSdf.format(
        currentSdf.parse(this)
    )
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, such as List<Foo>, so Gson does
 * not parse into a raw type.
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

/**
 * A missing key makes getString throw JSONException, and this returns null instead.
 */
fun JSONObject.getStringOrNull(key: String): String? {
    return try {
        this.getString(key)
    } catch (e: JSONException) {
        null
    }
}

/**
 * The result is at most maxValue + 3 characters long. For example, "abcdef" with maxValue 4 gives
 * "abcd...".
 */
fun String.getSubTextMax(maxValue: Int): String {
    return if (length > maxValue) {
        this.substring(0 until maxValue) + "..."
    } else {
        this
    }
}

// Wraps a parsable server error body in ApiException; otherwise fails with the original throwable.
fun <T> Throwable.parseErrorResp(): Result<T> {
    // Only HttpException carries a response whose error body can be read.
    if (this is HttpException) {
        val response = this.response()

        // A missing body or one that cannot be parsed gives null here. Reading the body with
        // string() consumes it.
        val errorResp = runCatching {
            Gson().fromJson(
                response?.errorBody()?.string(),
                ErrorResp::class.java
            )
        }.getOrNull()

        return errorResp?.let {
            Result.failure(ApiException(errorResp))
        } ?: kotlin.Result.failure(this)
    }
    return Result.failure(this)
}

/**
 * KATEC x/y become floats. A current-point destination takes its name from a localized label
 * through the Koin-provided Context, not from poiName.
 */
fun Destination.toNPPoi(): NppPoi {
    val location = NppPoiLocation(
        poiId = poiOrg,
        beehiveId = destinationId,
        pos = NPCoordKatec(x.toFloat(), y.toFloat()),
        name = if (isCurrentPoint) {
            KoinServiceLocator.get(Context::class.java).getString(StringResourceIds.label_share_poi_name)
        } else {
            poiName ?: ""
        },
        rpFlag = if(rpFlag.isNullOrEmpty()) "*" else rpFlag
    )
    return NppPoi(
        location = location,
        oldAddress = address ?: "",
        newAddress = roadAddress ?: "",
        tel = tel ?: ""
    )
}

/**
 * pos floats are cut to Int, so fractions are lost, for example 123.9 becomes 123. Only the fields
 * below are set; the rest keep the defaults of Destination().
 */
fun NppPoi.toDestinationModel(): Destination {
    val destination = Destination()

    destination.poiName = this.location.name
    destination.x = this.location.pos.x.toInt()
    destination.y = this.location.pos.y.toInt()
    destination.address = this.oldAddress
    destination.roadAddress = this.newAddress
    destination.tel = this.tel
    destination.poiOrg = this.location.poiId
    destination.rpFlag = this.location.rpFlag
    destination.place_url = this.placeUrl
    return destination
}

/**
 * Converts WGS84 lat/lng to KATEC through CoordinateConverter.
 */
fun Coordinate.toKatec(): KatecPoint {
    return CoordinateConverter.toKatec(
        GeoPoint(lat, lng)
    )
}

fun PlaceInfo.toNPPoi(): NppPoi {
    val location = NppPoiLocation(
        poiId = poiId,
        beehiveId = if (type == PlaceInfo.PlaceInfoType.BEEHIVE) typeId else null,
        pos = NPCoordKatec(x.toFloat(), y.toFloat()),
        name = name,
        rpFlag = if (rpFlag.isNullOrEmpty() ) "*" else rpFlag ?: "*",
    )
    val data = NppPoi(
        location,
        oldAddress = addr ?: "",
        newAddress = road_addr ?: "",
        tel = tel ?: "",
    )
    Timber.d("===== 길안내 목적지 : $data")

    return data
}

/**
 * A non-null beehiveId sets the type back to BEEHIVE, matching PlaceInfo.toNPPoi. An empty tel
 * becomes null.
 */
fun NppPoi.toPlaceInfo(): PlaceInfo {

    return PlaceInfo(
        name = this.location.name,
        poiId = this.location.poiId,
        x = this.location.pos.x.toInt(),
        y = this.location.pos.y.toInt(),
        addr = this.oldAddress,
        road_addr = this.newAddress,
        rpFlag = this.location.rpFlag,
        tel = this.tel.ifEmpty { null },
        type = if (this.location.beehiveId != null) PlaceInfo.PlaceInfoType.BEEHIVE else null,
        typeId = this.location.beehiveId,
    )
}

/**
 * No projection happens here; lat/lng are only wrapped.
 */
fun Coordinate.toWgs84(): GeoPoint {
    return GeoPoint(lat, lng)
}

fun Window.updateFullScreen(isFullScreen: Boolean) {
    // Fullscreen replaces all systemUiVisibility flags with just these two. Leaving fullscreen
    // clears only those two bits with the inverted mask.
    if (isFullScreen) {
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    } else {
        decorView.systemUiVisibility = decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}

fun Window.updateStatusBarColorTranslate(contentView: View) {
    val color = ColorRes.color_transparent
    val decor = contentView
    // The light-status-bar flag is OR-ed into contentView's own flags. The transparent color is
    // applied to the receiver window.
    decor.systemUiVisibility =
        decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    applyStatusBarColor(ContextCompat.getColor(contentView.context, color))
}

fun MyPlaceInfo.toNPPoi(): NppPoi {
    val location = NppPoiLocation(
        poiId = placeInfo.poiId,
        beehiveId = this.myPlaceId,
        pos = NPCoordKatec(placeInfo.x.toFloat(), placeInfo.y.toFloat()),
        name = placeInfo.name,
        rpFlag = if(placeInfo.rpFlag.isNullOrEmpty()) "*" else placeInfo.rpFlag ?: "*"
    )

    return NppPoi(
        location,
        oldAddress = placeInfo.addr ?: "",
        newAddress = placeInfo.road_addr ?: "",
        tel = placeInfo.tel ?: "",
    )
}
