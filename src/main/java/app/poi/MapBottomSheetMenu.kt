/*
 * Renders the action menu of a map bottom sheet for a place whose details have loaded, along with
 * a shimmer placeholder, a pill-shaped menu button and a confirmation dialog for removing a saved
 * place. DefaultMenuScreen reads the view model's content state and, on success, looks up the
 * saved-place record for the shown place. It holds that record in local state, which the bookmark
 * screen's result can also update and a removal clears. The save action branches on that record to
 * add, edit, remove directly or remove after confirmation. Share and route pass the place on to
 * PlaceUtil or to the caller.
 */
package app.poi

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.design.DrawableResources
import app.design.StyleResources
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary2
import app.dialog2.findActivity
import app.placeinfo.PlaceInfoViewModel
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceResult
import app.res2.StringIds
import app.resources4.DimenRes
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import app.toast.roundRippleClickable
import bottomsheet.content.MapBottomSheetMenuContent
import com.brisavik.navi.home.util.MyPlaceResultUtil
import com.brisavik.navi.home.util.PlaceUtil
import java.util.concurrent.CancellationException
import mapsheet.PlaceLoadState
import timber.log.Timber
import ui.compose.screen.Shimmer

/**
 * Draws something only when the state is PlaceLoadState.Success and its isMenuVisible flag is set.
 * Each click runs the caller's callback first and then the screen's own action.
 */
@Composable
fun DefaultMenuScreen(
    modifier: Modifier = Modifier,
    viewModel: PlaceInfoViewModel,
    btnTxt: String,
    isEnabled: Boolean = true,
    onBackPressed: () -> Unit,
    onClickSave: (MyPlaceInfo?, PlaceResult) -> Unit,
    onClickShare: () -> Unit,
    onClickRoute: (String?, PlaceInfo) -> Unit,
) {
    val context = LocalContext.current
    // Null when the context does not resolve to a FragmentActivity. In that case every
    // activity?.run block below does nothing, but the caller callbacks still fire.
    val activity = context.findActivity() as? FragmentActivity
    // Saved-place record for the shown place, where null means not saved. It is written by the
    // lookup effect, by the bookmark screen's result and by removal callbacks.
    var myPlace by remember { mutableStateOf<MyPlaceInfo?>(null) }
    val poiDetailContentState by viewModel.placeInfoContentState
    // Only a RESULT_OK result replaces myPlace. A cancelled bookmark screen leaves the previous
    // value in place.
    val saveSpotActivityLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            myPlace = MyPlaceResultUtil.getMyPlaceInfo(it)
        }
    }

    // Loading, error or any other state renders nothing here.
    when (val state = poiDetailContentState) {
        is PlaceLoadState.Success -> {
            val poiDetail = state.poiDetail
            poiDetail.placeInfo.also {
                // Keyed on placeInfo, so the lookup restarts when the place changes and is
                // cancelled when this branch leaves composition.
                LaunchedEffect(it) {
                    // The call is wrapped in a Result so that one success or failure path sets
                    // myPlace. Cancellation is rethrown so that a cancelled lookup stops instead
                    // of resetting myPlace to null.
                    try {
                        Result.success(viewModel.getMyPlaceInfo(placeInfo = it))
                    } catch (e: CancellationException) {
                        // keep coroutine cancellation propagating
                        throw e
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Timber.e("$Unit")
                        // Any other failure is treated as "not saved", which makes the save button
                        // offer to add the place.
                        Result.failure<MyPlaceInfo?>(e)
                    }.onSuccess {
                        myPlace = it
                    }.onFailure {
                        myPlace = null
                    }
                }
            }

            // The lookup effect above runs even while the menu is hidden, so myPlace is ready when
            // it becomes visible.
            if (state.isMenuVisible) {
                Column(
                    modifier = modifier
                        .height(height = dimensionResource(DimenRes.main_bottomsheet_menu_height)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // One-pixel-high divider line (1.dp) along the top edge of the menu.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(height = 1.dp)
                            .background(color = neutral6)
                    )
                    // The route action is hidden when the result is PlaceResult.NotFound. Share
                    // visibility follows isEnabled.
                    MapBottomSheetMenuContent(
                        placeInfo = myPlace,
                        btnTxt = btnTxt,
                        showRoute = state.poiDetail !is PlaceResult.NotFound,
                        showShare = isEnabled,
                        onClickSave = { it ->
                            onClickSave(it, state.poiDetail)
                            if (it == null) {
                                // No saved record exists, so the bookmark screen opens to create
                                // one, and its result fills myPlace through the launcher.
                                activity?.run {
                                    PlaceUtil.launchBookmark(
                                        context = this,
                                        launcher = saveSpotActivityLauncher,
                                        placeInfo = state.currPlaceInfo,
                                        myPlaceInfo = null,
                                        pageMeta = "poi_detail",
                                    )
                                }
                            } else {
                                // For a NotFound result, removal needs confirmation. On success
                                // the screen also calls onBackPressed, because the sheet has no
                                // resolvable place left to show.
                                if (state.poiDetail is PlaceResult.NotFound) {
                                    activity?.run {
                                        showRemoveConfirmDialog(
                                            myPlaceInfo = it,
                                            onClickYes = {
                                                PlaceUtil.removeMyPlace(
                                                    activity = this,
                                                    myPlaceInfo = it,
                                                    onSuccess = {
                                                        myPlace = null
                                                        onBackPressed()
                                                    },
                                                )
                                            }
                                        )
                                    }
                                } else {
                                    // Home and work entries are removed at once without a dialog,
                                    // and the sheet stays open with myPlace cleared.
                                    if (it.isHomeWork()) {
                                        activity?.run {
                                            PlaceUtil.removeMyPlace(
                                                activity = this,
                                                myPlaceInfo = it,
                                                onSuccess = {
                                                    myPlace = null
                                                }
                                            )
                                        }
                                    } else {
                                        // Other saved places open the bookmark screen with the
                                        // existing record, so the user edits it rather than
                                        // creating a duplicate.
                                        activity?.run {
                                            PlaceUtil.launchBookmark(
                                                context = this,
                                                launcher = saveSpotActivityLauncher,
                                                placeInfo = state.currPlaceInfo,
                                                myPlaceInfo = it,
                                                pageMeta = "poi_detail",
                                            )
                                        }
                                    }
                                }
                            }
                        },
                        onClickShare = {
                            onClickShare()
                            activity?.run { PlaceUtil.share(this, placeInfo = poiDetail.placeInfo) }
                        },
                        onClickRoute = { onClickRoute(myPlace?.myPlaceId, state.currPlaceInfo) },
                    )
                }
            }
        }

        else -> {}
    }
}

