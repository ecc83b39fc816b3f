/*
 * Maps each apply result to the Boolean from its isShowMelneNoBadge() and forwards it, so
 * downstream sees one value for each non-null result.
 */
package app.home.route

import app.vertical.VerticalMelneNoApplyResult
import kotlinx.coroutines.flow.FlowCollector

class MelneNoBadgeCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<VerticalMelneNoApplyResult?> {
    override suspend fun emit(value: VerticalMelneNoApplyResult?) {
        // Null results are skipped rather than emitted
        value ?: return

        collector.emit(value.isShowMelneNoBadge())
    }
}
