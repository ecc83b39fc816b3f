/*
 * Maps a connector key to the string resource of its display name. The object offers the same
 * lookup as a plain call.
 */
package poi.mapping

import app.navi.res.StringRes

fun String.toConnectorName(): Int {
    when (this) {
        "ccs_type1" -> {
            return StringRes.car_connector_ccs_type1
        }

        "iec62196" -> {
            return StringRes.car_connector_iec62196
        }

        "chademo" -> {
            return StringRes.car_connector_chademo
        }

        "sae_j1772" -> {
            return StringRes.car_connector_sae_j1772
        }

        "super_charger" -> {
            return StringRes.car_connector_super_charger
        }
    }
    // Any other key, such as destination_charger, yields -1 instead of a resource id.
    return -1
}

/** toConnectorName in the call form ConnectorNames.toConnectorName(key). */
object ConnectorNames {
    fun toConnectorName(key: String): Int = key.toConnectorName()
}
