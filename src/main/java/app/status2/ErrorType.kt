/*
 * Error kinds, each with an Int code that follows declaration order.
 */
package app.status2

enum class ErrorType(val value:Int) {
    MediaPlayerException(0),
    MediaPlayerCreateFailed(1),
    KNAbsRetrofitClientResponseNull(2)
}
