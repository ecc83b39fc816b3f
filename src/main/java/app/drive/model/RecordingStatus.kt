package app.drive.model

/**
 * Mixes lifecycle states with failure reasons. PERMISSION_DENIED means audio and video were both
 * refused, while each single denial has its own entry. KNOWN_STATE is the catch-all for anything
 * else.
 */
enum class RecordingStatus {
    /** 녹화 시작 */
    INIT_RECORDING,

    /** 녹화 중 */
    START_RECORDING,

    /** 녹화 멈춤 */
    STOP_RECORDING,

    /** 녹화를 위한 음성 권한 거부 */
    AUDIO_PERMISSION_DENIED,

    /** 녹화를 위한 비디오 권한 거부 */
    VIDEO_PERMISSION_DENIED,

    /** 녹화를 위한 권한이 모두 거부 된 경우 */
    // (음성, 비디오 모두 거부)
    PERMISSION_DENIED,

    /** 녹화 전 또는 중 오류 */
    RECORDER_RECORDING_ERROR,

    /** 음성 전, 후 오류 */
    AUDIO_SOURCE_PREPARE_ERROR,

    /** 비디오 전, 후 오류 */
    VIDEO_SOURCE_PREPARE_ERROR,

    /** Recorder Prepare 호출 후 오류 */
    RECORDER_PREPARE_ERROR,

    /** 최소 저장 공간 정책 오류 */
    MINIMUM_STORAGE_POLICY_ERROR,

    /** 설정된 녹화 시간이 지나서 녹화 종료 */
    RECORD_FILE_MAX_DURATION_REACHED,

    /** 설정된 녹화 사이즈가 지나서 녹화 종료 */
    RECORD_FILE_MAX_SIZE_REACHED,

    /** 녹화와 관련된 정책 오류 */
    KNOWN_FILE_POLICY_ERROR,

    /**
     * 그 외 상태
     *
     * 이 상태의 경우 녹화에 영향을 주거나 알 수 없는 상태로
     * 녹화가 멈출 수 있지만 위 상태 외에 어떤 상태인지 명확하게 알 수 없을 경우에 해당한다.
     */
    KNOWN_STATE,
}
