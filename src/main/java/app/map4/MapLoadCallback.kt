package app.map4

import app.error2.ErrorDetails

/** The map data load's completion: null on success, else the error. */
typealias MapLoadCallback = (ErrorDetails?) -> Unit
