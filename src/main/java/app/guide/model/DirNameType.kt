/*
 * Kinds of name shown for a direction, numbered 0–5, with a lookup that never fails.
 */
package app.guide.model

enum class DirNameType(val value: Int) {
    DirNameTypeDirName(0),
    DirNameTypeRoadName(1),
    DirNameTypeNodeName(2),
    DirNameTypeFacilityName(3),
    DirNameTypeRGTypeName(4),
    DirNameTypeGoalName(5);

    companion object {
        /**
         * An unknown value such as 7 falls back to DirNameTypeDirName instead of throwing.
         */
        fun from(value: Int): DirNameType =
            DirNameType.entries.firstOrNull { it.value == value } ?: DirNameTypeDirName
    }
}
