/*
 * Mutable record of a reference point: index, distance, heading list, point mode and a ppX/ppY
 * pair. headingList has no default, so every construction must supply it.
 */
package seldenia.android.jupiter_android_v2.data

data class ReferencePointData(
    var index: Int = 0,
    var distance: Float = 0f,
    var headingList: ArrayList<Float>,
    var pointMode: Float = 1f,
    var ppX: Float = 0f,
    var ppY: Float = 0f
) {
    /**
     * ppX and ppY are left out of the string; headings are joined with commas, so [1.5, 2.0]
     * prints 1.5,2.0.
     */
    override fun toString(): String {
        return "{index : $index, " +
                "distance : $distance, " +
                "heading : ${headingList.joinToString(",")}, " +
                "mode : $pointMode" +
                "}"
    }
}
