package app.home2

/**
 * All three fields are required and cannot be null.
 */
data class HomeFavoriteSuggest(
        val id: String,
        val message: String,
        val action: String
)
