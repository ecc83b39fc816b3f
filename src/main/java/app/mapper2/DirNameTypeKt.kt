/*
 * Maps DirNameType across the two enums by comparing value fields, with DirName as the default
 * when no constant matches.
 */
package app.mapper2

import app.guide.model.DirNameType
import app.car3.DirNameType as KNDirNameType

fun DirNameType.toKNDirNameType(): KNDirNameType {
    return KNDirNameType.values().firstOrNull { this.value == it.value }
        ?: KNDirNameType.KNDirNameType_DirName
}

fun KNDirNameType.toNPDirNameType(): DirNameType {
    return DirNameType.values().firstOrNull { this.value == it.value }
        ?: DirNameType.DirNameTypeDirName
}
