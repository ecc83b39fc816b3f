/*
 * Forwards a no-argument call to the fragment's moveToSearchByLocation.
 */
package search.keyword

internal class SearchByLocationReference(private val fragment: SearchByKeywordFragment) : () -> Unit {
    override fun invoke() {
        fragment.moveToSearchByLocation()
    }
}
