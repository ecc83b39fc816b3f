package app.recorder

/**
 * Passed to RecorderListener.onError; KNOWN_ERROR covers failures not listed above.
 */
enum class RecorderError {
    VIDEO_SOURCE_ACCESS_ERROR,       // 카메라 접근 불가
    VIDEO_SOURCE_PERMISSION_DENIED,  // 카메라 권한 없음
    VIDEO_SOURCE_CAPTURE_ERROR,      // 카메라 캡쳐 에러
    AUDIO_SOURCE_ACCESS_ERROR,       // 오디오 접근 불가
    AUDIO_SOURCE_PERMISSION_DENIED,  // 오디오 권한 없음
    RECORDER_PERMISSION_DENIED,      // 파일저장 권한 없음
    RECORDER_PREPARE_ERROR,          // 녹화 prepare 오류
    MAX_FILE_SIZE_ERROR,             // 최대 용량 초과
    MAX_DURATION_ERROR,              // 최대 녹화시간 초과
    KNOWN_ERROR                      // 그 외 에러
}
