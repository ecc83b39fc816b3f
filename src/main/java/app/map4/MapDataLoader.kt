package app.map4

import app.store2.ClearSecondaryBusy

// The map engine's sqlite tile loader (not rebuilt; plain stand-ins that let the sqlite store run).

/** Loads the map data of one code; the engine does this work, so nothing is loaded here. */
fun MapDataLoader(code: Int, force: Boolean) {}

/** Syncs the cached tiles; reports false, as MapSyncJob does once its work is launched. */
fun MapDataLoader(completion: ClearSecondaryBusy, isRefresh: Boolean) = completion(false)
