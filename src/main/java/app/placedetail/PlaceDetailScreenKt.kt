/*
 * Shows a place's detail web page in a bottom sheet, with a save, share and route menu under it.
 * PlaceDetailScreen wraps PlaceDetailContent in a HorizontalBottomSheetScaffold that starts
 * expanded. It sizes and pads the sheet by orientation and the tablet flag, and removes the
 * hosting ComposeView from its parent on close or route. PlaceDetailContent hosts the WebView,
 * sends back presses to web history first, and registers three result launchers that answer a
 * file-chooser callback. That callback is held in a file-level variable: the chrome client's
 * lambda writes it, the launchers' result handlers read it, and disposal of the content clears it.
 */
package app.placedetail

import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.ColorRes
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.design.typography.neutral5
import app.poi.getImageUri
import app.place.MyPlaceInfo
import app.res2.StringIds
import app.resources4.DrawableIds
import app.toast.showToast
import app.toast.touchFilter
import app.ui.scaffold.HorizontalBottomSheetScaffold
import app.ui.scaffold.LockableBottomSheetState
import app.ui.scaffold.rememberHorizontalBottomSheetScaffoldState
import app.dialog2.findActivity
import app.util4.CookieHelper
import app.web.NaviWebClient
import dortalor.web.PlaceWebChromeClient
import bottomsheet.content.MapBottomSheetMenuContent
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * File-level, so every PlaceDetailContent in composition shares one slot. The latest callback
 * handed over by PlaceWebChromeClient replaces any earlier one. Each result handler answers it
 * through a safe call, so a null slot means the result is dropped.
 */
private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

/**
 * Renders Menu in its not-saved state with empty button text and no-op handlers.
 */
@Composable
@Preview
fun MenuPreview() {
    TDesignTheme {
        Menu(modifier = Modifier, isMyPlace = false, btnTxt = "", onClickSave = {}, onClickShare = {}, onClickRoute = {})
    }
}

@Composable
@Preview
fun PlaceDetailPreview() {
    TDesignTheme {
    }
}
/**
 * @param modifier modifier
 * @param onClickFavorite 즐겨찾기 버튼 클릭 핸들러
 * @param onClickShare 공유 버튼 클릭 핸들러
 * @param onClickRoute 길찾기 버튼 클릭 핸들러
 */