/**
 * Fixed 64dp bar on the primary2 background with a single 80x16dp shimmer block, used as a
 * placeholder.
 */
@Composable
fun LoadingContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .height(64.dp)
            .background(primary2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Shimmer(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(width = 80.dp, height = 16.dp)
        )
    }
}

/**
 * Pill-shaped outlined button with an optional leading icon. It is clickable only when onClick is
 * non-null; otherwise it renders as a static label.
 */
@Composable
fun MapBottomSheetMenuButton(
    modifier: Modifier = Modifier,
    containerColor: Color = primary2,
    borderColor: Color = neutral5,
    iconRes: Int?,
    text: String,
    textColor: Color = neutral1,
    onClick: (() -> Unit)? = null,
) {
    Card(
        modifier = modifier
            .height(36.dp)
            .then(onClick?.let {
                // With a null onClick the chain falls back to a bare Modifier, so no ripple or
                // click handling is attached.
                Modifier.roundRippleClickable(onClick = { it() })
            } ?: Modifier),
        shape = RoundedCornerShape(18.dp),
        backgroundColor = containerColor,
        border = BorderStroke(1.dp, borderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .padding(start = 14.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // When iconRes is null, no image is drawn and the text still keeps its 2dp start
            // padding.
            iconRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = "아이콘 버튼",
                    modifier = Modifier.size(24.dp)
                )
            }
            Text(
                modifier = Modifier
                    .padding(start = 2.dp),
                text = text,
                color = textColor,
                style = body2Regular,
            )
        }
    }
}

/**
 * Shows LoadingContent inside the app theme.
 */
@Composable
private fun LoadingPreview() {
    TDesignTheme {
        LoadingContent()
    }
}

/**
 * Shows a non-cancelable dialog titled with the saved place's name. The negative button only
 * closes it; only the positive button runs onClickYes.
 */
fun FragmentActivity.showRemoveConfirmDialog(
    myPlaceInfo: MyPlaceInfo,
    onClickYes: () -> Unit,
) {
    with(DialogUtil) {
        showConfirmDialog(
            title = myPlaceInfo.placeInfo.name,
            msg = getString(StringResourceIds.home_place_remove_bottom_sheet_msg),
            cancelable = false,
            iconRes = DrawableResources.navi_ic_48_info_spot,
            titleSize = StyleResources.navi_ui_headline,
            cancelBtnString = getString(StringIds.label_no),
            okBtnString = getString(StringIds.label_yes_2),
            okBtnBgDrawable = DrawableResources.navi_selector_btn_warning,
            negativeListener = {},
            positiveListener = { onClickYes() },
        )
    }
}
