/*
 * Lists the alert kinds the floating drive overlay can choose between.
 */
package app.drive.floating

enum class AlertType { YUGO, EMERGENCY, NONE }
