package app.geo2

/** The tile senders (and the file loader) are the tile updater's refresher. */
typealias MeshLoader = TrafficUpdater.Refresher

typealias MeshDownloader = TrafficUpdater.Refresher
