package teltevio.recognition.model

/**
 * What a recognition request leads to next: RequestRecognitionUseCase returns it from the
 * processing flag and the access token's validity.
 */
enum class RecognitionState {
    PROCESSING,
    CHECK_RECORD_PERMISSION,
    SHOW_TOAST_TOKEN_EXPIRE,
    REQUEST_REFRESH_ACCESS_TOKEN,
    UNKNOWN
}
