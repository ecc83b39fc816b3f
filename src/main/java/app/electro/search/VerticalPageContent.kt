package app.electro.search

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import androidx.compose.animation.AnimatedContentScope as b_2
import ui.compose.helper.RecycleFragmentContainer
import androidx.navigation.NavBackStackEntry as j_2
import androidx.navigation.NavController as z_2

class VerticalPageContent(

    private val fragmentManager: FragmentManager,
    private val navController: z_2

) {

    @Composable
    operator fun invoke(scope: b_2, entry: j_2) {

        // A new provider is built on each recomposition, so it always captures the current entry.
        RecycleFragmentContainer(
            modifier = Modifier.fillMaxSize(),
            fragmentManager = fragmentManager,
            navController = navController,
            fragmentProvider = VerticalPageFragmentProvider(entry),
            navBackStackEntry = entry
        )
    }
}
