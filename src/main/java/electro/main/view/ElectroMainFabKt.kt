/*
 * Draws an overlay row for the electro main view, with an optional rounded notice pill on the left
 * and a round GPS button on the right, placed in a full-size ConstraintLayout. ElectroMainFabRoute
 * collects the search view model's UI state and backstack as Compose state. Only when that state
 * is SearchState.Success does it choose a notice and pass it, with the two click callbacks, to the
 * private ElectroMainFabScreen. The screen holds no state of its own and recomposes whenever
 * either collected flow emits.
 */
package electro.main.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.checkpoint.SearchDestination
import app.checkpoint.SearchState
import coil.compose.AsyncImage
import app.design.typography.body2Regular
import app.design.typography.primary2
import app.electro.model.ElectroNotice
import app.electro.search.MapViewModel
import app.electro.search.SearchViewModel

@Composable
fun ElectroMainFabRoute(
    viewModel: SearchViewModel,
    mapViewModel: MapViewModel,
    onClickFabAd: (String) -> Unit,
    onClickGps: () -> Unit,
) {
    // Reading .value takes the current snapshot, while collectAsState keeps the subscription so
    // that new emissions still trigger recomposition.
    val searchUiState = viewModel.commonUiState.collectAsState().value
    val backstackManager = viewModel.backstackManager
    // The backstack value is compared by equality against the two destination objects below.
    val backstack by backstackManager.backstackFlow.collectAsState()

    // Any other state draws nothing at all, including the GPS button.
    if (searchUiState is SearchState.Success) {
        // This is the first station with focused set, or null when none is focused; only whether
        // it is null matters below.
        val stations =
            searchUiState.stations.firstOrNull {
                it.focused
            }

        // The first notice is shown only on the clear or reload destination, or while a station is focused.
        ElectroMainFabScreen(
            searchUiState.notices.firstOrNull()
                .takeIf {
                    // With two notices and the backstack on ClearDestination, the first notice is
                    // passed. On any other destination with no focused station, null is passed and
                    // the pill is hidden even though notices exist.
                    backstack == SearchDestination.ClearDestination ||
                        backstack == SearchDestination.ReloadDestination ||
                        stations != null
                },
            onClickFabAd,
            onClickGps,
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ElectroMainFabScreen(
    notice: ElectroNotice?,
    onNoticeClick: (String) -> Unit,
    onFabClick: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .fillMaxSize(),
    ) {
        // The fab reference is also used by the notice's constraints, so the pill ends where the
        // button starts.
        val (newAnnounce, fab) = createRefs()
        if (notice != null) {
            // A click does nothing when the notice has no url; otherwise the url goes to
            // onNoticeClick.
            Card(
                onClick = { notice.url?.let(onNoticeClick) },
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .height(28.dp)
                    .constrainAs(newAnnounce) {
                        // preferredWrapContent lets the pill shrink to its content while staying
                        // between the parent start and the button.
                        linkTo(start = parent.start, end = fab.start)
                        linkTo(top = parent.top, bottom = parent.bottom)
                        width = Dimension.preferredWrapContent
                    },
                shape = RoundedCornerShape(20.dp),
                backgroundColor = primary2,
                elevation = 4.dp,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    // Icon and title are each optional, so a notice with neither renders an empty
                    // 28dp pill.
                    notice.image?.let {
                        AsyncImage(
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .size(16.dp),
                            model = it,
                            contentDescription = "notice icon",
                        )
                    }
                    notice.title?.let {
                        // Keeping the text to one ellipsized line holds it within the 28dp card
                        // height.
                        Text(
                            text = it,
                            modifier = Modifier
                                .padding(start = 4.dp, end = 10.dp),
                            color = Color.Black,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = body2Regular,
                        )
                    }
                }
            }
        }
        // This card is drawn in every Success state, pinned to the end and centred vertically. A
        // 40dp size with a 20dp corner radius makes it a circle.
        Card({ onFabClick() }, modifier = Modifier
            .padding(end = 10.dp)
            .size(40.dp)
            .constrainAs(fab) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
            },
            shape = RoundedCornerShape(20.dp),
            backgroundColor = primary2,
            elevation = 4.dp,
            content = ElectroMainFabComposables.gpsIcon,
        )
    }
}
