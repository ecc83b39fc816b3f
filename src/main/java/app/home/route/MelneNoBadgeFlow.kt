/*
 * Turns a nullable apply-result flow into a badge-visibility flow; MelneNoBadgeCollector drops
 * null upstream values instead of mapping them.
 */
package app.home.route

import app.vertical.VerticalMelneNoApplyResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MelneNoBadgeFlow(
    private val flow: Flow<VerticalMelneNoApplyResult?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MelneNoBadgeCollector(collector))
    }
}
