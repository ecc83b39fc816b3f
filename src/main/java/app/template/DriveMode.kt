package app.template

enum class DriveMode {
    /** 일반  */
    NORMAL,
    /** 안심주행  */
    SAFETY_DRIVE,
    /** 실주행  */
    DRIVE
}
