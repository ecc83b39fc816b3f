/*
 * On invocation, forwards the captured station's id to the banner's showPoiDetailPage, opening
 * that station's detail page.
 */
package electro.main.view

import app.electro.model.ElectroMainPassBanner
import app.briterio.BriteRioStation

private class OpenPoiDetailAction3(
    private val banner: ElectroMainPassBanner,
    private val station: BriteRioStation,
) : Function0<Unit> {
    override fun invoke() {
        banner.showPoiDetailPage(station.id)
    }
}
