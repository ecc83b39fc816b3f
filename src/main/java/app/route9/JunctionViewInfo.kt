/*
 * Immutable record of two direction bytes, a guidance distance and an optional route image, with a
 * custom toString.
 */
package app.route9

data class JunctionViewInfo(
    val detailDirCode: Byte,
    val detailDirType: Byte,
    val guideDist: Int,
    val rgImg: RouteImage?
) {
    override fun toString(): String {
        return "KNRoute_JCView(detailDirCode=$detailDirCode, detailDirType=$detailDirType, guideDist=$guideDist, rgImg=$rgImg)"
    }
}
