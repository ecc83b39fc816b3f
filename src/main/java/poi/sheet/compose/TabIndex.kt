package poi.sheet.compose

/**
 * Wraps an Int tab index in a value class, typed apart from a plain Int.
 */
@JvmInline
value class TabIndex(val value: Int)
