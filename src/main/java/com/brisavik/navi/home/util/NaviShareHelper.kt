/*
 * Sends KakaoTalk custom-template shares for a place, a safety message and a tag, and builds a
 * search-trend deep link. For a place, createShareImage turns its x/y through SimulNavigator into
 * a static map request, loads that image with Coil and falls back to a bundled drawable.
 * uploadShareImage then posts the image as JPEG through the Koin-injected ReportApi, and on
 * success sharePoi sends the template with the returned image URL and a query from
 * buildNavigateQuery. The caller's loading flag is raised in createShareImage and lowered by the
 * upload callbacks or by the failure path.
 */
package com.brisavik.navi.home.util

import app.home2.NavigateAction
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import app.api.ReportApi
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.kakao.sdk.share.ShareClient
import com.kakao.sdk.share.model.SharingResult
import app.config.server.AppConfig
import app.config.server.GeoPoint
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random
import app.car3.SimulNavigator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.place.PlaceInfo
import resource.R
import timber.log.Timber
import app.toast.showToast
import app.util4.BitmapUtils
import app.util4.ForegroundActivityTracker
import app.util4.subscribeEx

object NaviShareHelper : KoinComponent {
    /**
     * Returns the query sent as both A_E_PARAM and I_E_PARAM. The fixed keys come first (action,
     * name, guide_id, coord_type, x, y, share_poi), then poi_id, addr, tel and rpflag only when
     * non-null, and key always last. Every value goes through encodeUrlParam, and name has '#'
     * removed first, so "Cafe #1" becomes name=Cafe%201.
     */
    private fun buildNavigateQuery(place: PlaceInfo): String {
        val addr = place.addrTxt
        val destinationRouteFilter = StringBuilder().apply {
            append("action=")
            append(NavigateAction.NAVIGATE.action.encodeUrlParam())
            append("&name=")
            append(place.name.stripHashes().encodeUrlParam())
            append("&guide_id=")
            append("-1".encodeUrlParam())
            append("&coord_type=")
            append("katec".encodeUrlParam())
            append("&x=")
            append(place.x.toString().encodeUrlParam())
            append("&y=")
            append(place.y.toString().encodeUrlParam())
            append("&share_poi=")
            append("true".encodeUrlParam())
            // Null optionals are omitted entirely, but an empty string still adds the key with an
            // empty value, because encodeUrlParam maps "" to "".
            place.poiId?.let {
                append("&poi_id=")
                append(it.encodeUrlParam())
            }
            addr?.let {
                append("&addr=")
                append(it.encodeUrlParam())
            }
            place.tel?.let {
                append("&tel=")
                append(it.encodeUrlParam())
            }
            place.rpFlag?.let {
                append("&rpflag=")
                append(it.encodeUrlParam())
            }
            append("&key=")
            // This reads the Koin-injected context, not a caller's one, so Koin must be started
            // before any place share.
            append(context.getString(R.string.dortalor_key).encodeUrlParam())
        }

        return destinationRouteFilter.toString()
    }

    fun isShareAvailable(context: Context): Boolean {
        val kakaoTalkSharingAvailable = ShareClient.instance.isKakaoTalkSharingAvailable(context)
        // On the test server the KakaoTalk sandbox app can be used for sharing as well.
        val sandboxAvailable = AppConfig.TEST_SERVER &&
            context.packageManager.getLaunchIntentForPackage("com.kakao.talk.sandbox") != null
        // The sandbox app counts only when AppConfig.TEST_SERVER is true; otherwise the result is
        // the SDK check alone.
        return kakaoTalkSharingAvailable || sandboxAvailable
    }

    fun sharePoi(
        context: Context,
        placeInfo: PlaceInfo?,
        message: String,
        imageUrl: String?,
    ) {
        // With no place, the call logs the problem and shows the failure toast, and no share is
        // attempted.
        if (placeInfo == null) {
            Timber.e("placeInfo is null")
            context.showToast(R.string.msg_share_poi_fail)
            return
        }

        val actionQuery = buildNavigateQuery(placeInfo)
        // A null image URL is sent as "", and the size is always declared as 720x720 whatever the
        // uploaded image's real size is.
        val templateArgs = hashMapOf<String, String>(
            "IMAGE_URL" to (imageUrl ?: ""),
            "IMAGE_WIDTH" to "720",
            "IMAGE_HEIGHT" to "720",
            "TITLE" to message,
            "BUTTON_TEXT" to context.getString(R.string.label_share_start_kakao_navi_drive),
            "A_E_PARAM" to actionQuery,
            "I_E_PARAM" to actionQuery,
        )
        // Result handling: an error logs and toasts, a result starts the SDK's intent, and if both
        // are null nothing happens.
        ShareClient.instance.shareCustom(
            context,
            AppConfig.SHARE_POI_TEMP_ID.toLong(),
            templateArgs,
        ) { linkResult: SharingResult?, err: Throwable? ->
            if (err != null) {
                Timber.e(err)
                context.showToast(R.string.msg_share_poi_fail)
            } else if (linkResult != null) {
                context.startActivity(linkResult.intent)
                Timber.d("Warning Msg: ${linkResult.warningMsg}")
                Timber.d("Argument Msg: ${linkResult.argumentMsg}")
            }
        }
    }

