/*
 * Turns incoming navigation deep-link URIs into a NavigateScheme model, and separately checks such
 * URIs. createFormUri picks a parser by scheme and host. The plain "dortalor" scheme carries its
 * values as flat query parameters and goes through parseDortaLorUri. The "dortalor-sdk" scheme and
 * the deprecated wv_navigate host carry one JSON "param" value, which parseParamScheme handles.
 * Both paths set the destination first, then coord type, via points, vehicle weight/height and the
 * truck flag. They then build the final RouteOption2, using the stored NaviSettingRepository
 * values for anything the URI left out, and last mark free-route info. The two validation methods
 * are not called by the parsers.
 */
package app.deeplink2

import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import app.destination.Destination2
import app.geo.NPCoordKatec
import app.guide.model.CarType
import app.home2.NavigateAction
import app.koin.KoinServiceLocator
import app.navi.route.ReverseGeocoder
import app.navi.settings2.NaviSettingRepository
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route2.RouteOption2
import app.util4.SchemeUtils.getNavigateSchemePoint
import app.util4.SchemeUtils.getNavigateSchemeStartAngle
import app.util4.SchemeUtils.getNavigateSchemeStartPoint
import app.util4.SchemeUtils.isValidKatec
import app.util4.SchemeUtils.isValidStartAngle
import java.math.BigDecimal
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class NavigateScheme {
    /**
     * Result codes of dortaLorValidation; kakaoSdkValidation returns a plain Boolean instead.
     */
    enum class ValidationResult {
        SUCCESS,   // 유효
        FAIL_REQUIRE_PARAMETER,   // 필수 파라미터 없음
        FAIL_CAR_WEIGHT_HEIGHT,  //  차량 중량 or 높이 유효 범위 오류
        FAIL_COORD,  // 잘못된 좌표
        FAIL   // 그 이외 실패 처리
    }
    companion object {
        /**
         * Returns null for a null URI, for an unknown scheme, or for a "dortalor" URI whose host
         * is none of the three accepted ones. Host matching ignores case, and the "dortalor-sdk"
         * scheme is accepted with any host.
         */
        fun createFormUri(uri: Uri?): NavigateScheme? {
            return if (uri == null) {
                null

            } else {
                val scheme: String? = uri.scheme
                if ("dortalor".equals(scheme, ignoreCase = true)) {

                    val host = uri.host
                    if (host.equals(
                            NavigateAction.NAVIGATE.action, ignoreCase = true
                        ) || host.equals(NavigateAction.WIDGET.action, ignoreCase = true)
                    ) {
                        // parseDortaLorUri never returns null, so for these hosts a model comes
                        // back even when every parameter is missing.
                        return parseDortaLorUri(uri)

                    } else if (host.equals("wv_navigate", ignoreCase = true)) {
                        return parseWebViewNavigateUri(uri)
                    }
                    null
                } else if ("dortalor-sdk".equals(scheme, ignoreCase = true)) {
                    parseKakaoSdkUri(uri)
                } else {
                    null
                }
            }
        }

        /**
         * A missing key makes getQueryParameter return null, and the !! then throws; that
         * exception is caught and logged, so defaultString is returned. A blank value or the
         * literal text "null" is also replaced: "?tel=null" gives null, and "?rpflag=" gives "*"
         * when called with "*".
         */
        fun getQueryStringParameter(
            uri: Uri,
            key: String,
            defaultString: String?,
        ): String? {
            var queryParameter: String? = defaultString

            try {
                queryParameter = uri.getQueryParameter(key)!!

                if (queryParameter.isBlank() || queryParameter == "null") {
                    queryParameter = defaultString
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            return queryParameter
        }

        /**
         * String을 int 타입으로 파싱
         * 실패시 feedBack 반환
         */
        fun parseInt(
            intValue: String?,
            feedBack: Int,
        ): Int {
            // Example: "12" gives 12, while null, "12.5" or " 12" give feedBack, since
            // String.toInt accepts no fraction or spaces. Callers pass -1, so a bad value reads as
            // unset.
            var parsedIntValue = feedBack
            if (intValue != null) {
                try {
                    parsedIntValue = intValue.toInt()
                } catch (e: java.lang.NumberFormatException) {
                    // no handling
                }
            }
            return parsedIntValue
        }

        /**
         * String을 double 타입으로 파싱
         * 실패시 feedBack 반환
         */
        fun parseDouble(
            doubleValue: String?,
            feedBack: Double,
        ): Double {
            // "3.5" gives 3.5 and a non-numeric string gives feedBack; the callers here pass -1.0,
            // which they treat as unset.
            var parsedDoubleValue = feedBack
            if (doubleValue != null) {
                try {
                    parsedDoubleValue = doubleValue.toDouble()
                } catch (e: java.lang.NumberFormatException) {
                    // no handling
                }
            }
            return parsedDoubleValue
        }

        /**
         * Builds the destination from the flat query of a "dortalor" URI. Coordinates come from
         * getNavigateSchemePoint(uri), a missing guide_id becomes -1 and rpflag defaults to "*".
         */
        fun createFromExternalUri(uri: Uri?): Destination2? {
            return if (uri == null) {
                null

            } else {
                val netPos = getNavigateSchemePoint(uri)
                val destination = Destination2()
                destination.guideId = parseInt(
                    getQueryStringParameter(uri, "guide_id", null), -1
                )
                destination.destinationId = getQueryStringParameter(uri, "destination_id", null)
                destination.poiOrg = getQueryStringParameter(uri, "poi_id", null)
                // name and addr are read with getQueryParameter directly, so unlike the other
                // fields a blank value or the text "null" is kept as it is.
                destination.poiName = uri.getQueryParameter("name")
                destination.address = uri.getQueryParameter("addr")
                destination.tel = getQueryStringParameter(uri, "tel", null)
                destination.x = netPos.x
                destination.y = netPos.y
                destination.rpFlag = getQueryStringParameter(uri, "rpflag", "*")
                destination
            }
        }

        /**
         * Builds the destination from the "destination" object inside the JSON "param" query
         * value. Returns null when param is empty, is not valid JSON, or has no destination
         * object. Without an "option" object the coordinates are read as katec.
         */
        fun createFromDortalorParamUri(uri: Uri?): Destination2? {
            return if (uri == null) {
                null

            } else {
                val jsonParam = uri.getQueryParameter("param")
                val jsonObject: JSONObject?
                var jsonDestination: JSONObject? = null
                var jsonOption: JSONObject?
                if (!TextUtils.isEmpty(jsonParam)) {
                    try {
                        jsonObject = JSONObject(jsonParam)
                        jsonDestination = jsonObject.optJSONObject("destination")
                        jsonOption = jsonObject.optJSONObject("option")
                    } catch (e: JSONException) {
                        Timber.d(e)
                        return null
                    }
                } else {
                    jsonObject = null
                    jsonOption = null
                }
                if (jsonObject != null) {
                    if (jsonDestination != null) {
                        var navigateSchemePoint: Point
                        if (jsonOption != null) {
                            val coordType = jsonOption.optString("coord_type")
                            val x = jsonDestination.optString("x")
                            val y = jsonDestination.optString("y")
                            navigateSchemePoint = getNavigateSchemePoint(coordType, x, y)
                        } else {
                            val coordType = "katec"
                            val x = jsonDestination.optString("x")
                            val y = jsonDestination.optString("y")
                            navigateSchemePoint = getNavigateSchemePoint(coordType, x, y)
                        }
                        val destination = Destination2()
                        destination.poiName = jsonDestination.optString("name")
                        destination.address =
                            ReverseGeocoder.getFromLocationBlocking(navigateSchemePoint)
                        destination.x = navigateSchemePoint.x
                        destination.y = navigateSchemePoint.y
                        destination.rpFlag = jsonDestination.optString("rpflag")
                        // An empty or blank cid becomes null, so poiOrg is never an empty string
                        // here; guide_id defaults to -1, as in createFromExternalUri.
                        val poiId = jsonDestination.optString("cid").ifBlank { null }
                        destination.poiOrg = poiId
                        destination.guideId = jsonDestination.optInt("guide_id", -1)
                        return destination
                    }
                }
                null
            }
        }

        @Deprecated("웹뷰 길안내 사라져서 더 이상 사용하지 않음")
        fun parseWebViewNavigateUri(uri: Uri): NavigateScheme? {
            // The destination is parsed from param by createFromDortalorParamUri, and
            // parseParamScheme then parses param again. If param has no destination object, the
            // whole result is null.
            val schemeModel = NavigateScheme()
            schemeModel.schemeType = SchemeType.KAKAO_NAVI_WEB
            schemeModel.destination = createFromDortalorParamUri(uri)
            return parseParamScheme(
                schemeModel,
                uri.getQueryParameter("param")
            )
        }

        /** The user_id of the SDK scheme's param JSON (its "option" object), as parseParamScheme reads it. */
        fun getKakaoSdkSchemeUserId(uri: Uri?): String? {
            val paramByString = uri?.getQueryParameter("param")
            if (TextUtils.isEmpty(paramByString)) return null
            return try {
                // optString yields an empty string when option exists but has no user_id. Null
                // comes back only for an empty param, malformed JSON or a missing option object.
                JSONObject(paramByString!!).optJSONObject("option")?.optString("user_id")
            } catch (e: JSONException) {
                Timber.d(e)
                null
            }
        }

        fun parseKakaoSdkUri(uri: Uri): NavigateScheme? {
            // The app key comes from "appkey" here, while the plain scheme reads "key"; both end
            // up in key. A malformed notify_list is logged and left null without failing the
            // parse.
            val schemeModel = NavigateScheme()
            schemeModel.schemeType = SchemeType.KAKAO_SDK
            schemeModel.destination = createFromDortalorParamUri(uri)
            schemeModel.connInfo = uri.getQueryParameter("conn_info")
            schemeModel.key = uri.getQueryParameter("appkey")
            schemeModel.appId = uri.getQueryParameter("app_id")
            val paramByString = uri.getQueryParameter("param")
            val sdkNotifyList = uri.getQueryParameter("notify_list")

            if (!TextUtils.isEmpty(sdkNotifyList)) {
                try {
                    schemeModel.notifyList = JSONArray(sdkNotifyList)
                } catch (e: JSONException) {
                    Timber.d(e)
                }
            }

            return parseParamScheme(schemeModel, paramByString)
        }

        private fun parseParamScheme(
            schemeModel: NavigateScheme,
            paramStr: String?,
        ): NavigateScheme? {
            // schemeModel must already have its destination set, because parseViaList compares the
            // last via point against it. Returns null for malformed JSON or when there is no
            // destination object, which drops whatever the caller had already put into
            // schemeModel.
            var jsonObject: JSONObject? = null
            var jsonDestination: JSONObject? = null
            var jsonOption: JSONObject? = null
            var jsonViaList: JSONArray? = null

            if (!TextUtils.isEmpty(paramStr)) {
                try {
                    jsonObject = JSONObject(paramStr)
                    jsonDestination = jsonObject.optJSONObject("destination")
                    jsonOption = jsonObject.optJSONObject("option")
                    jsonViaList = jsonObject.optJSONArray("via_list")
                } catch (e: JSONException) {
                    Timber.d(e)
                    return null
                }
            }

            if (jsonObject != null && jsonDestination != null) {
                if (jsonOption != null) {
                    val startX = jsonOption.optString("s_x")
                    val startY = jsonOption.optString("s_y")
                    // When option has no coord_type, optString returns an empty string, which
                    // replaces the "katec" default. That same coordType is then used for the start
                    // point and the via points.
                    schemeModel.coordType = jsonOption.optString("coord_type")
                    schemeModel.userId = jsonOption.optString("user_id")
                    schemeModel.carTypeInt = jsonOption.optInt("vehicle_type", -1)
                    schemeModel.rpOptionInt = jsonOption.optInt("rpoption", -1)
                    schemeModel.isRouteInfo = jsonOption.optBoolean("route_info")
                    schemeModel.startPoint =
                        getNavigateSchemePoint(schemeModel.coordType, startX, startY)
                    // Angles that fail isValidStartAngle are reset to -1, the same value used when
                    // s_angle is absent.
                    schemeModel.startAngle = jsonOption.optInt("s_angle", -1)
                    schemeModel.returnUri = jsonOption.optString("return_uri")
                    if (!isValidStartAngle(schemeModel.startAngle)) {
                        schemeModel.startAngle = -1
                    }
                }

                // Runs after the option block so via points are converted with the scheme's coord
                // type; when there is no option object, coordType keeps its "katec" default.
                schemeModel.viaList = parseViaList(schemeModel, jsonViaList, true)

                if (schemeModel.carTypeInt != -1) {
                    // vehicle_type is one-based in the scheme and shifted to zero-based for
                    // CarType.from: vehicle_type 3 gives CarType.from(2).
                    schemeModel.carType = CarType.from(schemeModel.carTypeInt - 1)
                    schemeModel.carWeight = jsonOption?.optInt("car_weight", -1) ?: -1
                    schemeModel.carHeight = jsonOption?.optInt("car_height", -1) ?: -1
                    // Weight is scaled by 10 and height by 100, keeping -1 as "unset": car_weight
                    // 25 gives 250 and car_height 3.5 gives 350. Height goes through a BigDecimal
                    // of the decimal text because double math gives 4.1 * 100 =
                    // 409.99999999999994, which toInt would cut to 409 instead of 410.
                    schemeModel.carWeight = if (jsonOption != null)
                        jsonOption.optInt("car_weight", -1).let { if (it == -1) it else it * 10 }
                    else -1
                    schemeModel.carHeight = if (jsonOption != null) jsonOption.optDouble(
                        "car_height", -1.0
                    ).let {
                        if (it == -1.0) it.toInt() else BigDecimal(
                            it.toString()
                        ).multiply(
                            BigDecimal("100")
                        ).toInt()
                    } else {
                        -1
                    }

                    val carType = schemeModel.carType

                    // True only when option has neither a car_weight nor a car_height key. A key
                    // that is present counts even if its value is -1 or not a number.
                    val isDefaultOption = (jsonOption == null || !jsonOption.has("car_weight"))
                            && (jsonOption == null || !jsonOption.has("car_height"))

                    // CarType1 and CarType2 turn truck routing on only when a weight or height key
                    // was sent, and CarType3 to CarType5 always turn it on. Any other type clears
                    // weight and height and turns it off.
                    when (carType) {
                        CarType.CarType1,
                        CarType.CarType2,
                            -> {
                            schemeModel.isTruckOn = !isDefaultOption
                        }

                        CarType.CarType3,
                        CarType.CarType4,
                        CarType.CarType5,
                        -> {
                            schemeModel.isTruckOn = true
                        }

                        else -> {
                            schemeModel.carWeight = -1
                            schemeModel.carHeight = -1
                            schemeModel.isTruckOn = false
                        }
                    }
                }

                // 경로 옵션 설정되지 않았다면 기본값 선택
                if (schemeModel.rpOptionInt == -1) {
                    // Only -1 is replaced; any other number, including ones with no known meaning,
                    // goes to RouteOption2.createForScheme as it is.
                    schemeModel.rpOptionInt = 100
                }

                // 차종 + 화물 경로 실제로 적용할 옵션 결정
                val repository = KoinServiceLocator.get(NaviSettingRepository::class.java)
                // With no vehicle_type in the URI, carType and isTruckOn stay null, so the stored
                // settings decide; the model's own carType field is then left null.
                val carType = schemeModel.carType ?: CarType.from(repository.carType.value)
                val isTruckOn = schemeModel.isTruckOn ?: repository.isTruckRouteOn
                schemeModel.rpOption = RouteOption2.createForScheme(
                    value = schemeModel.rpOptionInt,
                    carType = carType,
                    isTruck = isTruckOn
                )
                schemeModel.rpOption = RouteOption2.createForScheme(
                    value = schemeModel.rpOptionInt,
                    carType = carType,
                    isTruck = isTruckOn
                )

                // 스킴 RP 옵션, 설정의 차종을 기반으로 자유경로 (route_info) 결정
                schemeModel.markRouteInfo(carType)
                return schemeModel
            }

            return null
        }

        /**
         * Never returns null: every parameter is optional, and a malformed notify_list or via is
         * logged and skipped. destination and coordType are set before via parsing because
         * parseViaList reads both.
         */
        fun parseDortaLorUri(uri: Uri): NavigateScheme {
            val schemeModel = NavigateScheme()
            schemeModel.schemeType = SchemeType.KAKAO_NAVI
            schemeModel.destination = createFromExternalUri(uri)
            schemeModel.coordType = uri.getQueryParameter("coord_type")
            schemeModel.carTypeInt = parseInt(uri.getQueryParameter("vehicle_type"), -1)
            schemeModel.rpOptionInt = parseInt(uri.getQueryParameter("rpoption"), -1)
            // Only the text "true", in any case, sets the flag; absent or other values leave it
            // false, though markRouteInfo may still set it later.
            schemeModel.isRouteInfo = "true".equals(uri.getQueryParameter("route_info"), true)
            schemeModel.startPoint = getNavigateSchemeStartPoint(uri)
            schemeModel.startAngle = getNavigateSchemeStartAngle(uri)
            schemeModel.returnUri = uri.getQueryParameter("return_uri")
            schemeModel.userId = uri.getQueryParameter("user_id")
            schemeModel.key = uri.getQueryParameter("key")
            schemeModel.connInfo = uri.getQueryParameter("conn_info")
            schemeModel.appId = uri.getQueryParameter("app_id")
            val notifyListStr = uri.getQueryParameter("notify_list")
            val viaListStr = uri.getQueryParameter("via")

            if (!TextUtils.isEmpty(notifyListStr)) {
                try {
                    schemeModel.notifyList = JSONArray(notifyListStr)
                } catch (e: JSONException) {
                    Timber.d(e)
                }
            }

            if (!TextUtils.isEmpty(viaListStr)) {
                try {
                    val viaJArray = JSONArray(viaListStr)

                    // false makes parseViaList read via POI ids from "poi_id"; the JSON path reads
                    // "cid".
                    schemeModel.viaList = parseViaList(schemeModel, viaJArray, false)
                } catch (e: JSONException) {
                    Timber.d(e)
                }
            }

            if (schemeModel.carTypeInt != -1) {
                schemeModel.carType = CarType.from(schemeModel.carTypeInt - 1)
                val carWeight = uri.getQueryParameter("car_weight")
                val carHeight = uri.getQueryParameter("car_height")

                // Same scaling as the JSON path: car_weight=25 gives 250, car_height=3.5 gives
                // 350, and an absent or unparseable value stays -1.
                schemeModel.carWeight =
                    parseInt(carWeight, -1).let { if (it == -1) it else it * 10 }
                // A missing height is passed as "-1.0" so it parses to the -1.0 marker and stays
                // -1.
                schemeModel.carHeight = parseDouble(carHeight ?: "-1.0", -1.0).let {
                    if (it == -1.0) it.toInt() else BigDecimal(it.toString()).multiply(
                        BigDecimal(
                            "100"
                        )
                    ).toInt()
                }

                val carType = schemeModel.carType
                when (carType) {
                    CarType.CarType1,
                    CarType.CarType2,
                        -> {
                        // This tests only whether the query parameter exists, so car_weight=abc
                        // still turns truck routing on while the weight stays -1.
                        schemeModel.isTruckOn = carWeight != null || carHeight != null
                    }

                    CarType.CarType3,
                    CarType.CarType4,
                    CarType.CarType5,
                    -> {
                        schemeModel.isTruckOn = true
                    }

                    else -> {
                        schemeModel.carWeight = -1
                        schemeModel.carHeight = -1
                        schemeModel.isTruckOn = false
                    }
                }
            }

            // 경로 옵션 설정되지 않았다면 기본값 선택
            if (schemeModel.rpOptionInt == -1) {
                schemeModel.rpOptionInt = 100
            }

            // 차종 + 화물 경로 실제로 적용할 옵션 결정
            val repository = KoinServiceLocator.get(NaviSettingRepository::class.java)
            // Same fallback as the JSON path: the stored car type and truck setting apply when the
            // URI had no vehicle_type.
            val carType = schemeModel.carType ?: CarType.from(repository.carType.value)
            val isTruckOn = schemeModel.isTruckOn ?: repository.isTruckRouteOn
            schemeModel.rpOption = RouteOption2.createForScheme(
                value = schemeModel.rpOptionInt,
                carType = carType,
                isTruck = isTruckOn
            )

            // 스킴 RP 옵션, 설정의 차종을 기반으로 자유경로 (route_info) 결정
            schemeModel.markRouteInfo(carType)
            return schemeModel
        }

        /**
         * Converts at most the first three entries of viaList into NppPoi, in order. Non-object
         * entries are skipped, and an entry with the same coordinates as the last kept one is
         * dropped: A, A, B gives A, B, while A, B, A keeps all three. The cap applies before the
         * duplicate check, so A, A, B, C yields only A, B.
         */
        private fun parseViaList(
            schemeModel: NavigateScheme,
            viaList: JSONArray?,
            isKakaoSdk: Boolean,
        ): ArrayList<NppPoi>? {
            if (viaList == null) {
                return null
            }

            val viaNppPois = ArrayList<NppPoi>()
            var prevViaNppPoi: NppPoi? = null
            val size = viaList.length()
            var cur: NppPoi

            for (i in 0 until min(size, 3)) {
                val jVia: JSONObject = viaList.optJSONObject(i) ?: continue
                val vX = jVia.optString("x")
                val vY = jVia.optString("y")
                val netPosVia = getNavigateSchemePoint(schemeModel.coordType, vX, vY)
                val viaName = jVia.optString("name", "")
                // Points are stored as float katec coordinates; the destination check below
                // converts them back with toInt before comparing.
                val coords = NPCoordKatec(netPosVia.x.toFloat(), netPosVia.y.toFloat())
                val rpFlag = jVia.optString("rpflag", "*")
                // A missing or empty POI id becomes null; a missing name becomes "" and a missing
                // rpflag becomes "*".
                val poiId =
                    jVia.optString(if (isKakaoSdk) "cid" else "poi_id").ifEmpty { null }
                cur = NppPoi(location = NppPoiLocation(
                    poiId = poiId, pos = coords, name = viaName, rpFlag = rpFlag
                )
                )

                // 직전 경유지와 같은 좌표는 제외
                if (prevViaNppPoi != null && prevViaNppPoi.location.pos.x == cur.location.pos.x && prevViaNppPoi.location.pos.y == cur.location.pos.y) {
                    continue
                }
                viaNppPois.add(cur)
                prevViaNppPoi = cur
            }

            //도착지와 마지막 경유지의 좌표가 같을시 경유지에서 삭제
            if (schemeModel.destination != null && viaNppPois.size > 0) {
                // Only the final entry is compared and removed. With vias A, B and the destination
                // at B's coordinates the result is A alone; an earlier via at the destination is
                // kept.
                val viaLastIdx = viaNppPois.size - 1
                val lastViaNppPoi = viaNppPois[viaLastIdx]

                if (schemeModel.destination!!.x == lastViaNppPoi.location.pos.x.toInt() && schemeModel.destination!!.y == lastViaNppPoi.location.pos.y.toInt()) {
                    viaNppPois.removeAt(viaLastIdx)
                }
            }

            // An empty list is returned as null, so callers see null both when there was no via
            // JSON and when every entry was dropped.
            return if (viaNppPois.size == 0) null else viaNppPois
        }

        /**
         * Checks only the scheme, ignoring case; unlike createFormUri it accepts any host.
         */
        fun isNavigateScheme(uri: Uri): Boolean {
            val scheme = uri.scheme
            return "dortalor".equals(
                scheme,
                ignoreCase = true
            ) || "dortalor-sdk".equals(scheme, ignoreCase = true)
        }

        /**
         * Via entries are checked first, so a bad via returns before a missing destination is
         * noticed. A via that is not a JSON object, lacks name, x or y, or whose converted
         * coordinates fail isValidKatec gives FAIL_REQUIRE_PARAMETER. An unparseable via string is
         * only logged, and the checks continue.
         */
        fun dortaLorValidation(uri: Uri): ValidationResult {
            var name = uri.getQueryParameter("name")
            var x = uri.getQueryParameter("x")
            var y = uri.getQueryParameter("y")
            val key = uri.getQueryParameter("key")
            val viaParam = uri.getQueryParameter("via")
            val coordType = uri.getQueryParameter("coord_type")

            if (!TextUtils.isEmpty(viaParam)) {
                var jsonVia: JSONArray? = null

                try {
                    jsonVia = JSONArray(viaParam)
                } catch (e: JSONException) {
                    Timber.d(e)
                }

                if (jsonVia != null) {
                    val length = jsonVia.length()

                    // Every via entry is checked, including any beyond the first three that
                    // parseViaList later ignores.
                    for (i in 0 until length) {
                        val jVia = jsonVia.optJSONObject(i) ?: return ValidationResult.FAIL_REQUIRE_PARAMETER
                        val vName = jVia.optString("name")
                        val vX = jVia.optString("x")
                        val vY = jVia.optString("y")

                        if (TextUtils.isEmpty(vName) || TextUtils.isEmpty(vX) || TextUtils.isEmpty(vY)) {
                            Timber.d("===== 경유지 정보 필수 파라메터 없음")
                            return ValidationResult.FAIL_REQUIRE_PARAMETER
                        }

                        val viaNetpos = getNavigateSchemePoint(coordType, vX, vY)

                        if (!isValidKatec(viaNetpos)) {
                            Timber.d("===== 경유지 좌표 정보가 유효하지 않음")
                            return ValidationResult.FAIL_REQUIRE_PARAMETER
                        }
                    }
                }
            }

            // name, x, y and key are all required; only after that does the destination coordinate
            // check give FAIL_COORD.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(x) || TextUtils.isEmpty(y) || TextUtils.isEmpty(
                    key
                )
            ) {
                return ValidationResult.FAIL_REQUIRE_PARAMETER
            }

            val katec = getNavigateSchemePoint(uri)

            if (!isValidKatec(katec)) {
                return ValidationResult.FAIL_COORD
            }

            // Weight and height are checked only when vehicle_type is present, whatever its value.
            // Weight must be 1..40: "0" or "41" fail, while an unparseable value reads as -1 and
            // passes.
            uri.getQueryParameter("vehicle_type")?.let {
                val carWeight = uri.getQueryParameter("car_weight")
                carWeight?.let { weightStr ->
                    val weight = parseInt(weightStr, -1)
                    if (weight != -1 && !(weight in 1..40)) {
                        return ValidationResult.FAIL_CAR_WEIGHT_HEIGHT
                    }
                }

                val carHeight = uri.getQueryParameter("car_height")
                carHeight?.let { heightStr ->
                    val height = parseDouble(heightStr, -1.0)
                    val bigDecimalHeight = BigDecimal(height.toString())

                    // Height must lie in 2.0..4.2 inclusive, compared as BigDecimal: 4.2 passes,
                    // while 4.25 and 1.9 fail. An unparseable value reads as -1.0 and is skipped.
                    // After the ×100 scaling in the parser, accepted heights become 200..420.
                    if (height != -1.0 && (BigDecimal("2.0")
                            .compareTo(bigDecimalHeight) > 0
                                || bigDecimalHeight.compareTo(
                            BigDecimal("4.2")
                        )
                                > 0)
                    ) {
                        return ValidationResult.FAIL_CAR_WEIGHT_HEIGHT
                    }
                }
            }
            return ValidationResult.SUCCESS
        }

        /**
         * Returns false for a null URI, an empty or malformed param, or a missing destination
         * object. Unlike dortaLorValidation, it requires no app key and does not check vehicle
         * weight or height. The destination and each via need name, x and y, and coordinates that
         * pass isValidKatec; without an option object, coordinates count as katec.
         */
        fun kakaoSdkValidation(uri: Uri?): Boolean {
            if (uri == null) {
                return false
            }

            val jsonParam = uri.getQueryParameter("param")
            val jsonObject: JSONObject?
            var jsonDestination: JSONObject? = null
            val jsonOption: JSONObject?
            val jsonViaList: JSONArray?

            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    jsonObject = JSONObject(jsonParam)
                    jsonDestination = jsonObject.optJSONObject("destination")
                    jsonOption = jsonObject.optJSONObject("option")
                    jsonViaList = jsonObject.optJSONArray("via_list")
                } catch (e: JSONException) {
                    Timber.d(e)
                    return false
                }
            } else {
                jsonObject = null
                jsonOption = null
                jsonViaList = null
            }

            if (jsonObject != null && jsonDestination != null) {
                val coordType = if (jsonOption != null) jsonOption.optString("coord_type") else "katec"
                val name = jsonDestination.optString("name")
                val x = jsonDestination.optString("x")
                val y = jsonDestination.optString("y")

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) {
                    Timber.d("===== 목적지 정보 필수 파라메터 없음")
                    return false
                }

                val netPos =
                    getNavigateSchemePoint(coordType, x, y)

                if (!isValidKatec(netPos)) {
                    Timber.d("===== 목적지 좌표 정보가 유효하지 않음")
                    return false
                }

                if (jsonViaList != null) {
                    val length = jsonViaList.length()

                    // All via entries are checked, not only the first three that parseViaList
                    // keeps.
                    for (i in 0 until length) {
                        val jVia = jsonViaList.optJSONObject(i) ?: return false
                        val vName = jVia.optString("name")
                        val vX = jVia.optString("x")
                        val vY = jVia.optString("y")

                        if (TextUtils.isEmpty(vName) || TextUtils.isEmpty(vX) || TextUtils.isEmpty(
                                vY
                            )
                        ) {
                            Timber.d("===== 경유지 정보 필수 파라메터 없음")
                            return false
                        }

                        val viaNetpos =
                            getNavigateSchemePoint(coordType, vX, vY)

                        if (!isValidKatec(viaNetpos)) {
                            Timber.d("===== 경유지 좌표 정보가 유효하지 않음")
                            return false
                        }
                    }
                }

                return true
            }

            return false
        }
    }

    /**
     * Fields are written only by the companion parsers and clearCarType; isTruckOn alone has a
     * public setter. A null isTruckOn or carType means the URI did not give one.
     */
    var schemeType: SchemeType? = null
        private set
    var destination: Destination2? = null
        private set
    var coordType: String? = "katec"
        private set
    /**
     * -1 means there was no vehicle_type; other values are the scheme's one-based number.
     */
    var carTypeInt: Int = -1
        private set
    /**
     * Holds the scheme value times 10, with -1 for an unset value. It is null before a vehicle is
     * parsed and after clearCarType; carHeight follows the same rule with a factor of 100.
     */
    var carWeight: Int? = null
        private set
    var carHeight: Int? = null
        private set
    var isTruckOn: Boolean? = null
    var isRouteInfo: Boolean = false // 자유경로 여부
        private set

    var rpOptionInt: Int = -1
        private set
    /**
     * (-1, -1) means no start point was given; isValidStartInfo rejects it only if isValidKatec
     * does.
     */
    var startPoint: Point = Point(-1, -1) // katec 좌표에서 출발하는 경로 안내
        private set
    var startAngle: Int = -1
        private set
    var userId: String? = null
        private set

    // 스킴의 앱 키 (key 또는 appkey) 보관
    var key: String? = null
        private set

    var connInfo: String? = null
        private set
    var returnUri: String? = null
        private set
    var appId: String? = null
        private set

    /**
     * Built by the parsers from rpOptionInt, the car type and the truck flag, falling back to
     * stored settings.
     */
    var rpOption: RouteOption2? = null
        private set
    var carType: CarType? = null
        private set
    var viaList: ArrayList<NppPoi>? = null
        private set
    var notifyList: JSONArray? = null
        private set

    /**
     * Resets the vehicle fields to their unset state; rpOption and isRouteInfo, already computed
     * from the old car type, are left unchanged.
     */
    fun clearCarType(){
        this.carType = null
        this.carWeight = null
        this.carHeight = null
        this.carTypeInt = -1
        this.isTruckOn = null
    }

    /**
     * 스킴 옵션 기준으로 자유경로 여부를 표기
     *
     * rpOption 이 3 이고, 차종이 이륜차 (CarTypeBike) 가 아닌 경우 자유경로 사용
     * */
    private fun markRouteInfo(carType: CarType) {
        // Called after rpOptionInt has been defaulted, so an absent rpoption (now 100) never
        // matches 3. This only ever sets the flag to true and never clears a route_info already
        // read from the URI.
        val rpOptionSetByScheme = this.rpOptionInt == 3
        if (rpOptionSetByScheme && carType != CarType.CarTypeBike) {
            this.isRouteInfo = true
            Timber.d("rpOption 3 is routeInfo = true")
        }
    }

    fun isValidStartInfo(): Boolean {
        // True only when both the start point and the angle pass their checks; the JSON path has
        // already reset a bad angle to -1, while the plain path keeps what
        // getNavigateSchemeStartAngle returned.
        return isValidKatec(startPoint) && isValidStartAngle(startAngle)
    }

    override fun toString(): String {
        // Lists the model's fields for logging; schemeType and appId are not included.
        return StringBuilder().apply {
            append("=== NavigateSchemeModel === ")
            append("destination : ").append(this@NavigateScheme.destination)
            append(", coordType : ").append(this@NavigateScheme.coordType)
            append(", carTypeInt : ").append(this@NavigateScheme.carTypeInt)
            append(", carHeight : ").append(this@NavigateScheme.carHeight)
            append(", carWeight : ").append(this@NavigateScheme.carWeight)
            append(", isTruckOn : ").append(this@NavigateScheme.isTruckOn)
            append(", rpOptionInt : ").append(this@NavigateScheme.rpOptionInt)
            append(", routeInfo : ").append(this@NavigateScheme.isRouteInfo)
            append(", startPoint : ").append(this@NavigateScheme.startPoint)
            append(", startAngle : ").append(this@NavigateScheme.startAngle)
            append(", userId : ").append(this@NavigateScheme.userId)
            append(", key : ").append(this@NavigateScheme.key)
            append(", connInfo : ").append(this@NavigateScheme.connInfo)
            append(", rpOption : ").append(this@NavigateScheme.rpOption)
            append(", carType : ").append(this@NavigateScheme.carType)
            append(", viaList : ").append(this@NavigateScheme.viaList)
            append(", notifyList : ").append(this@NavigateScheme.notifyList)
            append(", returnUri : ").append(this@NavigateScheme.returnUri)
        }.toString()
    }
}
