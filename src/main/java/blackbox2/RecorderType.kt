/*
 * Chooses what the factory builds; the impl requests only MEDIA_RECORDER.
 */
package blackbox2

enum class RecorderType {
    MEDIA_RECORDER,
    MEDIA_CODEC_CUSTOM_RECORDER,
}
