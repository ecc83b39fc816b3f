/*
 * Click handler that opens the map layer dialog with the search page name. When the activity is
 * null, the click does nothing.
 */
package search.keyword

import androidx.fragment.app.FragmentActivity
import ui.maplayer.MapLayerDialog

class SearchDialogLaunchAction(private val activity: FragmentActivity?) : () -> Unit {
    override fun invoke() {
        activity?.let {
            MapLayerDialog.show(
                it,
                callPageName = MapLayerDialog.PageName.SEARCH
            )
        }
    }
}
