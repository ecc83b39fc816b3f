package app.map.render

/** A queued load of the map loader: LoaderState keeps the waiting ones in queue and the finished ones in history. */
class LoadTask
