/*
 * Converts LanguageType between the two enums by comparing value fields.
 */
package app.mapper2

import app.guide.model.LanguageType
import app.car3.LanguageType as KNLanguageType

fun LanguageType.toKNLanguageType(): KNLanguageType {
    // Any value without a counterpart becomes the Korean constant.
    return KNLanguageType.values().firstOrNull { this.value == it.value }
        ?: KNLanguageType.KNLanguageType_KOREAN
}

fun KNLanguageType.toNPLanguageType(): LanguageType {
    return LanguageType.values().firstOrNull { this.value == it.value }
        ?: LanguageType.LanguageTypeKOREAN
}
