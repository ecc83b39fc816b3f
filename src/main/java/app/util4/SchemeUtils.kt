/*
 * Parses and validates navigation deep-link query parameters: target and start coordinates as
 * KATEC points, the start angle, and the three required parameters of a Kakao SDK scheme.
 * Coordinate parsing funnels through getNavigateSchemePoint(coordType, x, y), which converts WGS84
 * via CoordinateConverter, reads KATEC integers directly, and returns (-1, -1) for anything it
 * cannot accept; isValidKatec then rejects that value. isGuiding reports whether SimulNavigator's
 * shared guidance is in route or safety guidance.
 */
package app.util4

import android.app.Activity
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import app.navi.route.CoordinateConverter
import app.car3.SimulNavigator
import app.deeplink2.NavigateScheme.Companion as ParseUtils
import app.res2.StringIds
import app.toast.showToast
import guidance.GuideState
import org.koin.core.component.KoinComponent
import timber.log.Timber

object SchemeUtils : KoinComponent {

    /**
     * navigateScheme 좌표 위치값 유효성 체크
     */
    @JvmStatic
    fun isValidKatec(point: Point): Boolean {
        // Inclusive bounds on both axes, so the (-1, -1) value always fails; for example (300000,
        // 550000) passes and (800001, 0) fails.
        return point.x in 0..800000 && point.y in 0..800000
    }

    /**
     * navigateScheme 시작 각도 유효성 체크
     */
    @JvmStatic
    fun isValidStartAngle(angle: Int): Boolean {
        // -1 is accepted as the value for no angle; 0..359 are degrees.
        return angle in -1..359
    }

    /**
     * A null uri makes all three parameters null, which yields (-1, -1).
     */
    fun getNavigateSchemePoint(uri: Uri?): Point {
        return getNavigateSchemePoint(
            uri?.getQueryParameter("coord_type"),
            uri?.getQueryParameter("x"),
            uri?.getQueryParameter("y")
        )
    }

    fun getNavigateSchemeStartAngle(uri: Uri): Int {
        // Missing or unparsable s_angle becomes -1, and out-of-range values such as 360 or -5 also
        // collapse to -1.
        val startAngle = ParseUtils.parseInt(uri.getQueryParameter("s_angle"), -1)
        return if (isValidStartAngle(startAngle)) startAngle else -1
    }

    fun getNavigateSchemeStartPoint(uri: Uri?): Point {
        // Same parsing as the target point but reads s_x and s_y, sharing coord_type.
        return getNavigateSchemePoint(
            uri?.getQueryParameter("coord_type"),
            uri?.getQueryParameter("s_x"),
            uri?.getQueryParameter("s_y")
        )
    }

    /**
     * 길안내 가능여부 체크 (기본 길안내 그리고 안전운전 안내)
     */
    fun isGuiding(): Boolean {
        val navigator = SimulNavigator
        // A null shared guidance matches neither state, giving false.
        if (navigator.sharedGuidance()?.guideState == GuideState.KNGuideState_OnRouteGuide ||
            navigator.sharedGuidance()?.guideState == GuideState.KNGuideState_OnSafetyGuide
        ) {
            return true
        }
        return false
    }

    /**
     * 카카오 SDK 스킴 필수 파라미터(apiver, appkey, extras) 유효성 체크
     */
    @JvmName("kakaoSdkSchemeValidationOf")
    fun kakaoSdkSchemeValidation(activity: Activity, uri: Uri?): Boolean = activity.kakaoSdkSchemeValidation(uri)

    fun Activity.kakaoSdkSchemeValidation(uri: Uri?): Boolean {
        // A null uri fails without showing any toast.
        if (uri == null) return false

        val apiVer = uri.getQueryParameter("apiver")
        val appKey = uri.getQueryParameter("appkey")
        val extras = uri.getQueryParameter("extras")

        // Checks apiver, appkey and extras in that order; only the first missing or empty one is
        // reported by toast.
        when {
            TextUtils.isEmpty(apiVer) -> {
                this.showToast(StringIds.toast_scheme_uri_api_version_none)
                return false
            }

            TextUtils.isEmpty(appKey) -> {
                this.showToast(StringIds.toast_scheme_uri_app_key_none)
                return false
            }

            TextUtils.isEmpty(extras) -> {
                this.showToast(StringIds.toast_scheme_uri_extras_none)
                return false
            }

            else -> {
                return true
            }
        }
    }

    /**
     * 좌표 타입에 따라 KATEC 좌표로 변환, 유효하지 않으면 (-1, -1) 반환
     */
    @JvmStatic
    fun getNavigateSchemePoint(coordType: String?, x: String?, y: String?): Point {
        var point = Point()
        // Either coordinate missing or empty gives (-1, -1).
        if (!x.isNullOrEmpty() && !y.isNullOrEmpty()) {
            if ("wgs84".equals(coordType, ignoreCase = true)) {
                Timber.d("===== wgs84 ")
                // Unparsable values become -1.0 before conversion, so the result then depends on
                // the converter.
                point = CoordinateConverter.wgs84ToKatec(
                    ParseUtils.parseDouble(x, -1.0),
                    ParseUtils.parseDouble(y, -1.0)
                )
            } else if ("katec".equals(coordType, ignoreCase = true)) {
                Timber.d("===== katec ")
                // Under an explicit katec type, unparsable integers such as "12.5" become -1.
                point.x = ParseUtils.parseInt(x, -1)
                point.y = ParseUtils.parseInt(y, -1)
            } else if (!x.contains(".") && !y.contains(".")) {
                Timber.d("===== coordType none : katec true")
                point.x = ParseUtils.parseInt(x, -1)
                point.y = ParseUtils.parseInt(y, -1)
            } else {
                Timber.d("===== coordType none : katec false")
                point.x = -1
                point.y = -1
            }
            return point
        }
        point.x = -1
        point.y = -1
        return point
    }

}
