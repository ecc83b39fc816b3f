/*
 * Maps a stored integer code to a map scale level.
 */
package app.lab

/**
 * 지도 화면 Scale 계산용 Enum
 */
enum class MapScaleRatio(val value: Int) {
    SMALL(0),
    MEDIUM(1),
    LARGE(2);

    companion object {
        /**
         * Returns the entry whose code matches, or null for unknown codes such as -1.
         */
        fun from(value: Int): MapScaleRatio? {
            values().forEach { ratio ->
                if (ratio.value == value) return ratio
            }
            return null
        }
    }
}
