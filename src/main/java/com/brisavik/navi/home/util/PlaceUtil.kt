/*
 * Shows a place-detail screen as a ComposeView stacked on the activity's content root, and saves
 * or removes places through MyPlaceViewModel, reporting each outcome with a toast. showPlaceDetail
 * builds that view, loads the place's saved record in a LaunchedEffect, and wires its buttons to
 * launchBookmark, removeMyPlace and share. isPlaceDetailShowing and removePlaceDetailView look the
 * view up by id under the same root. Saving and removal run in the view model's scope and report
 * through onSuccess and onFail callbacks, while the bookmark screen reports back through an
 * activity-result launcher.
 */
package com.brisavik.navi.home.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import app.action.ActionLink
import app.home2.ButtonInfo
import app.analytics3.TiaraTracker
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.brisavik.navi.home.ui.place.bookmark.BookmarkActivity
import app.toast.DialogUtil
import app.toast.showToast
import app.design.typography.TDesignTheme
import app.folder.model.Folder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import app.place2.MyPlaceViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.placedetail.PlaceDetailScreen
import resources.R
import app.res2.StringIds
import timber.log.Timber
import unnamed.IntentLauncher

/**
 * Takes the screen height in dp and adds animationOffset, subtracting 40dp when isFullScreen is
 * true and 66dp otherwise. On an 800dp screen with no offset this gives 760dp or 734dp.
 */
@Composable
private fun getContentHeight(isFullScreen: Boolean, animationOffset: Dp): Dp =
    LocalConfiguration.current.screenHeightDp.run {
        val basePadding = 40.dp
        val heightWithFreeRegionVisible = dp - basePadding
        val fullHeight = dp - 56.dp - 10.dp

        if (isFullScreen) {
            heightWithFreeRegionVisible + animationOffset
        } else {
            fullHeight + animationOffset
        }
    }

/**
 * True only when a ComposeView with the place-detail id sits under the content root; a root that
 * is not a ViewGroup yields false.
 */
internal fun ComponentActivity.isPlaceDetailShowing(): Boolean {
    val rootView = findViewById<View>(android.R.id.content)
    return if (rootView is ViewGroup) {
        rootView.findViewById<ComposeView>(R.id.compose_view_place_detail) != null
    } else null != null
}

/**
 * Acts only when the button carries an action link. It first records a click event with a fixed
 * inventory label, the keyword (empty when null) and the POI name, then has ActionLink process the
 * same URI. A null link skips tracking as well.
 */
internal fun Context.onClickBtnVertical(actionLink: ActionLink, btnInfo: ButtonInfo, poiName: String) {
    btnInfo.actionLink?.toUri()?.let { href ->
        mapOf("keyword" to btnInfo.keyword.orEmpty(), "poi" to poiName).let {
            actionLink.clickEvent(
                inventory = "\uac80\uc0c9_\ubc84\ud2f0\uceec\uc720\ub3c4\ubc84\ud2bc",
                actionLink = href,
                customParams = it
            )
            actionLink.process(context = this, actionLink = href)
        }
    }
}

/**
 * Returns false when no such view exists or the root is not a ViewGroup; true means the view was
 * detached.
 */
internal fun ComponentActivity.removePlaceDetailView(): Boolean {
    val rootView = findViewById<View>(android.R.id.content)

    if (rootView is ViewGroup) {
        rootView.findViewById<ComposeView>(R.id.compose_view_place_detail)?.let { composeView ->
            rootView.removeView(composeView)
            return true
        }
    }

    return false
}

object PlaceUtil {

    /**
     * Picks the success toast from destinationId: "_home" and "_work" have their own messages, and
     * any other id shows an empty string. The caller's onSuccess runs after the toast with a
     * record that may be null. On failure, the view model's message is shown, or a generic text if
     * that message is null, and onSuccess is not called.
     */
    fun addHomeOffice(
        activity: ComponentActivity,
        placeInfo: PlaceInfo,
        destinationId: String,
        onSuccess: ((MyPlaceInfo?) -> Unit)? = null
    ) = with(activity) {
        val vm =
            getViewModel<MyPlaceViewModel>()
        vm.viewModelScope.launch {
            vm.addFavorite(
                placeInfo,
                null,
                destinationId = destinationId,
                onSuccess = { place ->
                    showToast(
                        when (destinationId) {
                            "_home" -> getString(R.string.toast_msg_complete_save_home)
                            "_work" -> getString(R.string.toast_msg_complete_save_office)
                            else -> ""
                        }
                    )
                    onSuccess?.invoke(place)
                },
                onFail = {
                    showToast(
                        it ?: getString(R.string.toast_msg_fail_save)
                    )
                }
            )
        }
    }

