package blackbox

/**
 * Mapped from recorder.RecorderState; only start and stop keep their own value.
 */
enum class RecorderState {
  // 녹화 시작 event
  START_RECORDING,
  // 녹화 중지 event
  STOP_RECORDING,
  // 그 외 상태
  KNOWN_STATE
}
