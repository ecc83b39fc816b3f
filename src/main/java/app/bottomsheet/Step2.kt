package app.bottomsheet

/**
 * One step of the drive slider: its value and the label shown for it.
 */
data class Step2(val value: Float, val label: String)
