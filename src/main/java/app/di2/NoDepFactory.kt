package app.di2

import app.guidance.SearchQuery

/** Factory: SearchQuery (0 deps). */
object NoDepFactory : Function2<f71.a_2, c71.a_2, SearchQuery> {
    /**
     * Takes nothing from scope, but builds a new instance per call.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): SearchQuery =
        SearchQuery()
}
