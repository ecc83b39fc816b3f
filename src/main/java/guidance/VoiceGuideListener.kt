/*
 * Voice-guidance callbacks, each given the manager and the player. One returns a Boolean for the
 * pending audio data list; the others are will-play and did-finish notifications.
 */
package guidance

import app.voice.VoicePlayer

interface VoiceGuideListener {

    fun shouldPlayVoiceGuide(aGuidance: CitsGuidanceManager, aVoiceGuide: VoicePlayer, aNewData: MutableList<ByteArray>): Boolean

    fun willPlayVoiceGuide(aGuidance: CitsGuidanceManager, aVoiceGuide: VoicePlayer)

    fun didFinishPlayVoiceGuide(aGuidance: CitsGuidanceManager, aVoiceGuide: VoicePlayer)
}