    /**
     * Called only after createShareImage has set loading to true, so both callbacks must clear it.
     */
    @SuppressLint("CheckResult")
    private fun uploadShareImage(
        context: Context,
        placeInfo: PlaceInfo,
        bitmap: Bitmap,
        setLoadingState: (Boolean) -> Unit,
    ) {
        // Sends the bitmap as JPEG bytes in a multipart part named "sourceFile" with the file name
        // file.jpeg.
        imageUploadApi.uploadImage(
            MultipartBody.Part.createFormData(
                "sourceFile",
                "file.jpeg",
                BitmapUtils.translateBitmapToJpeg(bitmap).toRequestBody("image/*".toMediaTypeOrNull()),
            ),
        )
            .subscribeEx(
                error = {
                    setLoadingState(false)
                    context.showToast(R.string.msg_share_poi_fail)
                },
                success = {
                    val safetyPoi = convertSharePlaceInfo(placeInfo)
                    val templateTitle = String.format(
                        context.getString(R.string.msg_share_poi_destination_route),
                        safetyPoi.name,
                    )
                    sharePoi(context, placeInfo, templateTitle, it.url)
                    setLoadingState(false)
                },
            )
    }

    fun convertSharePlaceInfo(placeInfo: PlaceInfo): PlaceInfo {
        // Names over 30 characters are cut to their first 30 plus "...". A 35-character name
        // becomes 33 characters, and a 30-character name is returned unchanged.
        return if (placeInfo.name.length > 30) {
            placeInfo.copy(name = "${placeInfo.name.subSequence(0, 30)}...")
        } else {
            placeInfo
        }
    }

    suspend fun createShareImage(
        activity: Activity,
        placeInfo: PlaceInfo,
        progressCallback: (Boolean) -> Unit,
    ) {
        // Returns before touching the progress callback, so no spinner is shown when the screen is
        // closing or the app is in the background.
        if (activity.isFinishing || !ForegroundActivityTracker.isForeground) {
            return
        }
        progressCallback(true)

        val safetyPoi = SimulNavigator.convertKATECToWGS84(placeInfo.x, placeInfo.y)
        val safetyWgs84 = "https://ssl.daumcdn.net/map3/staticmap/image?srs=WGS84&size=350x350&markers=symbol:sc_marker|location:${safetyPoi.x},${safetyPoi.y}"
        // Bundled image used when the static map image can't be loaded.
        var bitmap: Bitmap? = BitmapFactory.decodeResource(activity.resources, R.drawable.share_location_default)
        // Any exception from loading, conversion or starting the upload falls through to the
        // failure path after the catch.
        try {
            val loader = activity.imageLoader
            val request = ImageRequest.Builder(activity)
                .data(safetyWgs84)
                .build()
            // execute suspends until the load ends. A non-success result leaves the default
            // drawable in place rather than failing.
            val result = loader.execute(request)
            if (result is SuccessResult) {
                bitmap = result.drawable.toBitmap()
            }
            // The upload runs asynchronously. Returning here leaves progress on until the upload's
            // success or error callback turns it off.
            uploadShareImage(activity, placeInfo, bitmap!!) {
                progressCallback(it)
            }
            return
        } catch (e: Exception) {
            // failure is reported below
        }

        // Reached only when the try block threw. It clears progress itself because no upload
        // callback will run.
        progressCallback(false)
        activity.showToast(R.string.msg_share_poi_fail)
    }

