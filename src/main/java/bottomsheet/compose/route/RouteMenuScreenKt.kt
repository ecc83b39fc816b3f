/*
 * Shows the action menu at the bottom of a place sheet, with buttons to save or edit the place as
 * a saved place, share it, and set it as a route start, via or goal. RouteMenuScreen adapts
 * BottomSheetData callbacks and a tracker into plain lambdas, and RouteMenuInternalScreen reads
 * the view model's place state to choose between the route-picking row and a generic save/share
 * menu. Saved-place edits go out through an activity result launcher, and their result flows back
 * into the view model. Nothing is drawn until that state is a PlaceLoadState.Success whose menu is
 * visible.
 */
package bottomsheet.compose.route

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.analytics3.TiaraTracker
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.design.typography.neutral1
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary2
import app.dialog2.findActivity
import app.map.layer.PlaceLayerItem
import app.place.PlaceInfo
import app.place.MyPlaceInfo
import app.place.PlaceResult
import app.placeinfo.MainBottomSheetViewModel
import app.poi.MapBottomSheetMenuButton
import app.poi.showRemoveConfirmDialog
import app.resources4.DimenRes
import app.resources4.StringResourceIds
import app.route4.BottomSheetData
import bottomsheet.content.MapBottomSheetMenuContent
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.MyPlaceResultUtil
import compose.extension.singleClickable
import drive.viewmodel.DrawableIds
import mapsheet.PlaceLoadState
import ui.compose.screen.BtnWithIcon

@Preview
@Composable
fun PreviewContent() {
    TDesignTheme {
    }
}

/**
 * Each route lambda calls the matching BottomSheetData handler first and then logs an event that
 * shares one event name and differs only by its "id" value. The save and share lambdas only log,
 * because the click handling for those lives in the internal screen.
 */
@Composable
fun RouteMenuScreen(
    mainBottomSheetViewModel: MainBottomSheetViewModel,
    bottomSheetData: BottomSheetData,
    tiara: TiaraTracker,
    page: String,
) {
    // A marker of type PlaceLayerItem.DefaultItem gives false here, which later selects the
    // generic menu instead of the route buttons.
    RouteMenuInternalScreen(
        viewModel = mainBottomSheetViewModel,
        isNotDefaultItem = bottomSheetData.markerItem !is PlaceLayerItem.DefaultItem,
        isViaAvailable = bottomSheetData.isViaAvailable,
        onMyPlaceTracked = {
            tiara.trackEventMeta(page, "\uacf5\ud1b5_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158", mapOf("id" to "myplace"))
        },
        onShareTracked = {
            tiara.trackEventMeta(page, "\uacf5\ud1b5_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158", mapOf("id" to "share"))
        },
        onDeparture = { placeInfo ->
            bottomSheetData.onClickStart(placeInfo)
            tiara.trackEventMeta(page, "\uacf5\ud1b5_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158", mapOf("id" to "departure"))
        },
        onStopover = { placeInfo ->
            bottomSheetData.onClickVia(placeInfo)
            tiara.trackEventMeta(page, "\uacf5\ud1b5_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158", mapOf("id" to "stopover"))
        },
        onDestination = { placeInfo ->
            bottomSheetData.onClickGoal(placeInfo)
            tiara.trackEventMeta(page, "\uacf5\ud1b5_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158", mapOf("id" to "destination"))
        },
    )
}

/**
 * Owns the click logic for saving and sharing and hands the current place to the route callbacks,
 * while leaving all logging to the lambdas passed in.
 */
