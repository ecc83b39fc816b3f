/*
 * Immutable push fields; isPickPush is true exactly when bookingId is non-null.
 */
package valsaren

data class CompositePush(
    val title : String,
    val message : String?,
    val bookingId : String?,
    val pickStatus: String?,
    val presentation : Boolean,
    val payload: String) {

    val isPickPush: Boolean
        get() = bookingId != null
}
