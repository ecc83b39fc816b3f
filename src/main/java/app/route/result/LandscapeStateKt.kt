package app.route.result

import androidx.compose.runtime.State

/** Reads the route result screen's landscape flag held in a compose State. */
internal fun State<Boolean>.isLandscape(): Boolean = value
