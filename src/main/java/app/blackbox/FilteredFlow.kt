/*
 * Passes on every array from the source flow except those whose first element is a
 * DriveSectionInfo and whose second is a DriveFullRoute.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNot

class FilteredFlow(
        private val source: Flow<Array<Any?>>,
) : Flow<Array<Any?>> {
    override suspend fun collect(collector: FlowCollector<Array<Any?>>) =
            source.filterNot {
                        // The second element is read only when the first one matches.
                        it[0] is DriveUIModel.Type2.Drive.DriveSectionInfo &&
                        it[1] is DriveUIModel.Type2.Drive.DriveFullRoute
                    }
                    .collect(collector)
}
