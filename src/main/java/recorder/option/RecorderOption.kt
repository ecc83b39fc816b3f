/*
 * Combines a RecorderFormat with audio, output path and size and duration limits for one
 * recording.
 */
package recorder.option

data class RecorderOption(
    /**
     * 录制格式
     */
    var recorderFormat: RecorderFormat,
    /**
     * 是否录制声音
     */
    var useAudioRecord: Boolean,
    /**
     * 录制文件保存路径
     */
    var filePath: String,
    /**
     * 录制文件最大size，以字节为单位，DEFAULT中为1G。
     */
    var maxFileSize: Long,
    /**
     * 录制最大时长, 单位毫秒，默认10分钟
     */
    var maxDuration: Int = 600_000
){
    companion object {
        /**
         * Shared instance built on RecorderFormat.DEFAULT; copy() before editing.
         */
        val DEFAULT: RecorderOption = RecorderOption(RecorderFormat.DEFAULT, true, "/sdcard/NoNameRecordFile.mp4", 1_073_741_824)
    }
}
