package search.keyword

/**
 * A Boolean callback that does nothing, for callers that need one but have no action.
 */
internal object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
