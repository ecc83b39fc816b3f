package app.checkpoint

/**
 * The search part of the common state, as the trigger of the search-contents flow
 * (SearchTriggerModel); null while the common state is Empty.
 */
fun SearchState.toStationScreenState(): SearchTriggerModel? =
    this()?.let { success -> with(success) { success.toSearchTriggerModel() } }
