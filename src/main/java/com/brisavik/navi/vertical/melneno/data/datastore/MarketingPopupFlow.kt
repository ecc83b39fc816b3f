/*
 * Emits, for each Preferences snapshot, the Long stored under a key named after the given leaflet
 * code, so each code keeps its own suppression time.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MarketingPopupFlow(
    private val flow: Flow<Preferences>,
    private val targetSignedMelneNoLeafletCode: String
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(MarketingPopupFlowCollector(collector, targetSignedMelneNoLeafletCode))
    }

    class MarketingPopupFlowCollector(
        private val collector: FlowCollector<Long>,
        private val targetSignedMelneNoLeafletCode: String
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // The key is built on each emit from the code string, matching the key the setter
            // writes; 0 means no time was saved.
            collector.emit(value[longPreferencesKey(targetSignedMelneNoLeafletCode)] ?: 0L)
        }
    }
}
