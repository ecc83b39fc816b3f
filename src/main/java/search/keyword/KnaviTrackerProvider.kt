/*
 * Creates a new KnaviTracker on each invocation; no instance is cached.
 */
package search.keyword

internal object KnaviTrackerProvider : () -> KnaviTracker {
    override fun invoke(): KnaviTracker = KnaviTracker()
}
