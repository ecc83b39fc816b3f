package teltevio.referrer

/**
 * The driving state the speak button was pressed in: before driving, driving or safe driving.
 */
enum class DriveType {
    NO_DRIVE,
    DRIVE,
    SAFETY_DRIVE,
}