@Composable
private fun RouteMenuInternalScreen(
    viewModel: MainBottomSheetViewModel,
    isNotDefaultItem: Boolean,
    isViaAvailable: Boolean,
    onMyPlaceTracked: () -> Unit,
    onShareTracked: () -> Unit,
    onDeparture: (PlaceInfo) -> Unit,
    onStopover: (PlaceInfo) -> Unit,
    onDestination: (PlaceInfo) -> Unit,
) {
    val context = LocalContext.current
    val activity = context.findActivity() as? FragmentActivity
    // The launcher is registered before any state check so that it is created on every
    // composition, including those that draw nothing. Only a RESULT_OK result updates the view
    // model, so a cancelled edit leaves the shown saved-place state unchanged.
    val myPlaceInfoContracts: ManagedActivityResultLauncher<Intent, ActivityResult> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                if (result.resultCode == Activity.RESULT_OK) viewModel.updateMyPlaceInfoOfPlaceInfoContentState(
                    MyPlaceResultUtil.getMyPlaceInfo(
                        result
                    )
                )
            }
        )

    // Reading the state's value here makes this composable recompose whenever the view model
    // publishes a new content state.
    val placeInfoContentState = viewModel.placeInfoContentState.value
    val successContentState = placeInfoContentState as? PlaceLoadState.Success

    // Loading or failed states give null, so the whole menu is skipped.
    successContentState?.let {
        // The tracking call runs before any branch, so a click is logged even when no activity is
        // found and nothing else happens.
        val onMyPlaceClick: (MyPlaceInfo?) -> Unit = onMyPlaceClick@{ myPlaceInfo ->
            onMyPlaceTracked()
            when {
                // This check must come first, because the later branches call methods on
                // myPlaceInfo and rely on it being non-null.
                myPlaceInfo == null -> {
                    // With no FragmentActivity, the lambda returns early and no bookmark screen
                    // opens.
                    PlaceUtil.launchBookmark(
                        context = activity ?: return@onMyPlaceClick,
                        launcher = myPlaceInfoContracts,
                        placeInfo = successContentState.currPlaceInfo,
                        myPlaceInfo = null,
                        pageMeta = "poi_detail"
                    )
                }

                // Without place details, removing the saved place needs a confirmation first.
                successContentState.poiDetail is PlaceResult.NotFound -> {
                    // When the context does not resolve to a FragmentActivity, the dialog is not
                    // shown and the place is kept.
                    activity?.let {
                        it.showRemoveConfirmDialog(myPlaceInfo) {
                            PlaceUtil.removeMyPlace(it, myPlaceInfo) {
                                // Clearing the saved-place info makes the save button show its
                                // unsaved icon again.
                                viewModel.updateMyPlaceInfoOfPlaceInfoContentState(null)
                            }
                        }
                    }
                }

                // A place for which isHomeWork() is true and whose details were found is removed
                // straight away with no confirmation dialog, unlike the NotFound branch above it.
                myPlaceInfo.isHomeWork() -> {
                    activity?.run {
                        PlaceUtil.removeMyPlace(this, myPlaceInfo) {
                            viewModel.updateMyPlaceInfoOfPlaceInfoContentState(null)
                        }
                    }
                }

                else -> {
                    // Any other saved place opens the bookmark screen with its existing info, so
                    // the result comes back through the same launcher as a new save.
                    PlaceUtil.launchBookmark(
                        context = activity ?: return@onMyPlaceClick,
                        launcher = myPlaceInfoContracts,
                        placeInfo = successContentState.currPlaceInfo,
                        myPlaceInfo = myPlaceInfo,
                        pageMeta = "poi_detail"
                    )
                }
            }
        }

        // The share event is logged first, and sharing is skipped if no activity is available.
        val onShareClick: () -> Unit = onShareClick@{
            onShareTracked()
            PlaceUtil.share(
                activity = activity ?: return@onShareClick,
                placeInfo = successContentState.currPlaceInfo
            )
        }

        // Even in a Success state, the view model can hide the menu through isMenuVisible.
        if (successContentState.isMenuVisible) {
            // Only places that are not the default marker type get the start, via and goal
            // buttons.
            if (isNotDefaultItem) {
                RouteResultMapBottomSheetMenuContent(
                    myPlaceInfo = successContentState.myPlaceInfo,
                    isViaAvailable = isViaAvailable,
                    onMyPlaceClick = onMyPlaceClick,
                    onShare = onShareClick,
                    onStart = { onDeparture(successContentState.currPlaceInfo) },
                    onVia = { onStopover(successContentState.currPlaceInfo) },
                    onGoal = { onDestination(successContentState.currPlaceInfo) },
                )
            } else {
                // The generic menu's height comes from a dimension resource, while the route row
                // below uses a fixed 64dp.
                Column(
                    modifier = Modifier.height(
                        dimensionResource(
                            id = DimenRes.main_bottomsheet_menu_height
                        )
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A 1dp divider in neutral6 sits above the generic menu content.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(neutral6)
                    )
                    // The generic menu shows save and share only, with no route button.
                    MapBottomSheetMenuContent(
                        placeInfo = successContentState.myPlaceInfo,
                        btnTxt = "",
                        showShare = true,
                        showRoute = false,
                        onClickSave = onMyPlaceClick,
                        onClickShare = onShareClick,
                        onClickRoute = {},
                    )
                }
            }
        }
    }
}

