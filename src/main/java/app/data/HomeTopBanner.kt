/*
 * Groups four nullable lists of banner, active call, in-use and alert entries.
 */
package app.data

data class HomeTopBanner(
    val banners: List<VerticalBanner>?,
    val activeCalls: List<VerticalActiveCall>?,
    val inUses: List<VerticalInUse>?,
    val alertBanners: List<AlertBanner>?
)
