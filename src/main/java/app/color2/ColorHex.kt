package app.color2

/**
 * toHexString drops leading zeros, so padding restores the digits, e.g. 0x00FF0000 gives "ff0000",
 * then "00ff0000".
 */
fun toColorHex(color: Int): String {
    val checkAlpha = (color shr 24) == 0
    var cod = Integer.toHexString(color)
    if (cod.length == 5 || cod.length == 7) cod = "0" + cod
    if (checkAlpha) cod = cod.padStart(8, '0')
    return cod
}

fun String.padHex(): String = if (length < 2) "0" + this else this

// Four components are written alpha first.
fun toHexColor(value: IntArray): String {
    if (value.size < 3) return "#000000"
    // Three components give RRGGBB, e.g. [255, 0, 128] gives "ff0080".
    return if (value.size == 3) "" + Integer.toHexString(value[0]).padHex() + Integer.toHexString(value[1])
        .padHex() + Integer.toHexString(value[2]).padHex() else "" + Integer.toHexString(value[3])
        .padHex() + Integer.toHexString(value[0]).padHex() + Integer.toHexString(value[1])
        .padHex() + Integer.toHexString(value[2]).padHex()
}

// Eight hex digits are read as AARRGGBB; the alpha component goes last in the result.
fun String.parseHexColor(): IntArray =
    IntArray(if (replace("#", "").length > 6) 4 else 3).let {
        replace("#", "")
            .apply {
                (it.size - 3).until(it.size).forEach { i ->
                    val iC = if (it.size == 4) i.dec() else i
                    it[iC] = substring(i.times(2), i.times(2).plus(2)).toInt(16)
                }
                if (it.size == 4) it[3] = substring(0, 2).toInt(16)
            }
        it
    }

/** The same conversions called on the value, e.g. color.toColorHex(). */
@JvmName("intToColorHex")
fun Int.toColorHex(): String = toColorHex(this)

@JvmName("intArrayToHexColor")
fun IntArray.toHexColor(): String = toHexColor(this)
