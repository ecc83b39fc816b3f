package com.brisavik.navi.vertical.common.exception

/**
 * Unchecked exception with a fixed message, raised when a CameraSource is not initialized.
 */
class CameraInitializeException : RuntimeException("Is not initialized CameraSource.")
