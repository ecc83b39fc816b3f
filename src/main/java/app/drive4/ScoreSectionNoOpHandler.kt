/*
 * Singleton callback that ignores any score-section value it receives.
 */
package app.drive4

import app.drive.ui.UiState2

private object ScoreSectionNoOpHandler : Function1<UiState2.ScoreSection, Unit> {
    override fun invoke(it: UiState2.ScoreSection) {
    }
}
