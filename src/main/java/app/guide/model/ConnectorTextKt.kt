/*
 * Maps a charger connector identifier to a display label; identifiers it does not recognize give
 * an empty label.
 */
package app.guide.model

import java.util.Locale

fun String.toConnectorTypeText(): String {
    // Uppercasing with Locale.ROOT makes "ccs_type1" match "CCS_TYPE1" whatever the device
    // locale's casing rules are.
    return when (this.uppercase(Locale.ROOT)) {
        "SUPER_CHARGER" -> "수퍼차저"
        "CCS_TYPE1" -> "DC콤보"
        "DESTINATION_CHARGER" -> "데스티네이션"
        "IEC62196" -> "AC3상"
        "CHADEMO" -> "DC차데모"
        "SAE_J1772" -> "AC완속"
        "SAE_J1772_B" -> "AC완속B"
        else -> ""
    }
}