@Composable
fun PlaceDetailContent(
    modifier: Modifier,
    info: MyPlaceInfo?,
    url: String,
    title: String?,
    btnTxt: String,
    onClickFavorite: (MyPlaceInfo?) -> Unit,
    onClickShare: () -> Unit,
    onClickRoute: () -> Unit,
    onClickClose : () -> Unit,
) {
    // When findActivity yields null, the function returns before drawing anything or registering
    // launchers, so the sheet stays empty.
    val context = LocalContext.current
    val activity = context.findActivity() ?: return
    val navigator = rememberWebViewNavigator()
    // An empty map, so the first load of url sends no extra request headers.
    val headers = mapOf<String, String>()
    val webViewState = rememberWebViewState(url = url, headers)

    // Always enabled, so this sheet takes every back press while composed. Back steps through the
    // page history first, and only with no history left does it close along the same path as the
    // close button.
    BackHandler(enabled = true) {
        if (navigator.canGoBack) {
            navigator.navigateBack()
        } else {
            onClickClose()
        }
    }

    // TakePicturePreview yields null on cancel, and then the callback receives null, as it does
    // when getImageUri returns null for the bitmap.
    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            // getImageUri turns the preview bitmap into a Uri. A null Uri becomes a null array,
            // which the page receives as "no file".
            val uri = getImageUri(activity, bitmap)
            fileChooserCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
    }

    // Only a RESULT_OK result that carries a data Uri delivers a Uri. A cancelled or empty
    // pick delivers null.
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = if (result.resultCode == Activity.RESULT_OK) result.data?.data else null
        fileChooserCallback?.onReceiveValue(if (uri != null) arrayOf(uri) else null)
    }

    // If permission is granted, the camera launches. If it is denied, a toast is shown, the
    // callback receives null and the picture launcher never starts.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            takePictureLauncher.launch()
        } else {
            activity.showToast(
                StringIds.webview_camera_permission_required_toast
            )
            fileChooserCallback?.onReceiveValue(null)
        }
    }
    // Keyed on Unit, so it is set up once per composition and runs onDispose only when the content
    // leaves. Clearing the slot makes later launcher results find null and do nothing.
    DisposableEffect(Unit) {
        onDispose { fileChooserCallback = null }
    }


    // The same top-rounded shape as sheetShape in PlaceDetailScreen, so the background follows the
    // sheet's corners.
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    Column(
        modifier = modifier
            .background(color = MaterialTheme.colors.background, shape = shape),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        //close button
        IconButton(
            onClick = onClickClose,

            modifier = Modifier
                .size(40.dp)
                .padding(top = 8.dp, end = 8.dp, bottom = 8.dp)
                .align(Alignment.End),
            content = {
                Icon(
                    painter = painterResource(id = DrawableResources.common_ic_24_close_gray_900),
                    contentDescription = "닫기 버튼",
                    modifier = Modifier
                        .requiredSize(24.dp)
                       ,
                    tint = Color.Unspecified
                )
            })

        // A 2dp bar shown only while the state reports loading. It disappears when loading
        // finishes, because the Column recomposes.
        if (webViewState.isLoading) {
            LinearProgressIndicator(
                modifier = Modifier
                    .height(2.dp)
                    .fillMaxWidth()
            )
        }

        // Runs on every recomposition while the state stays Finished, not just once per page, so
        // the cookie store may be flushed several times.
        if (webViewState.loadingState == LoadingState.Finished) {
            CookieManager.getInstance().flush()
        }

        // contents
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f, fill = false), contentAlignment = Alignment.TopStart) {

            // Both clients are built anew on each recomposition of this Box, each holding the
            // current activity and title.
            val client = NaviWebClient(activity, title)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Gets all three launchers, so the page's file chooser can start the camera, a
            // permission request or a picker. The trailing lambda stores the page's ValueCallback
            // in the file-level slot, which those launchers' handlers answer.
            val chromeClient = PlaceWebChromeClient(
                activity,
                takePictureLauncher,
                filePickerLauncher,
                cameraPermissionLauncher
            ) { callback ->
                fileChooserCallback = callback
            }

            // captureBackPresses is off because the BackHandler above already decides between
            // navigateBack and close. Leaving it on would let two handlers compete for the same
            // press.
            WebView(
                state = webViewState,
                factory = { context -> android.webkit.WebView(context).apply { layoutParams = params } },
                captureBackPresses = false,
                navigator = navigator,
                onCreated = { webView ->
                    CookieHelper.setNaviDefaultCookies(url)
                    webView.settings.javaScriptEnabled = true
                    webView.settings.javaScriptCanOpenWindowsAutomatically = true
                    webView.settings.allowFileAccess = true
                    webView.settings.domStorageEnabled = true
                    webView.settings.textZoom = 100
                    webView.isNestedScrollingEnabled = true
                    webView.isHorizontalScrollBarEnabled = false
                    webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                },
                client = client,
                chromeClient = chromeClient
            )

        }
        // bottom menu
        Column(
            modifier = Modifier ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 1dp line in neutral5 between the web content and the menu.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(neutral5)
            )
            // The save handler forwards the place info it gets to onClickFavorite, and
            // PlaceDetailScreen picks add or remove from it. Share and route are both forced
            // visible.
            MapBottomSheetMenuContent(placeInfo = info, btnTxt = btnTxt,
                showShare = true,
                showRoute = true,
                onClickSave = {
                    onClickFavorite(it)
                },
                onClickShare = onClickShare,
                onClickRoute = onClickRoute)
        }

    }
}

/**
 * @param onClickAdd 즐겨찾기 등록 버튼 클릭 핸들러
 * @param onClickRemove 즐겨찾기 삭제 버튼 클릭 핸들러
 * @param onClickShare 공유 버튼 클릭 핸들러
 * @param onClickRoute 길찾기 버튼 클릭 핸들러
 */
