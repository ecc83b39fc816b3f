package renbeza.icon

import app.resources2.DrawableIds

/**
 * Drawable ids of the design system's icons, for RenbezaIconButton and the like.
 */
object RenbezaIcons {
    val Close = DrawableIds.ic_24_close_black
}
