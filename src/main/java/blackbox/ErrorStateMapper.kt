/*
 * Translates recorder errors, recorder states and file policy errors from other modules into this
 * package's RecorderError and RecorderState values, which RecorderEventHub hands to listeners.
 */
package blackbox

import com.dortalor.blackbox.filepolicy.FilePolicyError

/**
 * Several sources collapse into fewer targets: VIDEO_SOURCE_CAPTURE_ERROR becomes
 * RECORDER_RECORDING_ERROR, and any value not listed falls to KNOWN_RECORED_ERROR.
 */
internal fun app.recorder.RecorderError.toBlackBoxError(): blackbox.RecorderError {
  return when (this) {
    app.recorder.RecorderError.VIDEO_SOURCE_PERMISSION_DENIED -> {
      blackbox.RecorderError.VIDEO_PERMISSION_DENIED
    }
    app.recorder.RecorderError.AUDIO_SOURCE_PERMISSION_DENIED -> {
      blackbox.RecorderError.AUDIO_PERMISSION_DENIED
    }
    app.recorder.RecorderError.RECORDER_PERMISSION_DENIED -> {
      blackbox.RecorderError.PERMISSION_DENIED
    }
    // Access errors are reported as prepare errors for the matching source.
    app.recorder.RecorderError.VIDEO_SOURCE_ACCESS_ERROR -> {
      blackbox.RecorderError.VIDEO_SOURCE_PREPARE_ERROR
    }
    app.recorder.RecorderError.AUDIO_SOURCE_ACCESS_ERROR -> {
      blackbox.RecorderError.AUDIO_SOURCE_PREPARE_ERROR
    }
    app.recorder.RecorderError.RECORDER_PREPARE_ERROR -> {
      blackbox.RecorderError.RECORDER_PREPARE_ERROR
    }
    app.recorder.RecorderError.VIDEO_SOURCE_CAPTURE_ERROR -> {
      blackbox.RecorderError.RECORDER_RECORDING_ERROR
    }
    app.recorder.RecorderError.MAX_DURATION_ERROR -> {
      blackbox.RecorderError.RECORD_FILE_MAX_DURATION_REACHED
    }
    app.recorder.RecorderError.MAX_FILE_SIZE_ERROR -> {
      blackbox.RecorderError.RECORD_FILE_MAX_SIZE_REACHED
    }
    else -> blackbox.RecorderError.KNOWN_RECORED_ERROR
  }
}

/**
 * Only start and stop pass through; every other state becomes KNOWN_STATE.
 */
internal fun app.recorder.RecorderState.toBlackBoxState(): blackbox.RecorderState {
  return when (this) {
    app.recorder.RecorderState.START_RECORDING -> blackbox.RecorderState.START_RECORDING
    app.recorder.RecorderState.STOP_RECORDING -> blackbox.RecorderState.STOP_RECORDING
    else -> blackbox.RecorderState.KNOWN_STATE
  }
}

/**
 * There is no else branch, so the when must cover every FilePolicyError subtype and a new subtype
 * needs a branch here.
 */
internal fun FilePolicyError.toBlackBoxError(): blackbox.RecorderError {
  return when (this) {
    is FilePolicyError.MinimumStoragePolicyError ->
      blackbox.RecorderError.MINIMUM_STORAGE_POLICY_ERROR
    is FilePolicyError.KnownFilePolicyError ->
      blackbox.RecorderError.KNOWN_FILE_POLICY_ERROR
  }
}
