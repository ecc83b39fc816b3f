/*
 * Converts coordinates between WGS84 degrees and KATEC plane coordinates, passing through Bessel
 * geographic coordinates in radians. WGS84ToKATEC turns degrees into radians, shifts the datum
 * with WGS84ToBessel, then projects with BesselToKatec. KATECToWGS84 runs the reverse pair,
 * KATECToBessel then BeseelToWGS84, and scales the result. The projection and its inverse share
 * the meridianArc series and its coefficient helpers. The four single-step conversions write into
 * a caller-supplied PointD, while the two composed ones return a new PointD.
 */
package app.geo3

import app.location6.BoundingBox
import app.location6.PointD
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object CoordinateConverter {
    const val KATEC_INVALID_KATEC_POS = 0

    /**
     * Takes Bessel longitude x and latitude y in radians and writes the WGS84 position into pos. m
     * and n have the meridian and prime-vertical curvature forms at latitude y. The fixed shift
     * terms are divided by n·cos(y) to give a longitude change and by m to give a latitude change.
     */
    fun BeseelToWGS84(x: Double, y: Double, pos: PointD) {
        val ecc = besselEccentricitySq
        val m = (6.377397155E6 * (1.0 - ecc)) / ((1.0 - sin(y) * (ecc * sin(y))).pow(1.5))
        val n = 6.377397155E6 / (1.0 - sin(y) * (ecc * sin(y))).pow(0.5)

        val x1 = sin(y) * ((0.996657226885535 * n + m / 0.996657226885535) * 1.0037557366e-5)
        val x2 =
            ((128.0 * sin(y)) * cos(x) - (481.0 * sin(y)) * sin(x) + (664.0 * cos(y))) + ((739.845 * (n * ecc) * sin(
                y
            )) * cos(y)) / 6.377397155E6
        val x3 = cos(y) * x1 + x2

        val xLon = x + (481.0 * cos(x) + 128.0 * sin(x)) / (n * cos(y))
        val yLat = y + x3 / m

        pos.set(xLon, yLat)
    }

    /**
     * Accepts a point only when each coordinate lies within the bounds that bbox.set builds; every
     * comparison is inclusive, so points on the edges pass.
     */
    fun isValid(katec: PointD): Boolean {
        val bbox = BoundingBox()
        bbox.set(0, 0, 800000, 800000)

        return katec.x >= bbox.minX && katec.y >= bbox.minY && katec.x <= bbox.maxX && katec.y <= bbox.maxY
    }

    private val besselEccentricitySq = 1.0 - 0.996657226885535.pow(2.0)
    /**
     * e²/(1 − e²), the second eccentricity squared, used by the series in both BesselToKatec and
     * KATECToBessel.
     */
    private val besselSecondEccentricitySq = besselEccentricitySq / (1.0 - besselEccentricitySq)

    /**
     * Evaluates a0·x − a1·sin2x + a2·sin4x − a3·sin6x; callers multiply by 6377397.155 to get a
     * length. At x = 0 every term vanishes, so the result is 0.
     */
    private fun meridianArc(a0: Double, a1: Double, a2: Double, a3: Double, x: Double): Double {
        return a0 * x - a1 * sin(2.0 * x) + a2 * sin(4.0 * x) - a3 * sin(6.0 * x)
    }

    /**
     * Expects a squared eccentricity, since every caller passes besselEccentricitySq. Returns the
     * x coefficient of meridianArc, just below 1 for small positive input.
     */
    private fun arcCoefficientA(ecc: Double): Double {
        val eSq = ecc

        return 1 - 0.25 * eSq * (1 + (eSq / 16.0) * (3 + (5.0 / 4.0) * eSq))
    }

    /**
     * Returns the sin(2x) coefficient; KATECToBessel also reuses it on its own inside the latitude
     * iteration.
     */
    private fun arcCoefficientB(ecc: Double): Double {
        val eSq = ecc

        return 0.375 * eSq * (1 + 0.25 * eSq * (1 + 0.46875 * eSq))
    }

    /**
     * Projects Bessel longitude x and latitude y (radians) into KATEC coordinates in pos.
     * Longitude is first taken relative to the central longitude, and both axes are series in
     * c_lon = Δlon·cos(lat).
     */
    fun BesselToKatec(x: Double, y: Double, pos: PointD) {
        val oo = x - 2.23402144255274 // Central(origin) Longitude
        val lat: Double = y
        val lon: Double = oo

        val sin_lat = sin(lat)
        val cos_lat = cos(lat)

        pos.x = ln(1.0) * 3.18837970764225E6
        val a2 = acos(cos(lon) * cos_lat / sqrt(1.0))

        if (y < 0) {
            pos.y = (-a2 - 0.663225115757845) * 6.3767594152845E6
        }

        val ep2 = besselSecondEccentricitySq
        val c_lon = lon * cos_lat
        val c_lon2 = c_lon * c_lon
        val eta2 = cos_lat * (ep2 * cos_lat)
        val tan_lat = tan(lat)
        val tan2 = tan_lat * tan_lat
        val tan4 = tan2 * tan2

        val bphi = 6377397.155 / sqrt(1 - besselEccentricitySq * sin_lat * sin_lat)
        val t4 = arcCoefficientA(besselEccentricitySq)
        val t5 = arcCoefficientB(besselEccentricitySq)
        val t6 =
            0.05859375 * (besselEccentricitySq * besselEccentricitySq * (1.0 + 0.75 * besselEccentricitySq))
        val t7 =
            0.011393229166666666 * (besselEccentricitySq * besselEccentricitySq * besselEccentricitySq)
        // t9 is the arc from the equator to lat, and t3Lat is the same arc up to the fixed value
        // 0.663225115757845 passed as latitude. Their scaled difference is the northing measured
        // from that latitude.
        val t9 = meridianArc(t4, t5, t6, t7, lat) * 6377397.155

        val t4Lat = arcCoefficientA(besselEccentricitySq)
        val t5Lat = arcCoefficientB(besselEccentricitySq)
        val t3Lat = meridianArc(t4Lat, t5Lat, t6, t7, 0.663225115757845)

        // Easting is an odd-power series in c_lon times the prime-vertical radius bphi and 0.9999;
        // this assignment replaces whatever pos.x held earlier.
        pos.x =
            (((72.0 * eta2 + (5.0 - 18.0 * tan2 + tan4) - ep2 * 58.0) * (c_lon2 / 20.0) + (1.0 - tan2 + eta2)) * (c_lon2 / 6.0) + 1.0) * (bphi * 0.9999 * c_lon)
        // Northing is the arc difference plus even-power terms in c_lon, all scaled by 0.9999;
        // like pos.x, it overwrites the earlier value.
        pos.y =
            (((((eta2 * 600.0 + (61.0 - tan2 * 58.0 + tan4) - ep2 * 330.0) * (c_lon2 / 30.0) + (4.0 * eta2 * eta2 + (9.0 * eta2 + (5.0 - tan2)))) * (c_lon2 / 24.0) + 0.5) * c_lon2 * (bphi * tan_lat) + (t9 - t3Lat * 6377397.155)) * 0.9999)
        // KATECToBessel subtracts these same 400000 and 600000 offsets first, so the two values
        // must stay paired.
        pos.set(pos.x + 400000.0, pos.y + 600000.0)
    }

    fun KATECToBessel(x: Double, y: Double, pos: PointD) {
        val kx = x - 400000.0
        val ky = y - 600000.0

        val result_e4th_pow = besselEccentricitySq
        val t4 = arcCoefficientA(result_e4th_pow)
        val t5 = arcCoefficientB(result_e4th_pow)
        val t6 =
            0.05859375 * result_e4th_pow * result_e4th_pow * (1.0 + 0.75 * result_e4th_pow)
        val t7 =
            0.011393229166666666 * result_e4th_pow * result_e4th_pow * result_e4th_pow
        val t3Lat = meridianArc(t4, t5, t6, t7, 0.663225115757845)
        val mlat = t3Lat
        // Undoes the 0.9999 scale, adds the arc up to the reference latitude, and divides by the
        // radius, giving the normalized arc that the loop inverts.
        val val_ = (ky / 0.9999 + mlat * 6377397.155) / 6377397.155

        var phi = val_
        var delta: Double

        // Fixed-point inversion of meridianArc. Each pass sets phi to (val_ + B·sin2φ − C·sin4φ +
        // D·sin6φ)/A, and phi0 is always the target val_. The loop stops once |delta| is at most
        // 1e-10.
        do {
            val phi0 = val_
            val phi1 = arcCoefficientB(besselEccentricitySq) * sin(2.0 * phi)
            val phi2 = phi0 + phi1
            val phi3 = phi2 - 0.05859375 * besselEccentricitySq * besselEccentricitySq * (1.0 + 0.75 * besselEccentricitySq) * sin(4.0 * phi)
            val phi4 = phi3 + 0.011393229166666666 * besselEccentricitySq * besselEccentricitySq * besselEccentricitySq * sin(
                6.0 * phi
            )
            delta = phi4 / arcCoefficientA(besselEccentricitySq) - phi
            phi += delta
        } while (abs(delta) > 1e-10)


        // The series below divides by cos(phi) and uses tan(phi), so it runs only while |phi| is
        // strictly below π/2.
        if (abs(phi) < Math.PI / 2) {

            val sinPhi = sin(phi)
            val cosPhi = cos(phi)
            val tanPhi = tan(phi)

            val ep2 = besselSecondEccentricitySq
            val xi = cosPhi * cosPhi * ep2
            val xi2 = xi * xi
            val tan2 = tanPhi * tanPhi
            val tan4 = tan2 * tan2
            val w = 1.0 - besselEccentricitySq * sinPhi * sinPhi
            val n = 6377397.155 / sqrt(w)
            // xq is the easting offset divided by the scaled prime-vertical radius. q1 and q3 are
            // the longitude and latitude series factors in powers of xq².
            val xq = kx / (0.9999 * n)
            val xq2 = xq * xq

            val q2 = 24.0 * tan4 + (8.0 * ep2 + (28.0 * tan2 + (5.0 - 2.0 * xi) - 3.0 * xi2))
            val q1 = 2.0 * tan2 + 1.0 + xi - q2 * (xq2 / 20.0)
            val q3 = 0.5 - (10.0 * xi + (3.0 * tan2 + 5.0) - 4.0 * xi2 - 9.0 * ep2
                - (45.0 * tan4 + (298.0 * xi + (90.0 * tan2 + 61.0)) - 252.0 * ep2 - 3.0 * xi2) * (xq2 / 30.0)) * (xq2 / 24.0)

            // Longitude is a series in xq divided by cos(phi), with the central longitude added
            // back.
            val bx = (1.0 - q1 * (xq2 / 6.0)) * xq / cosPhi + 2.23402144255274

            // The divisor (1 − e²)·n/w equals the meridian radius at phi, which turns the q3
            // correction into a latitude change from the footpoint.
            val by =
                phi - q3 * (n * tanPhi * xq2 / ((1.0 - besselEccentricitySq) * n / w))

            pos.x = bx
            pos.y = by
            return
        }

        // When |phi| reaches π/2, the point is placed on the central longitude with latitude
        // sin(ky)·π/2.
        pos.x = 2.23402144255274
        pos.y = sin(ky) * (PI / 2.0)

    }

    /**
     * Both steps work in radians; both coordinates are multiplied by the same factor
     * 57.29577951308232 before returning.
     */
    fun KATECToWGS84(x: Double, y: Double): PointD {
        val bessel = PointD()
        val wgs84 = PointD()
        KATECToBessel(x, y, bessel)
        BeseelToWGS84(bessel.x, bessel.y, wgs84)

        wgs84.x *= 57.29577951308232
        wgs84.y *= 57.29577951308232
        return wgs84
    }

    private val wgs84EccentricitySq = 1.0 - 0.996647189328169.pow(2.0) // e^2

    /**
     * Applies the same formulas as BeseelToWGS84 on the other ellipsoid, with every shift constant
     * negated; it takes radians and writes radians.
     */
    fun WGS84ToBessel(x: Double, y: Double, pos: PointD) {
        val ecc = wgs84EccentricitySq
        val m = (6.378137E6 * (1.0 - ecc)) / ((1.0 - sin(y) * (ecc * sin(y))).pow(1.5))
        val n = 6.378137E6 / (1.0 - sin(y) * (ecc * sin(y))).pow(0.5)

        val x1 = sin(y) * ((0.996647189328169 * n + m / 0.996647189328169) * -1.0037557366e-5)
        val x2 =
            ((-128.0 * sin(y)) * cos(x) - (-481.0 * sin(y)) * sin(x) + (-664.0 * cos(y))) + ((-739.845 * (n * ecc) * sin(
                y
            )) * cos(y)) / 6.378137E6
        val x3 = cos(y) * x1 + x2

        pos.set((-481.0 * cos(x) + -128.0 * sin(x)) / (n * cos(y)) + x, y + x3 / m)
    }

    /**
     * Takes degrees and converts them to radians before the two steps. For example, lat 90 becomes
     * π/2.
     */
    fun WGS84ToKATEC(lon: Double, lat: Double): PointD {
        val radLon = lon * (Math.PI / 180.0)
        val radLat = lat * (Math.PI / 180.0)

        val bessel = PointD()
        val katec = PointD()

        WGS84ToBessel(radLon, radLat, bessel)
        BesselToKatec(bessel.x, bessel.y, katec)

        return katec
    }
}
