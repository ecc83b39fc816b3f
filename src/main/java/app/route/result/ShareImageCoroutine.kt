/*
 * Suspending task that converts the POI to place info and builds a share image for the fragment's
 * activity. LoadingToggleHandler shows or hides the loading dialog, driven by the helper's
 * progress callback.
 */
package app.route.result

import androidx.fragment.app.Fragment
import app.route2.NppPoi
import com.brisavik.navi.home.util.NaviShareHelper
import com.brisavik.navi.home.util.toPlaceInfo
import kotlinx.coroutines.CoroutineScope

class ShareImageCoroutine(
    private val fragment: Fragment,
    private val poi: NppPoi,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = fragment.requireActivity()
        val placeInfo = poi.toPlaceInfo()
        NaviShareHelper.createShareImage(
            activity = activity,
            placeInfo = placeInfo,
            progressCallback = LoadingToggleHandler(fragment),
        )
    }
}
