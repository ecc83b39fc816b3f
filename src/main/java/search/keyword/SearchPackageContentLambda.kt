/*
 * Composable that renders the search package section only when the package has at least one
 * category. On each invocation it builds handler objects for the request, more-packages, item and
 * detail clicks. The request handler gets the tracker, input view model, package state and
 * context, while the other three get only the search view model.
 */
package search.keyword

import android.content.Context
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.analytics3.TiaraTracker
import app.guide.PackageState
import app.ui.lambdas.SearchPackageContent

internal class SearchPackageContentLambda(
    private val packageState: PackageState,
    private val tracker: TiaraTracker,
    private val inputViewModel: SearchViewModel,
    private val context: Context,
    private val viewModel: SearchViewModel2
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (packageState.searchPackage.categories.isNotEmpty()) {
            SearchPackageContent(
                modifier = Modifier.wrapContentHeight(),
                state = packageState,
                onClickBtnRequest = ParkingRequestTracker(tracker, inputViewModel, packageState, context),
                onClickMorePackage = PlaceLinkEventSender(viewModel),
                onClickPackageItem = ItemSelectEventSender(viewModel),
                onClickPackageDetail = ItemKeyEventSender(viewModel)
            )
        }
    }
}
