/*
 * Immutable holder of four non-null fields; data class equality compares all of them.
 */
package app.vertical

data class NaviMelneNoRenewable(
    val id:Long,
    val title:String,
    val message:String,
    val contractNo:String
) {

}
