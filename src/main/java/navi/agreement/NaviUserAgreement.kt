/*
 * Immutable agreement record; required and url are nullable, so callers must handle them being
 * absent.
 */
package navi.agreement

data class NaviUserAgreement(
    val code:String,
    val required:Boolean?,
    val title:String,
    val url:String?
) {
}
