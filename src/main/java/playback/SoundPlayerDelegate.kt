package playback

/**
 * Told by SoundPlayer when sounds start playing after both lanes were idle, and when both lanes
 * have finished.
 */
interface SoundPlayerDelegate {
    fun soundPlayerWillPlaySounds(aPlayer: SoundPlayer)
    fun soundPlayerDidFinishPlaySounds(aPlayer: SoundPlayer)
}
