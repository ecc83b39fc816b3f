package blackbox

/**
 * KNOWN_RECORED_ERROR is the fallback for any recorder error that the mapper has no case for, and
 * KNOWN_FILE_POLICY_ERROR is the fallback for file policy errors.
 */
enum class RecorderError {
  // 음성 녹음 권한이 없을 경우
  AUDIO_PERMISSION_DENIED,
  // 영상 녹화 권한이 없을 경우
  VIDEO_PERMISSION_DENIED,
  PERMISSION_DENIED,
  RECORDER_RECORDING_ERROR,
  // 음성 녹음 설정이 실패할 경우
  AUDIO_SOURCE_PREPARE_ERROR,
  // 영상 녹화 설정이 실패할 경우
  VIDEO_SOURCE_PREPARE_ERROR,
  RECORDER_PREPARE_ERROR,
  // Storage 여유 공간이 최소 여유 공간보다 적을 경우
  MINIMUM_STORAGE_POLICY_ERROR,
  // 녹화 시간이 최대 녹화시간에 도달했을 경우
  RECORD_FILE_MAX_DURATION_REACHED,
  // 생성된 녹화 파일의 크기가 최대 녹화 파일 크기에 도달했을 경우
  RECORD_FILE_MAX_SIZE_REACHED,
  KNOWN_RECORED_ERROR,
  KNOWN_FILE_POLICY_ERROR
}
