/*
 * Holds recorder settings and a DEFAULT preset; only maxDirectorySize can change after
 * construction.
 */
package media.recorder

/**
 * 行车记录仪的相关配置
 */
data class BlackBoxOption(
    val recorderFormat: BlackBoxRecorderFormat,
    val useAudioRecord: Boolean,
    val saveFilePath: String,
    var maxDirectorySize: Long,
) {
    companion object {
        /**
         * The size cap is 1024*1024*500 = 524,288,000, widened to Long by 500L.
         */
        val DEFAULT = BlackBoxOption(
            BlackBoxRecorderFormat.DEFAULT,
            true,
            "/sdcard/NoNameRecordFile.mp4",
            1024 * 1024 * 500L
        )
    }
}
