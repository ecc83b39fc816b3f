package app.guidance.model

/**
 * Guidance events posted on the EventBus by the drive screen (DriveController): GUIDE_STOP when the
 * user stops the drive, GUIDE_ENDED when guidance ends. The nearby screens close on GUIDE_ENDED.
 */
enum class GuideState {
    GUIDE_STOP,
    GUIDE_ENDED
}
