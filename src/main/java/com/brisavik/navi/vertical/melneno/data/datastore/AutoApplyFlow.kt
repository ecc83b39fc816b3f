/*
 * Maps each Preferences snapshot from the wrapped flow to the auto-apply JSON string under
 * autoApplyKey, or to null when that key is unset; getMelneNoAutoApplyInDrive takes only its first
 * value.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoApplyFlow(
    private val flow: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(AutoApplyFlowCollector(collector))
    }

    class AutoApplyFlowCollector(
        private val collector: FlowCollector<String?>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[MelneNoDataStore.autoApplyKey])
        }
    }
}
