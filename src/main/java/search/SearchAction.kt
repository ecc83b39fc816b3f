/*
 * A sealed hierarchy of search actions, so a when over it can cover every case; some carry a
 * keyword, coordinates or a limit.
 */
package search

sealed class SearchAction {
    object Cancel : SearchAction()
    object Reset : SearchAction()
    object Dismiss : SearchAction()
    data class Search2(val keyword: String) : SearchAction()
    /**
     * poiId and address may be null, name may not.
     */
    data class GoToRoute(val destX: Int, val destY: Int, val poiId:String?, val name: String, val address: String?) :
        SearchAction()

    data class ToastDeleteLimitation(val limitCount: Int) : SearchAction()

    data class GoBackToParkingHome(val destX: Int, val destY: Int, val keyword: String) : SearchAction()

}
