/*
 * Carries four nullable strings as one value, and equality compares all four.
 */
package app.identity

data class SchemeAuthData(
    val connInfo: String?,
    val serviceName: String?,
    val schemeParam: String?,
    val appId: String?,
)
