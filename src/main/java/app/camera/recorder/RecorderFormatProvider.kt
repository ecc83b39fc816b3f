/*
 * Chooses video recording formats (size, bitrate, encoder) that the device can produce, by
 * checking the first listed camera's CamcorderProfile entries against the encoders in
 * MediaCodecList. supportedRecorderFormats builds a candidate from the camera's profile for each
 * VideoQuality and keeps those an encoder accepts. It returns the last few in reverse order, and
 * falls back to the qualities' own sizes when too few pass. correctingRecorderFormat and
 * isRecordFormatSupported let a caller test a stored format and, when no encoder takes it, swap in
 * the size of the nearest known profile.
 */
package app.camera.recorder

import android.content.Context
import android.hardware.camera2.CameraManager
import android.media.CamcorderProfile
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Size
import kotlin.math.abs
import media.recorder.EncoderType
import media.recorder.RecorderFormat
import media.recorder.BlackBoxRecorderFormat.VideoQuality

object RecorderFormatProvider {
    /**
     * Built once, on first use, from the quality ids that have a profile on the default camera. It
     * is empty when none do, which findClosestProfile treats as no match.
     */
    private val profiles: List<CamcorderProfile> by lazy {
        val ids = VideoQuality.values().map { it.qualityId }.filter { CamcorderProfile.hasProfile(it) }
        ids.map { CamcorderProfile.get(it) }
    }

    // Drops the highest quality unless the camera's high profile exceeds 1080p
    private fun qualitiesForCamera(cameraId: Int): List<VideoQuality> = VideoQuality.values().toMutableList().also {
        // A camera with no QUALITY_HIGH profile at all loses the last entry too.
        if (!CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH) ||
                CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH).videoFrameHeight <= 1080) {
            it.removeAt(it.lastIndex)
        }
    }

    private fun findClosestProfile(height: Int): CamcorderProfile? {
        if (profiles.isEmpty()) return null
        var min = Integer.MAX_VALUE
        var profile: CamcorderProfile = profiles[(profiles.size - 1) / 2]

        profiles.forEach {
            val distance = abs(it.videoFrameHeight - height)
            // Using >= lets a later profile win ties: with heights 480, 720 and 1080 and a target
            // of 900, both 720 and 1080 are 180 away, and 1080 is returned.
            if (min >= distance) {
                min = distance
                profile = it
            }
        }
        return profile
    }

    /**
     * Encoder codes with no mapping here fall back to DEFAULT, which mimeTypeOf checks as AVC.
     */
    private fun toEncoderType(codec: Int): EncoderType = when (codec) {
        MediaRecorder.VideoEncoder.DEFAULT -> EncoderType.DEFAULT
        MediaRecorder.VideoEncoder.H263 -> EncoderType.H263
        MediaRecorder.VideoEncoder.H264 -> EncoderType.H264
        MediaRecorder.VideoEncoder.MPEG_4_SP -> EncoderType.MPEG4
        else -> EncoderType.DEFAULT
    }

    private fun toRecorderFormat(profile: CamcorderProfile, bitrate: Int): RecorderFormat =
            RecorderFormat.DEFAULT.copy(
                    bitrate = bitrate,
                    resolution = Size(profile.videoFrameWidth, profile.videoFrameHeight),
                    encoderType = toEncoderType(profile.videoCodec)
            )

    private fun fromQuality(quality: VideoQuality): RecorderFormat = RecorderFormat.DEFAULT.copy(
            bitrate = quality.bitrate,
            resolution = Size(quality.resolution.width, quality.resolution.height)
    )

    private fun mimeTypeOf(encoderType: EncoderType) = when (encoderType) {
        EncoderType.DEFAULT -> MediaFormat.MIMETYPE_VIDEO_AVC
        EncoderType.H263 -> MediaFormat.MIMETYPE_VIDEO_H263
        EncoderType.H264 -> MediaFormat.MIMETYPE_VIDEO_AVC
        EncoderType.MPEG4 -> MediaFormat.MIMETYPE_VIDEO_MPEG4
    }

    fun correctingRecorderFormat(recorderFormat: RecorderFormat): RecorderFormat = if (isRecordFormatSupported(recorderFormat)) {
        recorderFormat
    } else {
        var defaultWidth = RecorderFormat.DEFAULT.resolution.width
        var defaultHeight = RecorderFormat.DEFAULT.resolution.height
        // With no profiles, the size of RecorderFormat.DEFAULT is kept. The bitrate stays as
        // given, and the corrected format is not checked again.
        findClosestProfile(recorderFormat.resolution.height)?.let {
            defaultWidth = it.videoFrameWidth
            defaultHeight = it.videoFrameHeight
        }
        recorderFormat.copy(resolution = Size(defaultWidth, defaultHeight), encoderType = EncoderType.DEFAULT)
    }

    fun isRecordFormatSupported(recorderFormat: RecorderFormat): Boolean {
        val mime = mimeTypeOf(recorderFormat.encoderType)
        val format = MediaFormat.createVideoFormat(mime, recorderFormat.resolution.width,
                recorderFormat.resolution.height)

        return MediaCodecList(MediaCodecList.REGULAR_CODECS)
                .codecInfos
                .filter { it.isEncoder }
                .firstOrNull {
                    // getCapabilitiesForType throws IllegalArgumentException for a type the codec
                    // does not handle, so that case counts as unsupported, the same as a null
                    // result.
                    try {
                        val capabilitiesForType =
                                it.getCapabilitiesForType(mime) ?: return@firstOrNull false
                        capabilitiesForType.isFormatSupported(format)
                    } catch (ex: IllegalArgumentException) {
                        false
                    }
                } != null
    }

    fun supportedRecorderFormats(context: Context, formatSize: Int = 3): List<RecorderFormat> {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Requires at least one camera and a numeric first id.
        val defaultCameraId = cameraManager.cameraIdList[0].toInt()
        val qualities = qualitiesForCamera(defaultCameraId)
        return qualities.filter {
            CamcorderProfile.hasProfile(defaultCameraId, it.qualityId)
        }.map { CamcorderProfile.get(defaultCameraId, it.qualityId) to it.bitrate }
                .map { toRecorderFormat(it.first, it.second) }
                .filter { isRecordFormatSupported(it) }
                .let { list ->
                    if (list.size >= formatSize) {
                        // With formatSize 3 and supported formats A, B, C, D in quality order,
                        // subList(1, 4) gives B, C, D, which is returned as D, C, B.
                        list.subList(list.size - formatSize, list.size).reversed()
                    } else {
                        // The fallback ignores encoder support and needs qualities to hold at
                        // least formatSize entries, or subList throws.
                        qualities.subList(qualities.size - formatSize,
                                qualities.size).map { fromQuality(it) }.reversed()
                    }
                }
    }
}
