/*
 * Singleton callback that discards the sort criterion it is given.
 */
package app.drive4

import app.drive.ui.ReportState

private object SortCriterionNoOpHandler : Function1<ReportState.SortCriterion, Unit> {
    override fun invoke(it: ReportState.SortCriterion) {
    }
}
