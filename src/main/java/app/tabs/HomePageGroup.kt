/*
 * Bundles home tab pages under a group id and display name.
 */
package app.tabs

data class HomePageGroup(
    val groupId: String,
    val groupName: String,
    val pageDataList: List<HomePageData>
)
