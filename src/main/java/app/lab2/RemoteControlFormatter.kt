package app.lab2

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the start_date / end_date of the remote-control (feature flag and laboratory) answers,
 * in the same yyyy-MM-dd form LabFeatureManager reads the deprecation end date in. parse reads
 * the leading date, so a trailing time is ignored. Each read makes a new instance, since a
 * SimpleDateFormat is not shared safely between threads.
 */
val remoteControlFormatter: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
