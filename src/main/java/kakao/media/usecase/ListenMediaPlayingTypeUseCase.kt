/*
 * Turns the controller's media-type stream into a playing-type stream. Each arriving type is
 * paired with a fresh playing check, giving MELON or ETC while music plays and NONE otherwise. The
 * Flow wrapper hands each collector a new mapping collector, which converts and forwards values
 * one at a time.
 */
package kakao.media.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import navi.session.MediaPlayerController
import playback.source.PlaybackSource
import playback.source.PlaybackSourceWithNone

/**
 * 미디어 타입이 emit될 때마다, 재생 중이면 MELON/ETC를, 아니면 NONE을 emit한다
 */
class ListenMediaPlayingTypeUseCase(private val telteVioMediaRepository: MediaPlayerController) {

    operator fun invoke(): Flow<PlaybackSourceWithNone> {
        return MediaPlayingTypeFlow(telteVioMediaRepository.listenMediaType(), telteVioMediaRepository)
    }

    class MediaPlayingTypeFlow(
        private val flow: Flow<PlaybackSource?>,
        private val repository: MediaPlayerController
    ) : Flow<PlaybackSourceWithNone> {

        override suspend fun collect(collector: FlowCollector<PlaybackSourceWithNone>) {
            flow.collect(MediaPlayingTypeCollector(collector, repository))
        }

        private class MediaPlayingTypeCollector(
            private val collector: FlowCollector<PlaybackSourceWithNone>,
            private val repository: MediaPlayerController
        ) : FlowCollector<PlaybackSource?> {
            override suspend fun emit(value: PlaybackSource?) {
                // Playback is checked only when a type value arrives, so a stop with no new type
                // emitted produces no NONE. While music plays, null or any type other than MELON
                // maps to ETC.
                var playingType = if (repository.getIsMusicPlaying()) {
                    when (value) {
                        PlaybackSource.MELON -> PlaybackSourceWithNone.MELON
                        else -> PlaybackSourceWithNone.ETC
                    }
                } else PlaybackSourceWithNone.NONE
                collector.emit(playingType)
            }

        }
    }
}
