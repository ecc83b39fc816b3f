/*
 * Lists the two map modes, DEFAULT and INDOOR.
 */
package app.map

enum class MapMode {
    DEFAULT, INDOOR
}
