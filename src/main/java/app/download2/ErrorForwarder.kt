package app.download2

import app.error2.ErrorDetails

/**
 * Hands the error of a stored record on to the caller that asked for it.
 */
typealias ErrorForwarder = (ErrorDetails) -> Unit
