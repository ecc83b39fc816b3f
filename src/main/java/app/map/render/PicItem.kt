package app.map.render

/** A loaded picture attached to its CacheMapKey in LoaderState's loading map. */
class PicItem
