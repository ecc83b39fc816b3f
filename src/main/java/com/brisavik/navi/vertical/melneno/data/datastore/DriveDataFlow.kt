/*
 * Turns each Preferences snapshot into the drive-data JSON string under driveDataKey, or null if
 * unset; getMelneNoDriveData takes the first value and parses it with Gson.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DriveDataFlow(
    private val flow: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(DriveDataFlowCollector(collector))
    }

    class DriveDataFlowCollector(
        private val collector: FlowCollector<String?>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[MelneNoDataStore.driveDataKey])
        }
    }
}
