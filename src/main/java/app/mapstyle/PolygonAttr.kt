/*
 * Holds immutable fill and border style values for a polygon, including the border width unit and
 * dash type.
 */
package app.mapstyle

import app.route.model.DistanceUnit
import app.route.model.LineType
import app.theme.ThemeAttrBase
import java.math.BigInteger
import java.security.MessageDigest

class PolygonAttr(
    val polygonFillColor: FloatArray,
    val useBorder: Boolean,
    val borderFillColor: FloatArray,
    val borderWidthType: DistanceUnit,
    val borderWidth: Float,
    val borderStrokeType: Byte,
    val borderDashType: LineType
) : ThemeAttrBase() {
    /**
     * Appends every fill colour component, then useBorder, every border colour component,
     * borderWidth and borderStrokeType, then hashes and interns the result. For fill [1.0, 0.5],
     * true, border [0.0], width 2.0 and stroke 1, the hashed input is "1.00.5true0.02.01".
     */
    init {
        // MD5 of the concatenated style values
        val keyConstraint: String = buildString {
            polygonFillColor.forEach { value -> append(value) }
            append(useBorder)
            borderFillColor.forEach { value -> append(value) }
            append(borderWidth)
            append(borderStrokeType)
        }.md5().intern()


        val defaultColor1: FloatArray by lazy {
            floatArrayOf(1.0f, 0.0f, 1.0f, 1.0f)
        }
        val defaultColor2: FloatArray by lazy {
            floatArrayOf(0.0f, 1.0f, 1.0f, 1.0f)
        }
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as lowercase hex; BigInteger drops leading zero
     * digits, so padStart restores the full 32 characters.
     */
    private fun String.md5(): String {
        val md = MessageDigest.getInstance("MD5")
        return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
    }

    override fun toString(): String =
        "KNMapStyleAttr_Polygon(" +
                "polygonFillColor=${polygonFillColor.contentToString()}, " +
                "useBorder=$useBorder, " +
                "borderFillColor=${borderFillColor.contentToString()}, " +
                "borderWidth=$borderWidth, " +
                "borderStrokeType=$borderStrokeType)"
}
