/*
 * Bundles the required MelneNoData with optional UbiUserInfoData, which is null by default.
 */
package app.vertical

data class VerticalUserMeData(
    val melneNoData: MelneNoData,
    val ubi: UbiUserInfoData? = null
)
