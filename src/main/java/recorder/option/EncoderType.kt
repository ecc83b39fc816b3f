package recorder.option

/**
 * 视频编码类型
 */
enum class EncoderType {
    /**
     * 默认
     */
    DEFAULT,
    /**
     * MPEG4视频编码
     */
    MPEG4,
    /**
     * H263视频编码
     */
    H263,
    /**
     * H264视频编码
     */
    H264,
    /**
     * VP8视频编码
     */
    VP8,
}
