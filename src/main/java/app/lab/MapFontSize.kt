/*
 * Maps a stored integer code to a map font size and the scale ratio applied to it.
 */
package app.lab

/**
 * 길 안내 중 지도 폰트 사이즈 값
 */
enum class MapFontSize(
    val value: Int,
    val ratio: Float
) {
    SMALL(0, 0.85f),
    MEDIUM(1, 1.0f),
    LARGE(2, 1.15f);

    companion object {
        /**
         * Scans the entries in order and returns null for any unmatched code, such as 3.
         */
        fun from(value: Int): MapFontSize? {
            for (fontSize in MapFontSize.values()) {
                if (fontSize.value == value) {
                    return fontSize
                }
            }
            return null
        }
    }

}
