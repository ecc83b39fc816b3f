package app.car3

import app.error2.ErrorDetails

/**
 * The callback the SDK's network set-up and map loads answer: null on success, else the error.
 */
typealias NetworkInitCallback = (ErrorDetails?) -> Unit