/**
 * The whole row is stateless: the caller gives the saved-place info, whether a via point is
 * allowed, and every click handler.
 */
@Composable
internal fun RouteResultMapBottomSheetMenuContent(
    myPlaceInfo: MyPlaceInfo?,
    isViaAvailable: Boolean,
    onMyPlaceClick: ((MyPlaceInfo?) -> Unit),
    onShare: (() -> Unit),
    onStart: (() -> Unit),
    onVia: (() -> Unit),
    onGoal: (() -> Unit),
) {
    // The 64dp column holds a 1dp divider followed by the button row.
    Column(
        modifier = Modifier
            .height(64.dp)
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(neutral5)
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(
                modifier = Modifier.width(10.dp)
            )
            // A null myPlaceInfo shows the save icon, and a non-null one shows the saved icon. The
            // same value is passed back through onMyPlaceClick so the caller can pick save, edit
            // or remove.
            BtnWithIcon(
                modifier = Modifier
                    .singleClickable { onMyPlaceClick(myPlaceInfo) }
                    .padding(8.dp),
                icon = if (myPlaceInfo != null) {
                    DrawableIds.ic_24_myplace_blue
                } else {
                    DrawableIds.ic_24_myplace_save_blue
                }
            )
            BtnWithIcon(
                modifier = Modifier
                    .singleClickable { onShare() }
                    .padding(8.dp),
                icon = DrawableResources.navi_ic_24_share_blue
            )
            // This weighted spacer takes all the spare width, which pushes the three route buttons
            // to the end of the row, 20dp from the edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            MapBottomSheetMenuButton(
                modifier = Modifier.padding(vertical = 14.dp),
                containerColor = MaterialTheme.colors.background,
                borderColor = primary1,
                iconRes = null,
                text = stringResource(id = StringResourceIds.route_result_picking_start),
                textColor = primary1,
                onClick = onStart
            )
            // When isViaAvailable is false, the button gets a null onClick and switches from
            // primary1 to neutral colours for its border (neutral5) and text (neutral1). For
            // example, passing false gives a grey button that does not run onVia.
            MapBottomSheetMenuButton(
                modifier = Modifier.padding(start = 6.dp, top = 14.dp, bottom = 14.dp),
                containerColor = MaterialTheme.colors.background,
                borderColor = if (isViaAvailable) {
                    primary1
                } else {
                    neutral5
                },
                iconRes = null,
                text = stringResource(id = StringResourceIds.route_result_picking_via),
                textColor = if (isViaAvailable) {
                    primary1
                } else {
                    neutral1
                },
                onClick = if (isViaAvailable) onVia else null
            )
            // The goal button is the only one filled with the theme's primary colour, and it is
            // always clickable.
            MapBottomSheetMenuButton(
                modifier = Modifier.padding(start = 6.dp, top = 14.dp, bottom = 14.dp),
                containerColor = MaterialTheme.colors.primary,
                iconRes = null,
                text = stringResource(id = StringResourceIds.route_result_picking_goal),
                textColor = primary2,
                onClick = onGoal
            )
            Spacer(
                modifier = Modifier.width(20.dp)
            )
        }
    }
}
