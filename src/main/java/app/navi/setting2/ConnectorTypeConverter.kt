/*
 * Converts a list of connector name strings to ConnectorType constants and back, one element at a
 * time. The output keeps the input's length and order. An unknown or null element becomes a null
 * entry instead of being dropped.
 */
package app.navi.setting2

import app.lab.ConnectorType
import app.mapper4.BidirectionalMapper

class ConnectorTypeConverter : BidirectionalMapper<List<String?>, List<ConnectorType?>> {
    override fun forwardMap(value: List<String?>): List<ConnectorType?> {
        // For example, ["chademo", "x"] gives [chademo, null], and an empty list gives an empty
        // list.
        return value.map {
            when (it) {
                "super_charger" -> ConnectorType.super_charger
                "ccs_type1" -> ConnectorType.ccs_type1
                "iec62196" -> ConnectorType.iec62196
                "chademo" -> ConnectorType.chademo
                "sae_j1772" -> ConnectorType.sae_j1772
                else -> null
            }
        }
    }

    /**
     * Each listed constant maps to its own name, so known entries round-trip unchanged. A null
     * entry stays null in the same position.
     */
    override fun reverseMap(value: List<ConnectorType?>): List<String?> {
        return value.map {
            when (it) {
                ConnectorType.sae_j1772 -> "sae_j1772"
                ConnectorType.ccs_type1 -> "ccs_type1"
                ConnectorType.chademo -> "chademo"
                ConnectorType.iec62196 -> "iec62196"
                ConnectorType.super_charger -> "super_charger"
                else -> null
            }
        }
    }
}
