package guidance

import android.app.Application
import app.car3.RoutePriority
import app.route8.RoutePlanner
import app.route9.Route
import app.voice.VoicePlayer
import playback.SoundPlayer
import voice.sound.VoiceSoundSet

/**
 * Base of a guidance session (route guidance and simulated guidance): its state, the delegates it
 * reports to, and the playing of its voice guides.
 */
abstract class CitsGuidanceManager(val application: Application) {
    var voiceGuideDelegate: VoiceGuideListener? = null
    var guideStateDelegate: GuidanceStateDelegate? = null
    var locationGuideDelegate: LocationGuideListener? = null
    var routeGuideDelegate: RouteGuideListener? = null
    var citsGuideDelegate: CitsGuideListener? = null

    /** The voice clips the guides are made of. */
    var sndContainer: VoiceSoundSet? = null

    var guideState: GuideState = GuideState.KNGuideState_Init

    var trip: RoutePlanner? = null

    /** The routes being guided, the primary route first. */
    var routesOnGuide: List<Route>? = null

    abstract fun startWithTrip(aTrip: RoutePlanner?, aPriority: RoutePriority, aAvoidOptions: Int)

    abstract fun stop()

    abstract fun inBackground(aInBackground: Boolean)

    abstract fun dealloc()

    /**
     * Plays a voice guide unless the voice delegate refuses it. The delegate may hand back the data
     * to play instead; it is told before and after the guide plays.
     */
    fun playVoiceGuide(aVoiceGuide: VoicePlayer, aSync: Boolean) {
        val delegate = voiceGuideDelegate
        val newData = mutableListOf<ByteArray>()
        if (delegate != null && !delegate.shouldPlayVoiceGuide(this, aVoiceGuide, newData)) return
        if (newData.isNotEmpty()) aVoiceGuide.setData(newData)
        SoundPlayer.play(
            aVoiceGuide.player,
            aSync,
            {
                delegate?.willPlayVoiceGuide(this, aVoiceGuide)
                aVoiceGuide.player
            },
            { delegate?.didFinishPlayVoiceGuide(this, aVoiceGuide) }
        )
    }
}
