package drive.view.button

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.drive.model.DriveUIModel
import app.navigation.state.TeltevioState
import drive.viewmodel.DrawableIds
import playback.source.PlaybackSourceWithNone

/**
 * Each derivedStateOf recomputes only when a State it reads changes, so callers can read these
 * values during composition without extra recomposition.
 */
class TeltevioStateHolder(
    private val uiModel: State<TeltevioState>,
    private val type: State<DriveUIModel.Type2>,
    private val isCompact: State<Boolean>,
    private val isPortrait: State<Boolean>,
    private val isExpandHighway: State<Boolean>,
) {

    // Only on the default drive/safety screens, and hidden while the highway panel is expanded or the layout is compact.
    val visible = derivedStateOf {
        (type.value is DriveUIModel.Type2.Drive.DriveDefault || type.value is DriveUIModel.Type2.Safety.SafetyDefault) &&
            !isExpandHighway.value && !isCompact.value
    }

    val isTeltevioViewVisible = derivedStateOf {
        (uiModel.value as? TeltevioState.TeltevioData)?.teltevioVisible ?: false
    }

    /**
     * False when the state is not TeltevioData or has no media state. A NONE source also counts as
     * not playing.
     */
    val isMediaPlaying = derivedStateOf {
        (uiModel.value as? TeltevioState.TeltevioData)?.teltevioMediaState?.let {
            it != PlaybackSourceWithNone.NONE
        } ?: false
    }

    /**
     * Null means no badge. This covers a state that is not TeltevioData, a missing media state, or
     * any source other than MELON or ETC.
     */
    val badgeRes = derivedStateOf {
        (uiModel.value as? TeltevioState.TeltevioData)?.teltevioMediaState?.let { source ->
            when (source) {
                PlaybackSourceWithNone.MELON -> DrawableIds.ic_drive_melon
                PlaybackSourceWithNone.ETC -> DrawableIds.ic_drive_media
                else -> null
            }
        }
    }
}
