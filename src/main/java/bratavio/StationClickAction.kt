/*
 * Returns a lambda that passes the station's id and name to onChange on every call, with no check
 * for repeats.
 */
package bratavio

import app.domain.CompositePoiBrataVio

private fun StationClickAction(
        info: CompositePoiBrataVio,
        onChange: (index: Int, name: String) -> Unit
):
        () -> Unit {
    return {
        onChange(
                info.stationId,
                info.stationName
        )
    }
}
