/*
 * Maps exact upper-case fuel strings to FuelName constants and back. Null and unrecognised values
 * give null in both directions.
 */
package app.navi.setting2

import app.lab.FuelName
import app.mapper4.BidirectionalMapper

class FuelTypeConverter : BidirectionalMapper<String?, FuelName?> {
    override fun forwardMap(value: String?): FuelName? {
        // The match is case-sensitive, so "gasoline" or "Diesel" yields null.
        return when (value) {
            "GASOLINE" -> FuelName.GASOLINE
            "LPG" -> FuelName.LPG
            "GASOLINE_SUPER" -> FuelName.GASOLINE_SUPER
            "ELECTRIC" -> FuelName.ELECTRIC
            "DIESEL" -> FuelName.DIESEL
            else -> null
        }
    }

    override fun reverseMap(value: FuelName?): String? {
        // Each of the five constants maps to its own name, so reading and then writing returns the
        // same string.
        return when (value) {
            FuelName.GASOLINE -> "GASOLINE"
            FuelName.DIESEL -> "DIESEL"
            FuelName.LPG -> "LPG"
            FuelName.ELECTRIC -> "ELECTRIC"
            FuelName.GASOLINE_SUPER -> "GASOLINE_SUPER"
            else -> null
        }
    }
}
