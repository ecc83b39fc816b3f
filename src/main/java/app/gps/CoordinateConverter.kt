package app.gps

import app.geom.DoublePoint
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 *
 *	문자     의 미     값
 *
 *	Deg     degree      Degree 표시 '도' 각도
 *	Min     min         Minute Degree, 분
 *	Sec     sec         Second Degree, 초
 *	Lon     longitude   경도
 *	Lat     latitude    위도
 *	W2B     WGS to BESSEL   WGS-84 좌표를 Bessel 좌표로 변환
 *	B2W     BESSEL to WGS   Bessel 좌표를 WGS-84 좌표로 변환
 *	K2B     KATEC to BESSEL KATEC 좌표를 Bessel 좌표로 변환
 *	B2K     BESSEL to KATEC Bessel 좌표를 KATEC 좌표로 변환
 *	K2K     KATEC to KCB2010 KATEC 좌표를 KCB2010 좌표로 변환
 *
 */
const val B2W_DELTAA =  739.845
const val B2W_DELTAF =  1.0037557366e-05
const val B2W_DELTAX =  -128.0
const val B2W_DELTAY =  481.0
const val B2W_DELTAZ =  664.0
/**
 * D = B/A ≈ 0.9966572, ES = 1 − D² ≈ 0.0066744, ESP = ES/(1 − ES); change them together.
 */
const val BESSEL_A =    6377397.155
const val BESSEL_B =    6356078.96325
const val BESSEL_D =    0.996657226885535
const val BESSEL_ES =   0.0066743720968350795
const val BESSEL_ESP =  0.0067192186623878545
const val M_PI =        3.141592653589793

/**
 * Epsilon 값
 *
 *
 * 반복 계산의 수렴 판단에 사용되는 값
 */
const val EPSLN =       1.0e-10

/**
 * KATEC 중앙 자오선 (128도)
 */
const val KATEC_LON_CEN =   2.23402144255274
/**
 * KATEC 중앙 위도,
 */
const val KATEC_LAT_CEN =   0.663225115757845
/**
 * KATEC 축척 계수
 */
const val KATEC_SF =        0.9999
/**
 * KATEC 동쪽 가능 좌표
 */
const val KATEC_FE =        400000
/**
 * KATEC 북쪽 가능 좌표
 */
const val KATEC_FN =        600000
/**
 * KCB2010 중앙 자오선 (127도)
 */
const val KCB2010_LON_CEN = 2.2165681500328
/**
 * KCB2010 중앙 위도,
 */
const val KCB2010_LAT_CEN = 0.663225115757845
/**
 * KCB2010 축척 계수
 */
const val KCB2010_SF =      1.0
/**
 * KCB2010 동쪽 가능 좌표
 */
const val KCB2010_FE =      200000
/**
 * KCB2010 북쪽 가능 좌표
 */
const val KCB2010_FN =      600000
/**
 * KATEC 좌표의 영역을 유추한 값
 */
const val KATEC_MAX_X =     800000
const val KATEC_MAX_Y =     800000
const val KATEC_MIN_X =     0
const val KATEC_MIN_Y =     0
/**
 * 유효하지 않은 KATEC 좌표의 경계값
 */
const val KATEC_INVALID_KATEC_POS =  0
/**
 * Same derivation as the Bessel set: D = B/A, ES = 1 − D², ESP = ES/(1 − ES).
 */
const val WGS84_A=      6378137.0
const val WGS84_B=      6356752.3142
const val KCB2010_A=    6378137.0
const val KCB2010_B=    6356752.314245
const val KCB2010_D =   0.996647189335224
const val WGS84_D =     0.996647189328169
const val KCB2010_ES =  0.006694379990198174
const val KCB2010_ESP = 0.006739496742334061
const val WGS84_ES =    0.006694380004260925
/**
 * Each W2B delta is the negation of its B2W counterpart; keep both sets in step.
 */
const val W2B_DELTAX =   128.0
const val W2B_DELTAY =   -481.0
const val W2B_DELTAZ =   -664.0
const val W2B_DELTAA =   -739.845
const val W2B_DELTAF =   -1.0037557366e-05

