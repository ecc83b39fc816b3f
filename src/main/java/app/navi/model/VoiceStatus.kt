/*
 * Lists voice stages: none, at 1000 m, at 500 m, soon, and released.
 */
package app.navi.model

enum class VoiceStatus {
    KNNLSafetyVoiceStatus_None,
    KNNLSafetyVoiceStatus_1000M,
    KNNLSafetyVoiceStatus_500M,
    KNNLSafetyVoiceStatus_Soon,
    KNNLSafetyVoiceStatus_Released,
}
