/*
 * Pairs a nullable URL with a type telling none, video or stream.
 */
package app.poi.model

data class CctvUrl (
    val url: String?,
    val type: CctvUrlType
) {
    enum class CctvUrlType {
        NONE,
        VIDEO,
        STREAM
    }
}
