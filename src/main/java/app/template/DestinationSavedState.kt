/*
 * Four states for a destination's saved status; RoutePreviewTemplateData starts each destination
 * at NOT_INITIALIZED.
 */
package app.template

enum class DestinationSavedState {
    NOT_INITIALIZED,
    LOADING,
    SAVED,
    UNSAVED,
}
