/*
 * When invoked, asks the pass banner to show the POI detail page for the captured station, passing
 * the station's id.
 */
package electro.main.view

import app.electro.model.ElectroMainPassBanner
import app.briterio.BriteRioStation

private class OpenPoiDetailAction(
    private val banner: ElectroMainPassBanner,
    private val station: BriteRioStation,
) : Function0<Unit> {
    override fun invoke() {
        banner.showPoiDetailPage(station.id)
    }
}
