package app.buffers

/**
 * Search Result
 *
 * @property index found index
 * @property found found
 */
data class FindResult(val index: Int, val found: Boolean)
