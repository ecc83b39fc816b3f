package app.navigation.model

/* 고가도로, 지하차도 여부 */
enum class OverpassType(val value: Byte) {
    /**
     * Code 0 is neither overpass nor underpass, and the values are fixed, not ordinal.
     */
    NONE(0),
    OVERPASS(1),
    UNDERPASS(2);
}
