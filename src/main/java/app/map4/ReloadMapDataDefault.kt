package app.map4

/** The map data loader the downloader reloads through is the map data source (the repository or a data manager). */
typealias ReloadMapDataDefault = TrafficDataSource
