package repository

/**
 * The prediction widget reads its stored size from the app settings, the same store that
 * WidgetProvider writes the size to.
 */
typealias PredictionRepository = app.navi.settings3.AppSettings
