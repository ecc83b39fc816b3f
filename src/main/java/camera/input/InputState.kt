package camera.input

enum class InputState {
    PREPARED,
    STARTED,
    STOPED
}
