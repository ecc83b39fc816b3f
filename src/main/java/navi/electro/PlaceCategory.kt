/*
 * Defines three place categories, with ordinals following declaration order: DEFAULT, HOME, WORK.
 */
package navi.electro

enum class PlaceCategory {
    DEFAULT,
    HOME,
    WORK
}
