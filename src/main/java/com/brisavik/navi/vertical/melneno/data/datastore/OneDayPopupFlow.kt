/*
 * Emits, for each Preferences snapshot, the millisecond time saved by
 * setDoNotShowOneDayPopupTodaySetTime under oneDayPopupTodayKey, or 0 when none is saved;
 * MelneNoDataStore reads only the first value.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OneDayPopupFlow(
    private val flow: Flow<Preferences>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(OneDayPopupFlowCollector(collector))
    }

    class OneDayPopupFlowCollector(
        private val collector: FlowCollector<Long>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[MelneNoDataStore.oneDayPopupTodayKey] ?: 0L)
        }
    }
}
