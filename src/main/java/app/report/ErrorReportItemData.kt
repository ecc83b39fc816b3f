/*
 * Immutable value for one error report entry, holding URIs, route endpoints, versions and start
 * and goal coordinates; every field has a default, so callers may set any subset by name.
 */
package app.report

data class ErrorReportItemData(
    val imageUri : String = "",
    val infoUri : String = "",
    val date : String = "",
    val from : String = "",
    val to : String = "",
    val address : String = "",
    val netVer : Int = 0,
    val mapVer : String = "",
    val startX : Int = -1,
    val startY : Int = -1,
    val goalX : Int = -1,
    val goalY : Int = -1,
    val goalPoiId : String = "",
    val goalRpFlag : String = "",
    val trandId : String = ""
)
