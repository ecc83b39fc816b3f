/*
 * Emits the auto-apply JSON string (or null) for each Preferences value;
 * setMelneNoAutoApplyInDrive wraps the snapshot it is editing in flowOf, so the read sees exactly
 * that snapshot.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoApplyUpdateFlow(
    private val flow: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(AutoApplyUpdateFlowCollector(collector))
    }

    class AutoApplyUpdateFlowCollector(
        private val collector: FlowCollector<String?>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[MelneNoDataStore.autoApplyKey])
        }
    }
}