    fun shareSafetyPoi(context: Context, message: String, imageUrl: String?) {
        val queryParam = hashMapOf<String, String>(
            "IMAGE_URL" to (imageUrl ?: ""),
            "IMAGE_WIDTH" to "720",
            "IMAGE_HEIGHT" to "720",
            "TITLE" to message,
            "BUTTON_TEXT" to context.getString(R.string.label_share_start_kakao_navi),
            "A_E_PARAM" to "dortalor://common",
            "I_E_PARAM" to "dortalor://common",
        )
        ShareClient.instance.shareCustom(
            context,
            AppConfig.SHARE_POI_TEMP_ID.toLong(),
            queryParam,
        ) { linkResult: SharingResult?, err: Throwable? ->
            if (err != null) {
                Timber.e(err)
                context.showToast(R.string.msg_share_poi_fail)
            } else if (linkResult != null) {
                context.startActivity(linkResult.intent)
                Timber.d("Warning Msg: ${linkResult.warningMsg}")
                Timber.d("Argument Msg: ${linkResult.argumentMsg}")
            }
        }
    }

    private val bridgeWebUrl: String = AppConfig.BRIDGE_WEB_URL

    fun shareTag(context: Context?, tagName: String?, shareURL: String) {
        if (context != null) {
            // The image is picked at random from the first two entries of R.array.tag_share_image,
            // so that array needs at least two items. The image is declared as 720x360 instead of
            // square.
            val queryParam = hashMapOf<String, String>(
                "IMAGE_URL" to context.resources.getStringArray(R.array.tag_share_image)[randomInt(0, 1)],
                "IMAGE_WIDTH" to "720",
                "IMAGE_HEIGHT" to "360",
                "TITLE" to String.format(context.getString(R.string.msg_share_tag), tagName),
                "BUTTON_TEXT" to context.getString(R.string.label_share_check_kakao_navi),
                "SHARE_URL" to shareURL,
            )
            Timber.d("===== shareTag : $shareURL")
            // Uses the tag template ID and a SHARE_URL argument instead of the app link
            // parameters.
            ShareClient.instance.shareCustom(
                context,
                AppConfig.SHARE_TAG_TEMP_ID.toLong(),
                queryParam,
            ) { linkResult: SharingResult?, err: Throwable? ->
                if (err != null) {
                    Timber.e(err)
                    context.showToast(R.string.msg_share_poi_fail)
                } else if (linkResult != null) {
                    context.startActivity(linkResult.intent)
                    Timber.d("Warning Msg: ${linkResult.warningMsg}")
                    Timber.d("Argument Msg: ${linkResult.argumentMsg}")
                }
            }
        }
    }

    fun getTrendActionLink(wgs84: GeoPoint, title: String, withBridgePage: Boolean): String {
        // The JSON is percent-encoded here, and appendQueryParameter encodes it again, so the
        // receiver must decode the data value twice.
        val data = Uri.encode("{\"page\":\"search_trend\",\"keyword\":\"$title\",\"latitude\":\"${wgs84.latitude}\",\"longitude\":\"${wgs84.longitude}\"}")
        val uri = Uri.Builder().scheme("dortalor").authority("common")
            .apply {
                appendQueryParameter("data", data)
            }
            .build()
        return if (withBridgePage) {
            // The bridge URL is concatenated directly with the whole dortalor link, so it must
            // end where that link can follow.
            bridgeWebUrl + uri
        } else {
            uri.toString()
        }
    }

    /**
     * Returns a value in the inclusive range min..max, and throws IllegalArgumentException when
     * max is not above min.
     */
    private fun randomInt(min: Int, max: Int): Int {
        require(max > min) { "max must be greater than min" }
        // For (0, 1), nextInt(2) yields 0 or 1, and adding min keeps it at 0 or 1.
        return Random().nextInt((max - min) + 1) + min
    }

    /**
     * Resolved lazily from Koin on first access, which happens in buildNavigateQuery.
     */
    private val context: Context by inject()
    /**
     * Used only by uploadShareImage; its uploadImage result is subscribed through subscribeEx.
     */
    private val imageUploadApi by inject<ReportApi>()
}

private fun String.encodeUrlParam(): String {
    // Empty input returns "" without encoding. If UTF-8 encoding throws, the exception is logged
    // and "" is returned, so the key is kept with an empty value.
    return if (!TextUtils.isEmpty(this)) {
        try {
            val encoded = URLEncoder.encode(this, "UTF-8")
            // URLEncoder turns spaces into '+', and this turns them into "%20", so "A B" becomes
            // "A%20B". A literal '+' is already "%2B" and is not touched.
            encoded.replace("\\+".toRegex(), "%20")
        } catch (e: UnsupportedEncodingException) {
            Timber.d(e)
            ""
        }
    } else {
        ""
    }
}

private fun String.stripHashes(): String {
    return if (!TextUtils.isEmpty(this)) {
        // Removes every '#', not only a leading one, so "#a#b" becomes "ab".
        this.replace("#".toRegex(), "")
    } else {
        ""
    }
}
