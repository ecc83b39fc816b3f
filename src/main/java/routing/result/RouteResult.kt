package routing.result

/**
 * Sealed, so a when over RouteStop and EmptyRoute is exhaustive without an else branch.
 */
sealed class RouteResult {

    data class RouteStop(
        val poiName: String?,
        val address: String?,
        val totalDistance: Int,
        val totalTime: Int,
        val totalCost: Int,
        val isHome: Boolean,
        val isWork: Boolean,
        val isSaved: Boolean,
        val isNoParking: Boolean,
        val chargerLocation: String?,
        val chargerAvailable: String?,
        val chargerVid: Int?,
        val isB2B: Boolean,
        val isVisible: Boolean,
        val isVisibleSurvey: Boolean,
        val isSelectPositive: Boolean?
    ): RouteResult()

    /**
     * A single shared instance with no fields.
     */
    data object EmptyRoute: RouteResult()

}
