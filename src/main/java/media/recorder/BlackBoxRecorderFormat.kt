/*
 * Describes video encoding parameters, with VideoQuality presets pairing bitrates with resolutions
 * and a DEFAULT built from the 480P preset.
 */
package media.recorder

import android.util.Size

/**
 * 录制视频参数
 */
data class BlackBoxRecorderFormat(
    val bitrate: Int,
    val framerate: Int,
    val resolution: Size,
    val encoderType: EncoderType
) {
    companion object {
        /**
         * Takes 480P's bitrate of 1500000 and its 854x480 size, at 30 fps with H264.
         */
        val DEFAULT = BlackBoxRecorderFormat(
            VideoQuality.QUALITY_480P.bitrate,
            30,
            Size(VideoQuality.QUALITY_480P.resolution.width, VideoQuality.QUALITY_480P.resolution.height),
            EncoderType.H264
        )
    }

    /**
     * qualityId does not follow list order: QVGA is 7 while 480P is 4.
     */
    enum class VideoQuality(val qualityId: Int, val bitrate: Int, val resolution: Size) {
        QUALITY_LOW(0, 400000, Size(176, 144)),
        QUALITY_QVGA(7, 800000, Size(640, 360)),
        QUALITY_480P(4, 1500000, Size(854, 480)),
        QUALITY_720P(5, 3000000, Size(1280, 720)),
        QUALITY_1080P(6, 5000000, Size(1920, 1080))
    }
}
