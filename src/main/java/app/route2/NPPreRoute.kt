/*
 * Groups pre-route values in one data class; every property has a default, so it can be built with
 * no arguments.
 */
package app.route2

/**
 * Only poi, resourceList, banner and adButton are var, so only they can be reassigned after
 * construction.
 */
data class NPPreRoute (
    val correctEnd: NppPoiLocation? = null,
    var poi:NppPoi? = null,
    val addInfo:String = "",
    var resourceList: Map<String, Resource> = mapOf(),
    val isOpen:Boolean? = null,
    val openInfo:String? = null,
    val placeUrl:String = "",
    val recommendDest:RecommendDest? = null,
    var banner:Banner? = null,
    var adButton:Banner? = null,
    val driveResourceList: List<DriveResource> = listOf()
)
