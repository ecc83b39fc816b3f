package app.map.render

/** The key of a picture being loaded, in LoaderState's loading map. */
class CacheMapKey
