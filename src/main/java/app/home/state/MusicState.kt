/*
 * Models the music section as Loading or MusicContent, whose items each pair a start-up media hint
 * with its activity.
 */
package app.home.state

import app.carinfo.model.StartUpInfo

sealed class MusicState {
    object Loading : MusicState()
    data class MusicContent(
        val musicContents: List<MusicItem>
    ): MusicState() {
        data class MusicItem(
            val activity: StartUpInfo.MediaHint.HintActivity,
            val hint: StartUpInfo.MediaHint.Hint
        )
    }
}
