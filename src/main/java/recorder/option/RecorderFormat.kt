/*
 * Groups frame rate, bitrate, resolution and encoder into one mutable recording setting.
 */
package recorder.option

import android.util.Size

data class RecorderFormat(
    /**
     * 帧率
     */
    var framerate: Int,
    /**
     * 比特率
     */
    var bitrate: Int,
    /**
     * 录制尺寸
     */
    var resolution: Size,
    /**
     * 编码格式
     */
    var encoderType: EncoderType
){
    companion object {
        /**
         * Shared instance; copy() it before changing fields.
         */
        val DEFAULT: RecorderFormat = RecorderFormat(30, 3000000, Size(1920,1080), EncoderType.H264)
    }
}
