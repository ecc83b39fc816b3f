/*
 * Mutable holder for the current Rg index, name and remaining distance, defaulting to zero or
 * empty.
 */
package app.auto.service

data class NotificationModel(
    var currentRgIndex: Int = 0,
    var currentRgName: String = "",
    var currentRgRemainDistance : Int = 0,
)
