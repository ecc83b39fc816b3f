/*
 * Operations on a via point, as plain constants with no numeric code.
 */
package app.guide.model

enum class ViaOperation {
    ViaAddIfError,
    RouteOptionChange,
    Etc
}