    fun ComponentActivity.addMyPlace(
        placeInfo: PlaceInfo,
        folderName: String? = null,
        lastVisitTime: String? = null,
        onSuccess: ((MyPlaceInfo?) -> Unit)? = null
    ) {
        val vm = getViewModel<MyPlaceViewModel>()
        vm.viewModelScope.launch {
            // A missing record or missing folder list counts as not saved. The folder checked is
            // folderName, or "_DEFAULT" when it is null, so a repeat save into the same folder
            // stops here with the already-saved toast.
            val isExists = vm.getMyPlaceInfo(placeInfo)?.folders?.contains(
                    folderName ?: "_DEFAULT"
            ) == true

            if (isExists) {
                showToast(getString(R.string.toast_msg_my_place_already))
                return@launch
            }

            val folder = folderName?.let { Folder(it, 0) }
            // The success toast shows the folder name shortened by getSubTextMax(10), or a fixed
            // label when no folder name was given.
            vm.addFavorite(
                placeInfo,
                folder,
                lastVisitTime,
                onSuccess = { place ->
                    showToast(
                        String.format(
                            getString(R.string.toast_msg_complete_save_tag),
                            folderName?.getSubTextMax(10) ?: "저장한 장소"
                        )
                    )
                    onSuccess?.invoke(place)
                },
                onFail = {
                    showToast(
                        it ?: getString(R.string.toast_msg_fail_save)
                    )
                }
            )
        }
    }

    /**
     * Prefers the place held in an existing saved record over the passed placeInfo; the screen's
     * result arrives in the launcher's callback, not here.
     */
    fun launchBookmark(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        placeInfo: PlaceInfo,
        myPlaceInfo: MyPlaceInfo?,
        pageMeta: String
    ) = with(context) {
        val placeInfo = myPlaceInfo?.placeInfo ?: placeInfo
        launcher.launch(BookmarkActivity.newIntent(this, placeInfo, myPlaceInfo, pageMeta))
    }

    /**
     * Chooses the toast by place type, with separate messages for HOME and WORK. The caller's
     * onSuccess runs before the toast; on failure, only the failure toast appears.
     */
    fun removeMyPlace(
        activity: ComponentActivity,
        myPlaceInfo: MyPlaceInfo,
        onSuccess: (() -> Unit)? = null
    ) = with(activity) {
        val vm =
            getViewModel<MyPlaceViewModel>()
        vm.viewModelScope.launch {
            vm.removeFavorite(myPlaceInfo,
                onSuccess = {
                    val messageId = when (myPlaceInfo.placeType) {
                        MyPlaceInfo.PlaceType.HOME -> R.string.toast_msg_complete_delete_home
                        MyPlaceInfo.PlaceType.WORK -> R.string.toast_msg_complete_delete_office
                        else -> R.string.toast_msg_complete_delete
                    }
                    onSuccess?.invoke()
                    showToast(messageId)
                },
                onFail = {
                    showToast(
                        R.string.toast_msg_fail_delete
                    )
                }
            )
        }
    }

    /**
     * When sharing is available, passes the place to createShareImage in the lifecycle scope and
     * shows the loading dialog while the progress callback reports true. Otherwise it asks the
     * user to install the messaging app and, on confirm, opens the market page for the package
     * named here.
     */
    fun share(activity: ComponentActivity, placeInfo: PlaceInfo) = with(activity) {
        if (NaviShareHelper.isShareAvailable(this)) {
            lifecycleScope.launch {
                NaviShareHelper.createShareImage(
                    activity,
                    placeInfo,
                    progressCallback = {
                        with(DialogUtil) {
                            if (it)
                                activity.showLoading()
                            else if (!it)
                                activity.dismissLoading()
                        }
                    }
                )
            }
        } else with(DialogUtil) {
            activity.showConfirmDialog(
                title = getString(StringIds.msg_alert_install_kakaotalk),
                msg = getString(StringIds.msg_install_kakaotalk),
                okBtnString = getString(R.string.more_blackbox_option_download),
                cancelBtnString = getString(StringIds.label_cancel),
                cancelListener = {},
                positiveListener = {
                    IntentLauncher.startMarket(
                        activity,
                        "com.kakao.talk"
                    )
                }
            )
        }
    }

