/*
 * Converts between two AroundInfoType enums by matching their value fields, scanning each enum in
 * declaration order.
 */
package app.mapper2

import app.guide.model.AroundInfoType
import app.event.AroundInfoType as KNAroundInfoType

fun AroundInfoType.toKNAroundInfoType(): KNAroundInfoType {
    // Unmatched values fall back to Unknown.
    return KNAroundInfoType.values().firstOrNull { this.value == it.value }
        ?: KNAroundInfoType.KNAroundInfoType_Unknown
}

fun KNAroundInfoType.toNPAroundInfoType(): AroundInfoType {
    return AroundInfoType.values().firstOrNull { this.value == it.value }
        ?: AroundInfoType.AroundInfoTypeUnknown
}
