package teltevio.referrer

/**
 * How the voice assistant was woken up: the mic button, the wake-up word or a media button.
 */
enum class ReferrerType {
    MIC_BUTTON,
    HEY_KAKAO,
    MEDIA_BUTTON,
}
