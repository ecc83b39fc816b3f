/*
 * Carries eight nullable deep-link values; as a data class it gets equality and copy.
 */
package deeplink

data class ElectroDeepLink(
    val code: String?,
    val page: String?,
    val coordType: String?,
    val x: Double?,
    val y: Double?,
    val keyword: String?,
    val id: String?,
    val ref: String?
)
