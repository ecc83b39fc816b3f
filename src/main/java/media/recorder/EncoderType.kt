/*
 * Lists the video codecs a recording format can name.
 */
package media.recorder

/**
 * 视频编码协议
 */
enum class EncoderType {
    DEFAULT, MPEG4, H263, H264
}
