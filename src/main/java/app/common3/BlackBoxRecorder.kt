package app.common3

import android.util.Size
import app.model5.BlackBoxItemData
import io.reactivex.Observable
import media.recorder.RecordOption

/**
 * Settings are vars; recording runs through
 * startRecording, stopRecording, reRecording and release.
 */
interface BlackBoxRecorder {

    /**
     * 화질
     * */
    val blackBoxQualityList: List<BlackBoxRecorderFormatData>

    /**
     * The interface places no range on this index; callers should keep it within
     * blackBoxQualityList.
     */
    var blackBoxQualityIndex: Int

    /**
     * 블랙박스 사용 관련
     * */
    var isUseBlackBox: Boolean

    /**
     * 파일 저장 공간
     * */
    val fileFolderMaxSize: Long

    /**
     * Index counterpart of fileFolderMaxSize, unbounded here.
     */
    var fileFolderMaxSizeIndex: Int

    /**
     * 블랙박스 디렉토리 이름
     * */
    val blackBoxDirName: String

    val blackBoxDir: String

    val blackBoxFolderPath: String

    /**
     * 블랙박스 video 파일 정보
     * */
    val blackBoxList: ArrayList<BlackBoxItemData>

    /**
     * 지원되는 녹화 포멧 리스트
     * */
    val supportRecorderFormatList: List<BlackBoxRecorderFormatData>

    /**
     * 녹화 정보
     * */
    data class BlackBoxRecorderFormatData(
        val bitrate: Int,
        val framerate: Int,
        val resolution: Size,
        val encoderType: EncoderType,
    ) {
        // DEFAULT sits beside three named encoders, so a format need not name one.
        enum class EncoderType {
            DEFAULT,
            MPEG4,
            H263,
            H264,
        }
    }

    /**
     * 오디오 사용 여부
     * */
    var isUseAudio: Boolean

    /**
     * Black Box On/Off
     * */
    var isBlackBoxOn: Boolean

    /**
     * Failures such as denied permissions or prepare errors arrive as RecordingState values
     * through the returned Observable, so callers must handle error states as well as START and STOP.
     */
    fun startRecording(option: RecordOption): Observable<RecordingState>
    fun stopRecording()
    fun reRecording()
    fun release()

    /**
     * Audio and video permission denials have their own values, separate from the general
     * PERMISSION_DENIED.
     */
    enum class RecordingState {
        INIT_RECORDING,                 // 녹화 진행 초기 상태
        START_RECORDING,                // 녹화 시작
        STOP_RECORDING,                 // 녹화 종료 -> 저장

        AUDIO_PERMISSION_DENIED,        // 마이크 권한이 허용 상태가 아닐 때
        VIDEO_PERMISSION_DENIED,        // 카메라 권한이 허용 상태가 아닐 때

        PERMISSION_DENIED,              // 권한이 허용 상태가 아닐 때

        RECORDER_RECORDING_ERROR,       // 녹화 중 에러 발생
        AUDIO_SOURCE_PREPARE_ERROR,     // 오디오 소스 준비 에러
        VIDEO_SOURCE_PREPARE_ERROR,     // 비디오 소스 준비 에러
        RECORDER_PREPARE_ERROR,         // 녹화 준비 에러

        MINIMUM_STORAGE_POLICY_ERROR,
        RECORD_FILE_MAX_DURATION_REACHED,
        RECORD_FILE_MAX_SIZE_REACHED,

        KNOWN_FILE_POLICY_ERROR,

        KNOWN_STATE,
    }
}
