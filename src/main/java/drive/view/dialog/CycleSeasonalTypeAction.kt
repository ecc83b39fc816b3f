/*
 * Steps the shared seasonal map theme setting through a fixed cycle each time the action runs.
 */
package drive.view.dialog

import app.guide.model.MapSeasonTheme
import app.navi.route.NaviSettings

private object CycleSeasonalTypeAction : () -> Unit {
    override fun invoke() {
       with(NaviSettings.seasonalType) {
            // Null or any unlisted value goes to BLOSSOM, so the order is BLOSSOM, SNOW, null,
            // then BLOSSOM again.
            value = when (value) {
                MapSeasonTheme.BLOSSOM -> MapSeasonTheme.SNOW
                MapSeasonTheme.SNOW -> null
                else -> MapSeasonTheme.BLOSSOM
            }
        }
    }
}
