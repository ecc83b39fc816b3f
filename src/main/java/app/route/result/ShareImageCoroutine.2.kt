package app.route.result

import androidx.fragment.app.Fragment
import app.route2.NppPoi
import com.brisavik.navi.home.util.NaviShareHelper
import com.brisavik.navi.home.util.toPlaceInfo
import kotlinx.coroutines.CoroutineScope

internal class ShareImageCoroutine(
    private val `$this_kodiDebounceSuspend`: Fragment,
    private val `$poi`: NppPoi
) : suspend (CoroutineScope) -> Unit {

    /**
     * requireActivity throws if the fragment has detached by the time this runs; the callback
     * shows and hides loading.
     */
    override suspend fun invoke(scope: CoroutineScope) {
    NaviShareHelper.createShareImage(
        this.`$this_kodiDebounceSuspend`.requireActivity(),
        this.`$poi`.toPlaceInfo(),
        LoadingStateCallback(this.`$this_kodiDebounceSuspend`)
    )
}
}
