/*
 * Distance levels for a voice prompt, valued 0 through 4.
 */
package app.voice

enum class VoiceDistance(val value: Int) {
    KNVoiceDist_None(0),
    KNVoiceDist_Far(1),
    KNVoiceDist_Middle(2),
    KNVoiceDist_Near(3),
    KNVoiceDist_AtPos(4);
}