@Composable
fun PlaceDetailScreen(
    info: MyPlaceInfo?,
    btnTxt: String,
    maxHeight: Dp,
    isTablet : Boolean,
    parent: ViewGroup,
    composeView: ComposeView,
    url : String,
    title: String?,
    onClickAdd: () -> Unit,
    onClickRemove: (MyPlaceInfo) -> Unit,
    onClickShare: () -> Unit,
    onClickRoute: () -> Unit,
) {
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    // Starts Expanded with a peek height of 0 set below, so collapsing hides the sheet entirely
    // instead of leaving a strip.
    val sheetState = rememberHorizontalBottomSheetScaffoldState(
        bottomSheetState = LockableBottomSheetState(
            BottomSheetValue.Expanded
        )
    )
    // Only a phone in landscape gets a transparent background. Portrait, or any tablet, gets a 60%
    // black scrim.
    val scrimColor = if(isPortrait) Color.Black.copy(alpha = 0.6f) else if(isTablet) Color.Black.copy(alpha = 0.6f) else Color.Transparent
    val containerColor = Color.Transparent
    // Start and end padding in dp. Tablets and portrait phones get none. A landscape phone keeps a
    // 12dp start gap and an end gap that leaves 360dp for the sheet: with screenWidthDp 800, the
    // end is 800 - 360 - 12 = 428.
    val paddingFactor = if(isTablet){
        Pair<Int, Int>(0, 0)
    } else if(isPortrait) {
        Pair<Int, Int>(0, 0)
    } else {
        Pair<Int, Int>(12, (configuration.screenWidthDp  - 360f - 12f).toInt())
    }
    // When the screen is narrower than 372dp, the computed end padding goes negative, and max
    // clamps it to 0 because padding rejects negative values.
    val sheetPadding = Modifier
        .fillMaxWidth()
        .height(maxHeight)
        .padding(start = paddingFactor.first.dp, end = max(paddingFactor.second, 0).dp)
        .touchFilter(true) { false }
    // Gestures are off, so the sheet cannot be dragged. It goes away only through close, back or
    // route.
    HorizontalBottomSheetScaffold(
        sheetContent = {
            PlaceDetailContent(
                modifier = if(isTablet && !isPortrait) Modifier.width(360.dp).height(maxHeight) else Modifier.fillMaxWidth().height(maxHeight),
                info =info,
                url = url,
                title = title,
                btnTxt = btnTxt,
                onClickFavorite = { info ->
                    if(info == null) {
                        // A null info stands for a place that is not saved yet, so save adds it.
                        onClickAdd()
                    } else  {
                        // A non-null info is an already saved place, so the same button removes
                        // it, passing that info.
                        onClickRemove(info)
                    }
                },
                onClickShare = onClickShare,
                onClickRoute = {
                    onClickRoute()
                    parent.removeView(composeView)
                               },
                onClickClose = {
                    scope.launch {
                        // Animates the sheet down first, so the view is not torn out mid-display.
                        sheetState.bottomSheetState.collapse()
                        // A short 30 ms pause after the collapse returns, before the view is
                        // detached.
                        delay(30)
                        // Detaching the ComposeView disposes this composition, which clears the
                        // shared file-chooser slot. The route path does this at once, with no
                        // collapse.
                        parent.removeView(composeView)
                    }
                },
            )
        },
        modifier = sheetPadding,
        scaffoldState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp
        ),
        sheetBackgroundColor = containerColor,
        sheetPeekHeight = 0.dp,
        backgroundColor = scrimColor,
        content = {

        }
    )

}

/**
 * An outlined pill-shaped button, 36dp tall and as wide as its content, holding a 24dp icon
 * followed by 14sp text. The icon's content description is the same fixed label whatever icon is
 * passed.
 */
@Composable
private fun IconTextButton(iconRes: Int, text: String, onClick: () -> Unit) {
    val modifier = Modifier
        .wrapContentWidth()
        .height(36.dp)

    OutlinedButton(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        border = BorderStroke(1.dp, MaterialTheme.colors.secondary)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tint is Unspecified, so the drawable keeps its own colours.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "즐겨찾기",
                modifier = Modifier
                    .size(24.dp),
                tint = Color.Unspecified
            )

            Text(
                text = text,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(start = 2.dp),
                color = MaterialTheme.colors.onBackground,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * A standalone 64dp menu bar, used by MenuPreview. isMyPlace picks both the label and the icon for
 * the save button. Save and share sit together on the left, and the route button with btnTxt sits
 * on the right.
 */
@Composable
private fun Menu(modifier: Modifier, isMyPlace: Boolean, btnTxt: String, onClickSave: () -> Unit, onClickShare: () -> Unit, onClickRoute: () -> Unit ) {
    val label = if(isMyPlace) StringIds.label_saved else StringIds.label_save
    val icon = if(isMyPlace) DrawableIds.ic_24_myplace_blue else DrawableIds.ic_24_myplace_save_blue

    Box(modifier = modifier
        .height(64.dp)
        .fillMaxWidth()
        .background(
            color = MaterialTheme.colors.background
        ),
        contentAlignment = Alignment.TopStart
    ) {
        //border top
        Divider(
            color = colorResource(id = ColorRes.neutral6),
            thickness = 1.dp
        )
        // SpaceBetween pushes the save/share group to the start and the route button to the end of
        // the full-width row.
        Row (
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row (
                modifier = Modifier.padding(start = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val text = stringResource(id = label)
                IconTextButton( iconRes = icon, text = text, onClick = {
                    onClickSave()
                })

                // A 6dp gap between the save and share buttons.
                Spacer(modifier = Modifier.width(6.dp))
                IconTextButton( iconRes = DrawableResources.navi_ic_24_share_blue, text = stringResource(id = StringIds.label_share), onClick = {
                    onClickShare()
                })
            }

            // The padding comes before the background in the modifier chain, so the 20dp end gap
            // stays outside the rounded primary fill.
            TextButton(
                onClick = {
                    onClickRoute()
                },

                modifier = Modifier
                    .padding(end = 20.dp)
                    .background(
                        color = MaterialTheme.colors.primary,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .wrapContentWidth()
                    .height(36.dp)
                ,

                ) {
                Text(text = btnTxt,
                    color = Color.White,
                    fontSize = 14.sp,

                    )

            }

        }

    }

}
