package bratavio

/**
 * Content type lambda for the indexed list items: reads the item and
 * always returns null.
 */
class ListIndexProbe(private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Reading the item still throws for an index outside the list.
        @Suppress("UNUSED_VARIABLE")
        val item = items[index]
        return null
    }
}