    /**
     * Each call adds a new full-size ComposeView on top of the content root. Inside it, the saved
     * record lives in local state: it is filled by the load below, replaced by a successful
     * bookmark result, and cleared after a home or work place is removed.
     */
    fun ComponentActivity.showPlaceDetail(
        placeInfo: PlaceInfo,
        routeBtnTxt: String? = null,
        url: String,
        redirectUrl: String? = null,
        plusTopPadding: Int = 0,
        landscapeDimmed: Boolean = false,
        onClickAdd: () -> Unit,
        onClickRemove: () -> Unit,
        onClickShare: () -> Unit,
        onClickRoute: () -> Unit
    ) {
        val vm =
            getViewModel<MyPlaceViewModel>()
        // Resolved from the Koin scope on first use, which happens only when a page view is
        // tracked after a successful load.
        val tracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoinScope().get<TiaraTracker>()
        }
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.let { parent ->
            val context = parent.context
            val composeView = ComposeView(context).apply {
                id = placeui.R.id.compose_view_place_detail
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setContent {
                    var myPlaceInfo: MyPlaceInfo? by remember { mutableStateOf<MyPlaceInfo?>(null) }
                    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
                    val contentHeight = getContentHeight(isPortrait, plusTopPadding.dp)
                    // Only RESULT_OK replaces the saved record with the one read from the bookmark
                    // screen's result; other result codes keep the current state.
                    val launcher = rememberLauncherForActivityResult(
                        contract = ActivityResultContracts.StartActivityForResult()
                    ) {
                        if (it.resultCode == Activity.RESULT_OK) {
                            myPlaceInfo = with(SearchResultContracts) { it.getMyPlaceInfo() }
                        }
                    }
                    TDesignTheme {
                        // Each button runs the caller's callback before the built-in action. Add
                        // opens the bookmark screen with no existing record, share calls share,
                        // and route removes this view before calling onClickRoute.
                        PlaceDetailScreen(
                            myPlaceInfo,
                            routeBtnTxt ?: stringResource(R.string.txt_navigation),
                            contentHeight,
                            landscapeDimmed,
                            parent,
                            this@apply,
                            url,
                            redirectUrl,
                            onClickAdd = {
                                onClickAdd()
                                launchBookmark(this@showPlaceDetail,
                                    launcher,
                                    placeInfo = placeInfo,
                                    myPlaceInfo = null,
                                    "poi_detail"
                                )
                            },
                            onClickRemove = {
                                onClickRemove()
                                if (it.isHomeWork()) removeMyPlace(this@showPlaceDetail, it) {
                                    // Home and work records are deleted directly and the state is
                                    // cleared on success; any other saved place opens the bookmark
                                    // screen with its record.
                                    myPlaceInfo = null
                                } else launchBookmark(this@showPlaceDetail,
                                    launcher,
                                    placeInfo = placeInfo,
                                    myPlaceInfo = it,
                                    "poi_detail"
                                )
                            },
                            onClickShare = {
                                onClickShare()
                                share(this@showPlaceDetail, placeInfo)
                            },
                            onClickRoute = {
                                this@showPlaceDetail.removePlaceDetailView()
                                onClickRoute()
                            }
                        )
                    }
                    // Keyed on Unit, so the load runs once when the content enters composition,
                    // not on each recomposition.
                    LaunchedEffect(Unit) {
                        val result = try {
                            Result.success(vm.getMyPlaceInfo(placeInfo))
                        } catch (e: CancellationException) {
                            // Rethrown so that leaving composition stops the coroutine, rather
                            // than being logged and turned into a failure.
                            throw e
                        } catch (e: Throwable) {
                            Timber.e(e)
                            Result.failure(e)
                        }
                        // Tracks a page view on every successful load, even when the record is
                        // null. A failure skips tracking and clears the state.
                        result.onSuccess {
                            tracker.trackPageView(
                                page = "공통_장소상세",
                                actionName = "공통_장소상세_페이지뷰"
                            )
                            myPlaceInfo = it
                        }.onFailure {
                            myPlaceInfo = null
                        }
                    }
                }
            }
            // Appended as the last child, so it draws over the existing content.
            parent.addView(composeView)
        }
    }
}
