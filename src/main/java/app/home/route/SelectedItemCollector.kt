/*
 * Reduces each section info model to its selected item, and emits null whenever the incoming model
 * itself is null.
 */
package app.home.route

import app.route.list.SectionInfoItem
import app.route.result.SectionInfoUiModel
import kotlinx.coroutines.flow.FlowCollector

class SelectedItemCollector(private val collector: FlowCollector<SectionInfoItem?>): FlowCollector<SectionInfoUiModel?> {
    override suspend fun emit(value: SectionInfoUiModel?) {
        val item = value?.selectedItem
        collector.emit(item)
    }
}
