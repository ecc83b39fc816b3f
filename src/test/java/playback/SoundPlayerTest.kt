package playback

import android.media.MediaPlayer
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The shared voice player's queues: what a guide hears when playing is stopped or resumed.
@RunWith(RobolectricTestRunner::class)
class SoundPlayerTest {

    /** A player whose restart fails once the sound is gone, as a released device player does. */
    private class Player : MediaPlayer() {
        var gone = false
        override fun start() { if (gone) throw IllegalStateException("gone") }
        override fun stop() {}
        override fun getCurrentPosition() = 0
    }

    private val finished = mutableListOf<String>()

    @After
    fun tearDown() {
        SoundPlayer.stopAllSound()
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
    }

    @Test
    fun stoppingEndsThePlayingGuideWithItsFinishAndDropsTheQueuedOne() {
        val playing = arrayListOf<MediaPlayer>(Player())
        val queued = arrayListOf<MediaPlayer>(Player())
        SoundPlayer.play(playing, true, { playing }, { finished += "playing" })
        SoundPlayer.play(queued, true, { queued }, { finished += "queued" })

        SoundPlayer.stopAllSound()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("playing"), finished)
    }

    @Test
    fun resumingGuidesThatCanNoLongerStartEndsEachWithItsFinish() {
        val first = Player()
        val second = Player()
        SoundPlayer.play(arrayListOf<MediaPlayer>(first), false, null) { finished += "first" }
        SoundPlayer.play(arrayListOf<MediaPlayer>(second), false, null) { finished += "second" }
        first.gone = true
        second.gone = true

        SoundPlayer.resumeWithoutPauseChecking()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("first", "second"), finished)
    }
}
