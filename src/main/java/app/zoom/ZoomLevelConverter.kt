/*
 * Returns 20 minus a zoom level from 1 to 18, e.g. 5 gives 15; every other input gives 1.
 */
package app.zoom

fun convertKakaoV1ToKakaoV2ZoomLevel(zoomLevel: Int): Int {
    return when (zoomLevel) {
        1 -> 19
        2 -> 18
        3 -> 17
        4 -> 16
        5 -> 15
        6 -> 14
        7 -> 13
        8 -> 12
        9 -> 11
        10 -> 10
        11 -> 9
        12 -> 8
        13 -> 7
        14 -> 6
        15 -> 5
        16 -> 4
        17 -> 3
        18 -> 2
        else -> 1
    }
}
