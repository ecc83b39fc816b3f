package app.navigation2

/**
 * The navi drawable ids, under the name the parking terms list reads them by.
 */
typealias NaviDrawables = DrawableIds
