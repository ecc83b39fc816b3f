package app.home2

/**
 * All three fields are required and cannot be null.
 */
data class HomeFavoriteSuggest(
        val id: String,
        val message: String,
        val action: String
)

/**
 * The name the home repository and the home screen use for a favourite suggestion.
 */
typealias FavoriteSuggest = HomeFavoriteSuggest
