/*
 * Holds the Compose content for the parking home route, which reads the back stack entry's
 * arguments and passes them to ParkingHomeScreen inside a NaviComposeScreenContainer.
 */
package parking

import android.os.Build
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ui.compose.helper.NaviComposeScreenContainer
import app.parking.deeplink.DeepLink
import parking.home.ui.ParkingHomeScreen

/*
* Compose 적용을 위해 필요한 singletons
*/
object ParkingComposableSingletons{
    internal val homeScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        NaviComposeScreenContainer {
        // parkingLotId is the "deepLink" parcelable, read with the class-typed getParcelable from
        // API 33 on and the untyped one below it; both arguments are null when the entry has none.
        ParkingHomeScreen(
            parkingLotId = backStackEntry.arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("deepLink", DeepLink::class.java)
                } else {
                    args.getParcelable("deepLink")
                }
            },
            message = backStackEntry.arguments?.getString("errorMessage")
        )
    }
    }
}
