/*
 * Declares a message-only subclass of Throwable directly, not of Exception.
 */
package app.exception

class DriveException(message: String) : Throwable(message)
