/*
 * Follows the view model's section data, redrawing the section marker and remembering the camera
 * position when a section first appears. It suspends while collecting, and the finally block
 * clears the map's marker on completion or cancellation.
 */
package app.route.result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class SectionDataCollector(private val host: RouteResultSectionInfoViewController) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            host.routeViewModel.sectionData
                .onEach { host.setSectionMarker(null) }
                .map { (section, _) -> section to section?.sectionInfo }
                .collect { (section, marker) ->
                    val lastSectionMarker = host.lastSectionMarker
                    // A null section forgets the saved camera; the first section after none saves
                    // the current camera, and later sections keep it.
                    when {
                        section == null -> host.lastCameraPosition = null
                        lastSectionMarker == null -> host.lastCameraPosition = host.mapHelper.cameraPosition
                    }

                    host.lastSectionMarker = section
                    if (marker != null) {
                        host.setSectionMarker(marker)
                    }
                }
        } finally {
            host.mapHelper.setSectionMarker(null)
        }
    }
}
