/*
 * Describes one home tab: an id, drawables for its selected and unselected states, an optional
 * Lottie resource and name, and a page that is either a Fragment class or a composable.
 */
package app.tabs

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

data class HomePageData(
    val pageId: String,
    @DrawableRes val selectedIconRes: Int,
    @DrawableRes val unSelectedIconRes: Int,
    val lottieIconRes: Int? = null,
    val page: PageType,
    val pageName: String? = null,
) {
    sealed class PageType {
        data class FragmentPage(val clazz: KClass<out androidx.fragment.app.Fragment>) : PageType()
        data class ComposePage(val screen: @Composable () -> Unit) : PageType()
    }
}
