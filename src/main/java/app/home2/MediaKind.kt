/*
 * Three-value enum in which NONE is an explicit non-null value alongside MEDIA and MELON.
 */
package app.home2

enum class MediaKind {
    NONE, MEDIA, MELON
}
