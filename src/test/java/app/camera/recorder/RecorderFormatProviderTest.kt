package app.camera.recorder

import android.content.Context
import android.hardware.camera2.CameraManager
import android.media.CamcorderProfile
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Size
import media.recorder.EncoderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodecList

/** The blackbox qualities the settings offer for the device's first camera and its encoders. */
@RunWith(RobolectricTestRunner::class)
class RecorderFormatProviderTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun camera() {
        val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // the camera's recording profiles: quality id, width, height
        listOf(Triple(0, 176, 144), Triple(7, 320, 240), Triple(4, 720, 480), Triple(5, 1280, 720), Triple(6, 1920, 1080))
            .forEach { (quality, w, h) -> addProfile(quality, w, h) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun addProfile(quality: Int, w: Int, h: Int) = ShadowCamcorderProfile.addProfile(
        0, quality,
        ShadowCamcorderProfile.createProfile(30, quality, 2, MediaRecorder.VideoEncoder.H264, 1, 30, w, h, 3, 96000, 44100, 1)
    )

    private fun List<media.recorder.RecorderFormat>.sizes() = map { "${it.resolution.width}x${it.resolution.height}@${it.bitrate}" }

    @Test
    fun withoutAnEncoderThePresetsOfTheTopThreeQualitiesUpTo720pAreOffered() {
        val formats = RecorderFormatProvider.supportedRecorderFormats(app)
        assertEquals(listOf("1280x720@3000000", "854x480@1500000", "640x360@800000"), formats.sizes())
    }

    @Test
    fun aHighProfileAbove1080pAlsoOffers1080p() {
        addProfile(CamcorderProfile.QUALITY_HIGH, 3840, 2160)
        val formats = RecorderFormatProvider.supportedRecorderFormats(app)
        assertEquals(listOf("1920x1080@5000000", "1280x720@3000000", "854x480@1500000"), formats.sizes())
    }

    @Test
    fun withAnEncoderTheCamerasOwnProfilesAreOffered() {
        val avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080).apply {
            setString("size-range", "16x16-1920x1088")
        }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                    .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel51 }))
                    .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
            ).build()
        )
        val formats = RecorderFormatProvider.supportedRecorderFormats(app)
        assertEquals(listOf("1280x720@3000000", "720x480@1500000", "320x240@800000"), formats.sizes())
        assertEquals(EncoderType.H264, formats.first().encoderType)
    }
}
