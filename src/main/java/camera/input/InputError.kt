package camera.input

enum class InputError {
    PERMISSION_DENIED,
    SOURCE_ACCESS_ERROR,
    SOURCE_PROCESS_ERROR,
    CAPTURE_ERROR
}
