/*
 * Settings choices in which unset options stay null and unset flags stay false.
 */
package navigation.state

import app.navigation.model2.Destination2
import app.route2.RouteOption

/**
 * A default instance has no route option, via or destination chosen.
 */
data class SettingsResult(

    val selectedRouteOption: RouteOption? = null,

    val selectedVia: Destination2? = null,

    val selectedDestination: Destination2? = null,

    val isSnapShot: Boolean = false,

    val isGuideEnd: Boolean = false,

    val isOpenErrorReport: Boolean = false

)
