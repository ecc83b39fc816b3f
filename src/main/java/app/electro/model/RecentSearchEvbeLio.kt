/*
 * Recent-search entry whose date defaults to its construction time.
 */
package app.electro.model

import java.util.Date

data class RecentSearchEvbeLio(
    val id: Int,
    val name: String,
    val address: String,
    val date: Date = Date()
)
