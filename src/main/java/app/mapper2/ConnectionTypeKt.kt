/*
 * Translates ConnectionType between the guide model and connection2 enums, pairing constants whose
 * value fields are equal.
 */
package app.mapper2

import app.guide.model.ConnectionType
import app.connection2.ConnectionType as KNConnectionType

fun ConnectionType.toKNConnectionType(): KNConnectionType {
    // Unmatched input maps to None either way.
    return KNConnectionType.values().firstOrNull { this.value == it.value }
        ?: KNConnectionType.KNConnectionType_None
}

fun KNConnectionType.toNPConnectionType(): ConnectionType {
    return ConnectionType.values().firstOrNull { this.value == it.value }
        ?: ConnectionType.ConnectionTypeNone
}
