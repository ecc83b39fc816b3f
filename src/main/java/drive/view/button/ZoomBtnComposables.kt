/*
 * Holds four preset zoom button contents: lambda1 and lambda3 pass the same arguments, as do
 * lambda2 and lambda4, and the second argument is always false.
 */
package drive.view.button

import androidx.compose.runtime.Composable

object ZoomBtnComposables {

    internal var lambda1 = @Composable { ZoomBtnContent(false, false) }

    internal var lambda2 = @Composable { ZoomBtnContent(true, false) }

    internal var lambda3 = @Composable { ZoomBtnContent(false, false) }

    internal var lambda4 = @Composable { ZoomBtnContent(true, false) }
}
