package search.keyword

import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.analytics3.TiaraTracker

/**
 * The ad banner row of the keyword search result, drawn only while a keyword is set. The first
 * layout pass that finds the banner inside the screen (below the status bar) reports the
 * impression once and turns visible on through onVisibleChange.
 */
@Composable
fun SearchAdBannerContent(
    adBannerView: CardView,
    keyword: String?,
    visible: Boolean,
    statusBarHeightPx: Float,
    isPortrait: Boolean,
    tiaraTracker: TiaraTracker,
    onVisibleChange: (Boolean) -> Unit,
) {
    val id = keyword ?: return
    val rootView = LocalView.current.rootView
    SearchBizboardContent(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .onGloballyPositioned {
                if (it.positionInRoot().y - statusBarHeightPx < rootView.height && !visible) {
                    tiaraTracker.trackEventMeta(
                        "공통_검색결과",
                        "공통_검색결과_광고배너노출",
                        mapOf("id" to id)
                    )
                    onVisibleChange(true)
                }
            },
        contentView = adBannerView
    )
}
