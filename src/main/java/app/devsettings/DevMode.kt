/*
 * Modes are saved by name, and getMode falls back to SERVER when none is set.
 */
package app.devsettings

enum class DevMode {
    SERVER, LOCAL,
}
