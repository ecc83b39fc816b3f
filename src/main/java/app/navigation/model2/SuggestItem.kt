/*
 * One suggestion of a given type, carrying an optional search term or destination.
 */
package app.navigation.model2

data class SuggestItem(
    val type: SuggestType,
    val searchTerm: String? = null,
    val destination: Destination? = null
)
