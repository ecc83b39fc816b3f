/*
 * Emits, for each Preferences snapshot, the renewable-popup id under renewablePopupKey, or -1 when
 * unset; getDoNotShowMelneNoRenewablePopup compares the caller's id with it and returns true only
 * on a match.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RenewablePopupFlow(
    private val flow: Flow<Preferences>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(RenewablePopupFlowCollector(collector))
    }

    class RenewablePopupFlowCollector(
        private val collector: FlowCollector<Long>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[MelneNoDataStore.renewablePopupKey] ?: -1L)
        }
    }
}
