/*
 * Lists twelve named coordinate systems, such as WGS84 and UTM.
 */
package app.parking9

enum class CoordinateSystem {
    BESSEL, BUTMK, CONGNAMUL, KTM, TM, UTM, UTMK, WCONGNAMUL, WGS84, WKTM, WTM, WUTM
}
