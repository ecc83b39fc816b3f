/*
 * Immutable data holding a list of map pins plus an optional banner and category. Each pin has a
 * GeoPoint location, icon strings and an optional coloured tag.
 */
package app.home2

import app.config.server.GeoPoint

data class HomeVerticalPin(
        val pin: List<Pin>,
        val banner: Banner?,
        val category: Category?
) {
    /**
     * The pin's open flag and action string are stored as given; nothing here checks or parses
     * them.
     */
    data class Pin(
            val open: Boolean,
            val title: String,
            val description: String?,
            val action: String,
            val point: GeoPoint,
            val icon: Icon,
            val tag: Tag?
    ) {
        /**
         * Both icon fields are plain strings, and their format is not checked.
         */
        data class Icon(
                val circle: String,
                val pin: String
        )

        data class Tag(
                val text: String,
                val color: String
        )
    }

    data class Category(
            val code: Int,
            val action: String?
    )

    data class Banner(
            val text: String,
            val action: String
    )
}
