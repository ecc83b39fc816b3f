/*
 * Builds an index callback that reports the station's id and name only when the index differs from
 * the previous call.
 */
package bratavio

import app.domain.CompositePoiBrataVio

internal fun StationChangeListener(
        info: CompositePoiBrataVio,
        onChange: (index: Int, name: String) -> Unit
):
        (Int) -> Unit {
    // Starts at -1, so the first call fires for any index except -1; each returned lambda keeps
    // its own value.
    var selectedIndex = -1
    return { index: Int ->
        if (selectedIndex != index) {
            onChange(
                    info.stationId,
                    info.stationName
            )
        }
        // Updated on every call, so a repeat of the same index stays silent.
        selectedIndex = index
    }
}
