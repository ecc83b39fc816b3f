package app.buffers

/**
 * Search Result
 *
 * @property index found index
 * @property findResult found
 */
data class FindResult(val index: Int, val findResult: Boolean)
