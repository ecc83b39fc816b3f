package app.electro.model

/**
 * Category attached to each BookmarkEvbeLio.
 */
enum class PlaceCategory {
    DEFAULT,
    HOME,
    WORK,
}
