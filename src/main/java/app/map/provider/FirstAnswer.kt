package app.map.provider

/**
 * Asks each provider in list order and returns the first answer that is not null. A provider that
 * does not handle the item throws IllegalStateException (its "type invalid" branch) and is skipped.
 */
internal inline fun <P, R : Any> List<P>.firstAnswer(ask: (P) -> R?): R? {
    for (provider in this) {
        val answer = try {
            ask(provider)
        } catch (e: IllegalStateException) {
            null
        }
        if (answer != null) return answer
    }
    return null
}
