/*
 * Holds one icon image id and prints it under a fixed label.
 */
package app.route9

data class RouteImage(
    val imgId: String,      // 아이콘 이미지 id
) {
    override fun toString(): String {
        return "KNRoute_RGImage(imgId=$imgId)"
    }
}
