package app.map4

/** A decoded POI icon is the cached bitmap with its failure time. */
typealias IconTexture = ExpiringBitmap