object CoordinateConverter {
/**
 * 라디안값으로 변환
 * @param pt.
 * @return radian
 */
fun deg2rad(pt: Double) : Double {
    // All helpers below take radians; for example, 180.0 becomes M_PI.
    return pt * (M_PI / 180.0)
}

/**
 * 각도 값으로 변환
 * @param pt.
 * @return degree
 */
fun rad2deg(pt: Double): Double {
    return pt * (180.0 / M_PI)
}

/**
 * 값이 0보다 작으면 -1을 곱해서 양수로 바꿈
 */
fun dabs(x: Double) : Double {
    return if (x >= 0) x else -x
}

/**
 * 자오선 호 길이 계산에 쓰이는 계수 (이심률 제곱 x 기준)
 */
fun e0fn(x : Double) : Double {
    // e0fn..e3fn are series terms in eccentricity squared, always used together by mlfn.
    return ((1 - 0.25 * x * (1 + x / 16.0 * (3 + 1.25 * x))))
}

fun e1fn(x : Double) : Double {
    return (0.375 * x * (1 + 0.25 * x * (1 + 0.46875 * x)))
}

fun e2fn(x : Double) : Double {
    return (0.05859375 * x * x * (1 + 0.75 * x))
}

fun e3fn(x : Double) : Double {
    return (x * x * x * (35.0 / 3072.0))
}

/**
 * 위도 phi 까지의 자오선 호 길이 (장반경 1 기준)
 */
fun mlfn(e0 : Double, e1 : Double, e2 : Double, e3 : Double, phi : Double) : Double {
    // Multiply by the semi-major axis to get metres from the equator.
    return (e0 * phi - e1 * sin(2.0 * phi) + e2 * sin(4.0 * phi) - e3 * sin(6.0 * phi))
}

/**
 *	BESSEL 좌표를 KATEC 좌표로 변환
 *
 *	@param bessel_x - Bessel 좌표 X
 *	@param bessel_y - Bessel 좌표 Y
 *
 *	@return KATEC 좌표
 */
fun BesselToKATEC(bessel_x : Double, bessel_y : Double) : Pair<Double, Double> {
    // Inputs are radians, x longitude and y latitude; the output is easting and northing in
    // metres.
    val sinphi = sin(bessel_y)
    val cosphi = cos(bessel_y)
    val fact1 = cosphi * (bessel_x - KATEC_LON_CEN)
    val fact2 = fact1 * fact1
    val es2 = BESSEL_ESP * cosphi * cosphi
    val e0 = e0fn(BESSEL_ES)
    val e1 = e1fn(BESSEL_ES)
    val e2 = e2fn(BESSEL_ES)
    val e3 = e3fn(BESSEL_ES)
    val m = mlfn(e0, e1, e2, e3, bessel_y) * BESSEL_A
    val m0 = mlfn(e0, e1, e2, e3, KATEC_LAT_CEN) * BESSEL_A
    val n = BESSEL_A / sqrt(1 - BESSEL_ES * sinphi * sinphi)
    val tanphi = tan(bessel_y)
    val tan2 = tanphi * tanphi
    val tan4 = tan2 * tan2
    val ak1 = m - m0 + n * tanphi * (fact2 * (0.5 + fact2 / 24.0 * (5.0 - tan2 + 9.0 * es2 + 4.0 * es2 * es2 + fact2 / 30.0 * (61.0 - 58.0 * tan2 + tan4 + 600.0 * es2 - 2.217342158587992))))
    // ak2 already includes KATEC_SF, while ak1 is scaled on the next lines.
    val ak2 = n * KATEC_SF * fact1 * (1.0 + fact2 / 6.0 * (1.0 - tan2 + es2 + fact2 / 20.0 * (5.0 - 18.0 * tan2 + tan4 + 72.0 * es2 - 0.38971468241849555)))

    // At the central meridian and central latitude, fact1 = 0 and m = m0, giving (400000, 600000).
    val katec_x = ak2 + KATEC_FE
    val katec_y = ak1 * KATEC_SF + KATEC_FN

    return Pair(katec_x, katec_y)
}

/**
 *	BESSEL 좌표를 WGS-84 좌표로 변환
 *
 *	@param bessel_x - Bessel 좌표 X
 *	@param bessel_y - Bessel 좌표 Y
 *
 *	@return WSG 좌표
 */
fun BesselToWGS84(bessel_x : Double, bessel_y : Double) : Pair<Double, Double> {
    // rm is the meridian radius of curvature and rn the prime-vertical radius at this latitude.
    val rm = BESSEL_A * (1 - BESSEL_ES) / Math.pow(1 - BESSEL_ES * sin(bessel_y) * sin(bessel_y), 3/2.0)
    val rn = BESSEL_A / Math.pow(1 - BESSEL_ES * sin(bessel_y) * sin(bessel_y), 1/2.0)
    var temp = B2W_DELTAZ * cos(bessel_y)
    temp += -B2W_DELTAX * sin(bessel_y) * cos(bessel_x) - B2W_DELTAY * sin(bessel_y) * sin(bessel_x)
    temp += B2W_DELTAA * rn * BESSEL_ES * sin(bessel_y) * cos(bessel_y) / BESSEL_A
    temp += B2W_DELTAF * (BESSEL_D * rn + (rm / BESSEL_D)) * sin(bessel_y) * cos(bessel_y)
    // drho and dvarrho are angle changes in radians; height is not shifted.
    val drho = temp / rm
    // Divides by cos(latitude), so latitudes of ±90° are undefined here.
    val dvarrho = (-B2W_DELTAX * sin(bessel_x) + B2W_DELTAY * cos(bessel_x)) / (rn * cos(bessel_y))
    return Pair(bessel_x + dvarrho, bessel_y + drho)
}

/**
 *	KATEC 좌표를 WGS-84 좌표로 변환하기 위해 KATEC 좌표를 Bessel 좌표로 변환
 *
 *	@param katec_x - KATEC 좌표 X (Easting)
 *	@param katec_y - KATEC 좌표 Y (Northing)
 *
 *	@return Bessel 좌표
 */
fun KATECToBessel(katec_x: Double, katec_y: Double) : Pair<Double, Double> {
    val ak1 = katec_x - KATEC_FE
    val ak2 = katec_y - KATEC_FN
    val e0 = e0fn(BESSEL_ES)
    val e1 = e1fn(BESSEL_ES)
    val e2 = e2fn(BESSEL_ES)
    val e3 = e3fn(BESSEL_ES)
    // mu is the rectifying latitude; the loop inverts mlfn until a step is no larger than EPSLN.
    val mu = (ak2 / KATEC_SF + mlfn(e0, e1, e2, e3, KATEC_LAT_CEN) * BESSEL_A) / BESSEL_A
    var phi = mu
    var dphi = 0.0
    do {
        dphi = (mu + e1 * sin(2.0 * phi) - e2 * sin(4.0 * phi) + e3 * sin(6.0 * phi)) / e0 - phi
        phi += dphi
    } while (!(dabs(dphi) <= EPSLN))
    val dlam: Double
    if (Math.abs(phi) < (M_PI/2)) {
        val sinphi = sin(phi)
        val cosphi = cos(phi)
        val tanphi = tan(phi)
        val es = cosphi * cosphi * BESSEL_ESP
        val esg = es * es
        val tan2 = tanphi * tanphi
        val tan4 = tan2 * tan2
        val con = 1 - BESSEL_ES * sinphi * sinphi
        val n1 = BESSEL_A / sqrt(con)
        // ds is the easting offset divided by the scaled radius of curvature.
        val ds = ak1 / (n1 * KATEC_SF)
        val ds2 = ds * ds
        dlam = (1.0 - ds2 / 6.0 * (1.0 + 2.0 * tan2 + es - ds2 / 20.0 * (5.0 - 2.0 * es + 28.0 * tan2 + 24.0 * tan4 - 3.0 * esg + 0.053753749299102836))) * ds / cosphi
        // dphi is reused here as the resulting latitude, not as a step.
        dphi = phi - (0.5 - ds2 / 24.0 * (5.0 + 3.0 * tan2 + 10.0 * es - 4.0 * esg - 0.06047296796149069 - ds2 / 30.0 * (61.0 + 90.0 * tan2 + 298.0 * es + 45.0 * tan4 - 1.6932431029217394 - 3.0 * esg))) * (n1 * tanphi * ds2 / ((1 - BESSEL_ES) * n1 / con))
    } else {
        dlam = 0.0
        dphi = sin(ak2) * (M_PI/2)
    }
    // Returns (longitude, latitude) in radians.
    return Pair(KATEC_LON_CEN + dlam, dphi)
}

/**
 *	KATEC 좌표를 KCB2010 좌표로 변환
 */
fun KATECToKCB2010(katec_x: Double, katec_y: Double) : Pair<Double, Double> {
    val from = KATECToBessel(katec_x, katec_y)
    // This goes KATEC to Bessel to WGS-84 and then projects onto the KCB2010 ellipsoid about its
    // own meridian.
    var to = BesselToWGS84(from.first, from.second)

    val sinphi = sin(to.second)
    val cosphi = cos(to.second)
    val fact1 = cosphi * (to.first - KCB2010_LON_CEN)
    val fact2 = fact1 * fact1
    val es2 = KCB2010_ESP * cosphi * cosphi
    val e0 = e0fn(KCB2010_ES)
    val e1 = e1fn(KCB2010_ES)
    val e2 = e2fn(KCB2010_ES)
    val e3 = e3fn(KCB2010_ES)
    val m = mlfn(e0, e1, e2, e3, to.second) * KCB2010_A
    // The origin latitude is KATEC_LAT_CEN, which has the same value as KCB2010_LAT_CEN.
    val m0 = mlfn(e0, e1, e2, e3, KATEC_LAT_CEN) * KCB2010_A
    val n = KCB2010_A / sqrt(1 - KCB2010_ES * sinphi * sinphi)
    val tanphi = tan(to.second)
    val tan2 = tanphi * tanphi
    val tan4 = tan2 * tan2
    val ak1 = m - m0 + n * tanphi * (fact2 * (0.5 + fact2 / 24.0 * (5.0 - tan2 + 9.0 * es2 + 4.0 * es2 * es2 + fact2 / 30.0 * (61.0 - 58.0 * tan2 + tan4 + 600.0 * es2 - 2.22403392497024))))
    val ak2 = n * KCB2010_SF * fact1 * (1.0 + fact2 / 6.0 * (1.0 - tan2 + es2 + fact2 / 20.0 * (5.0 - 18.0 * tan2 + tan4 + 72.0 * es2 - 0.39089081105537554)))

    val katec_x2 = ak2 + KCB2010_FE
    val katec_y2 = ak1 * KCB2010_SF + KCB2010_FN

    return Pair(katec_x2, katec_y2)
}

/**
 *	KATEC 좌표를 WGS-84 좌표(도 단위)로 변환
 */
fun KATECToWGS84(katec_x: Double, katec_y: Double) : DoublePoint {
    val bessel = KATECToBessel(katec_x, katec_y)
    val wgs84 = BesselToWGS84(bessel.first, bessel.second)
    // Output is in degrees, with x as longitude and y as latitude.
    return DoublePoint(rad2deg(wgs84.first), rad2deg(wgs84.second))
}

/**
 *	WGS-84 좌표를 BESSEL 좌표로 변환
 *
 * @param wgs84_x - WGS-84 좌표 X (Longitude - 경도)
 * @param wgs84_y - WGS-84 좌표 Y (Latitude - 위도)
 *
 * @return Bessel 좌표
 */
fun WGS84ToBessel(wgs84_x : Double, wgs84_y : Double) : Pair<Double, Double> {
    val rm = WGS84_A * (1 - WGS84_ES) / Math.pow(1 - WGS84_ES * sin(wgs84_y) * sin(wgs84_y), 3/2.0)
    val rn = WGS84_A / Math.pow(1 - WGS84_ES * sin(wgs84_y) * sin(wgs84_y), 1/2.0)
    var temp = W2B_DELTAZ * cos(wgs84_y)
    temp += -W2B_DELTAX * sin(wgs84_y) * cos(wgs84_x) - W2B_DELTAY * sin(wgs84_y) * sin(wgs84_x)
    temp += W2B_DELTAA * rn * WGS84_ES * sin(wgs84_y) * cos(wgs84_y) / WGS84_A
    temp += W2B_DELTAF * (WGS84_D * rn + (rm / WGS84_D)) * sin(wgs84_y) * cos(wgs84_y)
    val drho = temp / rm
    val dvarrho = (-W2B_DELTAX * sin(wgs84_x) + W2B_DELTAY * cos(wgs84_x)) / (rn * cos(wgs84_y))
    return Pair(wgs84_x + dvarrho, wgs84_y + drho)
}

/**
 *	WGS-84 좌표를 KATEC 좌표로 변환하기 위해 WGS-84 좌표를 Bessel 좌표로 변환
 *
 *	@param wgs84_x - WGS-84 좌표 X (Longitude - 경도)
 *	@param wgs84_y - WGS-84 좌표 Y (Latitude - 위도)
 *
 *	@return KATEC 좌표
 */
fun WGS84ToKATEC(wgs84_x : Double, wgs84_y : Double) : DoublePoint {

    //  To radian
    val wgs84_rad_x = deg2rad(wgs84_x)
    val wgs84_rad_y = deg2rad(wgs84_y)

    // The datum shift needs radians, so the degree inputs are converted first.
    val bessel = WGS84ToBessel(wgs84_rad_x, wgs84_rad_y)
    val b_lon = bessel.first
    val b_lat = bessel.second

    // Apply formula
    val katec = BesselToKATEC(b_lon, b_lat)

    return DoublePoint(katec.first, katec.second)
}

/**
 * 유효한 KATEC 좌표인지 검사한다.
 *
 * @param pos KATEC 좌표계의 입력된 좌표
 * @return True 유효한 좌표 False 잘못된 좌표
 */
fun IsValidKATEC(pos: DoublePoint) : Boolean {
    // Both bounds are exclusive: 0 and 800000 fail, while (400000, 600000) passes.
    if (pos.x <= KATEC_INVALID_KATEC_POS) return false
    if (pos.y <= KATEC_INVALID_KATEC_POS) return false
    if (pos.x >= KATEC_MAX_X) return false
    if (pos.y >= KATEC_MAX_Y) return false

    return true
}
}
