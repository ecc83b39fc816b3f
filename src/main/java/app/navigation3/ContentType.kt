/*
 * Closed set of two content type constants, MEDIA and GUIDE.
 */
package app.navigation3

enum class ContentType{
    MEDIA, GUIDE;
}
