package app.location

/**
 * The app's location repository (current and cached location), under the name the navigate API
 * injects it by.
 */
typealias LocationRepository = app.data.api.LocationRepository
