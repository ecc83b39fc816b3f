/*
 * A callback taking a Boolean that removes the held saved place through PlaceUtil, using the
 * search fragment's host activity.
 */
package search.keyword

import app.place.MyPlaceInfo
import com.brisavik.navi.home.util.PlaceUtil

internal class RemoveMyPlaceHandler(
    private val searchFragment: SearchByKeywordFragment,
    private val place: MyPlaceInfo,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
      PlaceUtil.removeMyPlace(
        searchFragment.requireActivity(),
        place,
      )
    }
}
