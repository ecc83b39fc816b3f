package drive.viewmodel

/** Forwards only settings data values to the downstream collector. */
class StateFilterCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<Any?>) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    /**
     * Null and every value that is not SettingsData are dropped.
     */
    override suspend fun emit(value: Any?) {
        if (value is app.drive.settings.DriveSettingsState.SettingsData) collector.emit(value)
    }
}
