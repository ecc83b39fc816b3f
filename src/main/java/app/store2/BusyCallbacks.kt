package app.store2

/**
 * Handed to [app.listener2.RecordWriter.writeEntry]; calling it clears CacheManager's query busy flag.
 */
typealias ClearPrimaryBusy = (ArrayList<*>) -> Unit

/**
 * Handed to [app.listener2.ResultDispatcher.onResult]; calling it clears CacheManager's refresh busy flag.
 */
typealias ClearSecondaryBusy = (Boolean) -> Unit
