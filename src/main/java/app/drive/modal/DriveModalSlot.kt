/*
 * Lists the body, bottom sheet and floating top slots.
 */
package app.drive.modal

internal enum class DriveModalSlot { BODY, BOTTOMSHEET, FLOATING_TOP }
