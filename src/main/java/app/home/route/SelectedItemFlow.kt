/*
 * Exposes the selected item of each section info model as its own flow, with one output per
 * upstream value, through SelectedItemCollector.
 */
package app.home.route

import app.route.list.SectionInfoItem
import app.route.result.SectionInfoUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedItemFlow(private val flow: Flow<SectionInfoUiModel?>): Flow<SectionInfoItem?> {
    override suspend fun collect(collector: FlowCollector<SectionInfoItem?>) {
        flow.collect(SelectedItemCollector(collector))
    }
}
