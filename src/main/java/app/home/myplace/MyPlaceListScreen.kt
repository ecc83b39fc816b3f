/*
 * Shows the user's saved places as a two-column grid, or an empty-state prompt when there are
 * none, and connects that grid to adding, opening and bookmark editing. PlaceListScreen is the
 * stateful entry point: it collects the view model's place flow, converts each entry with
 * toMyPlaceInfo, and passes the list and event callbacks to PlaceListContent, which only draws and
 * reports taps. Adding a place goes through the search activity, and a place it returns is handed
 * to onAddSuccess. A long press opens the bookmark flow, and an OK result from that flow makes the
 * view model fetch the whole list again. Each user action is logged before it is handled, and two
 * previews render the content with an empty list and with dummyMyPlaceList.
 */
package app.home.myplace

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics3.TiaraTracker
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body2Regular
import app.design.typography.body6Medium
import app.destination.toMyPlaceInfo
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.res2.StringIds
import app.resources4.DimenRes
import app.resources4.StringResourceIds
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.SearchResultContracts
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import ui.compose.screen.TDesignTopAppBar

/**
 * Stateless body of the screen: it holds no data of its own, only the scroll state it remembers,
 * and reports every interaction through the callbacks. An empty places list shows the empty state,
 * and any other size shows the bordered grid. screenHeightDp is used only to cap the grid height.
 */
@Composable
fun PlaceListContent(
    modifier: Modifier = Modifier,
    title: String,
    places: ImmutableList<MyPlaceInfo>,
    onClickAddPlace: () -> Unit,
    onClickItem: (MyPlaceInfo) -> Unit,
    onLongClickItem: (MyPlaceInfo) -> Unit,
    onBackPressed: () -> Unit,
    screenHeightDp: Int
) {
    // The top bar is a row in which the app bar takes all the width left by the add button,
    // because of weight(1f), so the button always sits at the right end.
    Scaffold(
        topBar = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                TDesignTopAppBar(
                    modifier = Modifier
                        .weight(1f),
                    title = title,
                    elevation = 0.dp,
                    onBackPressed = onBackPressed
                )
                // This icon-only button calls the same onClickAddPlace as the empty-state button,
                // so both add paths behave the same way.
                Button(
                    modifier = Modifier.clip(CircleShape),
                    onClick = onClickAddPlace,
                    elevation = null,
                    shape = RoundedCornerShape(100.dp),
                    border = null,
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = MaterialTheme.colors.background
                    ),
                    contentPadding = PaddingValues(16.dp),
                    content = {
                        Image(
                            painterResource(id = DrawableResources.ic_navi_addplace_32_normal),
                            contentDescription = null
                        )
                    }
                )
            }
        }
    ) { paddingValues ->
        if (places.isEmpty()) {
            // This divider takes the Scaffold padding and is transparent in the empty branch, so
            // it never shows a line here, unlike its scroll-driven counterpart in the grid branch.
            Divider(modifier = Modifier.padding(paddingValues), color = Color.Transparent)
            // The passed-in modifier is applied only in this empty-state column, so a caller's
            // fillMaxSize centres the illustration, text and button on the screen.
            Column(
                modifier = modifier.padding(horizontal = 30.dp, vertical = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    painterResource(id = DrawableResources.navi_img_48_result_none),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = StringResourceIds.txt_empty_my_place),
                    fontSize = 16.sp,
                    color = DesignColorPalette.neutral3,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 16.dp)
                )
                // The outlined button gets an explicit 1dp border, while the top-bar button sets
                // border to null.
                Button(
                    onClick = onClickAddPlace,
                    modifier = Modifier.padding(top = 24.dp),
                    elevation = null,
                    border = BorderStroke(1.dp, DesignColorPalette.neutral5),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = MaterialTheme.colors.background
                    ),
                    content = {
                        Text(
                            text = stringResource(id = StringResourceIds.label_my_place_add_text),
                            style = body6Medium,
                            color = DesignColorPalette.neutral3
                        )
                    }
                )
            }
        } else {
            // The grid state is remembered only inside the non-empty branch, so going from empty
            // to non-empty starts from a fresh state scrolled to the top.
            val nestedScrollState = rememberLazyGridState()
            // derivedStateOf reruns the colour choice whenever the scroll fields change, but
            // readers recompose only when the chosen colour itself flips between the two values.
            val topViewAlphaState = remember {
                derivedStateOf {
                    // The line under the bar stays invisible only at the exact top, meaning first
                    // item 0 with offset 0. A scroll of even one pixel, or any later first item,
                    // turns it neutral5, which marks content sliding under the bar.
                    if (nestedScrollState.firstVisibleItemIndex == 0 && nestedScrollState.firstVisibleItemScrollOffset == 0) Color.Transparent else DesignColorPalette.neutral5
                }
            }

            // This one value sets the cell height, the column-divider height and the per-row step
            // in the maxHeight calculation, so all three stay in step if it changes.
            val itemHeight = 90.dp
            Divider(modifier = Modifier.padding(paddingValues), color = topViewAlphaState.value)
            // Two places per row; an odd count needs one more row.
            val rowCount = if (places.size % 2 == 0) {
                // For example, 12 places give 6 rows and 13 places give 6 + 1 = 7 rows. The last
                // of those 7 rows holds a single cell.
                places.size / 2
            } else {
                (places.size / 2 + 1)
            }
            // This column does not take the Scaffold padding values. Only the header divider above
            // uses them.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 40.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The header text sits above the bordered box, so it stays put while the grid
                // scrolls inside the box.
                Text(
                    text = stringResource(id = StringResourceIds.label_order_recent_visited),
                    style = body2Regular,
                    color = DesignColorPalette.neutral3,
                    modifier = Modifier.padding(top = 8.dp, bottom = 12.dp)
                )
                // The 4dp rounded border wraps the grid as a whole, so the outer frame is drawn
                // once rather than per cell.
                Column(
                    modifier = Modifier.border(
                        width = 1.dp,
                        color = DesignColorPalette.neutral6,
                        shape = RoundedCornerShape(4.dp)
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The grid grows with its rows but never past the screen height minus the search bar.
                    val maxHeight =
                        minOf(rowCount * itemHeight.value.toInt(), screenHeightDp - dimensionResource(
                            id = DimenRes.search_bar_height
                        ).value.toInt())

                    // heightIn only sets a maximum, so a short list gives a short box. Once rows
                    // pass maxHeight, the grid scrolls inside that box. For example, the 13-place
                    // preview gives 7 × 90 = 630dp, which stays the height unless screenHeightDp
                    // minus the search bar height is smaller. Both operands are truncated to whole
                    // dp by toInt before the comparison.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        state = nestedScrollState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(
                                max = maxHeight.dp
                            ),
                        userScrollEnabled = true
                    ) {
                        // Items are addressed by index with no key, so cell position, not place
                        // identity, decides which slot a place occupies after the list changes.
                        items(places.size) { index ->
                            val place = places[index]
                            // pointerInput below restarts only when myPlaceId changes. Reading the
                            // place through this updated state lets a running gesture detector
                            // report the newest object for the same id without restarting.
                            val currentPlace by rememberUpdatedState(place)
                            Column(
                                modifier = Modifier
                                    .height(itemHeight),
                                horizontalAlignment = Alignment.Start,
                                verticalArrangement = Arrangement.Top
                            ) {
                                // Inside the fixed-height column, weight(1f) gives this row
                                // whatever the bottom divider leaves: 89dp when a 1dp divider
                                // follows, and the full 90dp on the last row.
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .wrapContentWidth(),
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // Tap and long press are told apart by detectTapGestures on
                                    // the whole cell. The horizontal padding is applied after
                                    // pointerInput, so the padded edges still count as touch area.
                                    MyPlaceContent(
                                        modifier = Modifier
                                            .weight(1f)
                                            .height(itemHeight)
                                            .pointerInput(place.myPlaceId) {
                                                detectTapGestures(
                                                    onLongPress = {
                                                        onLongClickItem(
                                                            currentPlace
                                                        )
                                                    },
                                                    onTap = { onClickItem(currentPlace) }
                                                )
                                            }
                                            .padding(horizontal = 16.dp),
                                        item = places[index]
                                    )
                                    // Even indices are always the left column with two fixed
                                    // columns, so only they draw the 1dp vertical line that
                                    // separates the two columns. Right cells draw none, which
                                    // keeps the outer border from getting a doubled edge.
                                    if (index % 2 == 0) {
                                        Divider(
                                            modifier = Modifier
                                                .width(1.dp)
                                                .height(itemHeight),
                                            color = DesignColorPalette.neutral6
                                        )
                                    }
                                }
                                // index / 2 is the cell's row. Every row except the last gets a
                                // bottom line, so the outer border closes the grid. With 13
                                // places, rowCount is 7: index 11 is in row 5 and gets a line,
                                // while index 12 is in row 6, the last, and does not.
                                if (index / 2 != rowCount - 1) {
                                    Divider(
                                        modifier = Modifier
                                            .height(1.dp)
                                            .fillMaxWidth(),
                                        color = DesignColorPalette.neutral6
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the empty branch. The fixed screenHeightDp is unused there because that value is read
 * only when building the grid.
 */
@Composable
@Preview
fun EmptyViewPreview() {
    TDesignThemeProvider.TDesignTheme {
        PlaceListContent(
            title = stringResource(id = StringIds.label_my_place),
            places = emptyList<MyPlaceInfo>().toImmutableList(),
            onClickAddPlace = {  },
            onClickItem = {},
            onLongClickItem = {},
            onBackPressed = {},
            screenHeightDp = 1080
        )
    }
}

/**
 * Renders the grid with the 13 dummy places, which gives 7 rows with one cell in the last row.
 * This covers the odd-count divider and row rules.
 */
@Composable
@Preview
fun PlaceListContentPreview() {
    TDesignThemeProvider.TDesignTheme {
        PlaceListContent(
            title = stringResource(id = StringIds.label_my_place),
            places = dummyMyPlaceList,
            onClickAddPlace = {  },
            onClickItem = {},
            onLongClickItem = {},
            onBackPressed = {},
            screenHeightDp = 1080
        )
    }
}

/**
 * Connects the view model, the two activity launchers and the logger to PlaceListContent. Callers
 * supply only the item-selection and back handlers.
 */
@Composable
fun PlaceListScreen(
    logger: TiaraTracker,
    placeViewModel: MyPlaceViewModel,
    onClickItem: (MyPlaceInfo) -> Unit,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    // Until the flow emits, the empty persistent list is shown, so the empty state can appear
    // briefly on first composition. Collection pauses while the lifecycle is below STARTED.
    val placeList by placeViewModel.myPlaceFlow.collectAsStateWithLifecycle(persistentListOf())
    // The height is read from the current configuration, so a rotation or resize recomposes with
    // the new value and recomputes the grid's maximum height.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    // Launched by onClickAddPlace. Only an OK result is handled, and a result from which
    // SearchResultContracts yields no place is ignored. The list is then not refetched here;
    // onAddSuccess receives the new place directly.
    val addPlaceLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            with(SearchResultContracts) { it.getMyPlaceInfo() }?.let { myPlaceInfo ->
                placeViewModel.onAddSuccess(myPlaceInfo)
            }
        }
    }

    // Handed to PlaceUtil.launchBookmark on long press. This launcher does not read the returned
    // data: any OK result triggers a full fetchMyPlaces, and a cancel leaves the list as it was.
    val bookmarkLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            placeViewModel.fetchMyPlaces()
        }
    }


    // The view-model items are converted to MyPlaceInfo on each recomposition. Every callback
    // first logs the same page and action with an id of add, select or delete, and only then acts.
    // Add opens the search activity in ADD_PLACE mode with no folder and finishWithResult false.
    // Select forwards to the caller. Long press passes the place and its placeInfo to the bookmark
    // flow with the longpress_search page meta.
    PlaceListContent(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(id = StringIds.label_my_place),
        places = placeList.map { it.toMyPlaceInfo() }.toPersistentList(),
        onClickAddPlace = {
            logger.trackEventMeta(
                page = "공통_검색이력_내장소",
                actionName = "공통_검색이력_내장소_검색액션",
                eventMeta = mapOf(
                    "id" to "add"
                )
            )
            val intent =
                SimpleSearchActivity.newIntent(
                    context = context,
                    title = context.getString(StringIds.label_my_place) + " 등록",
                    actionType = SimpleSearchActivity.SearchActionType.ADD_PLACE,
                    folderName = null,
                    finishWithResult = false,
                )
            addPlaceLauncher.launch(intent)
        },
        onClickItem = {
            logger.trackEventMeta(
                page = "공통_검색이력_내장소",
                actionName = "공통_검색이력_내장소_검색액션",
                eventMeta = mapOf(
                    "id" to "select"
                )
            )
            onClickItem(it)
        },
        onLongClickItem = {
            logger.trackEventMeta(
                page = "공통_검색이력_내장소",
                actionName = "공통_검색이력_내장소_검색액션",
                eventMeta = mapOf(
                    "id" to "delete"
                )
            )
            PlaceUtil.launchBookmark(
                context,
                bookmarkLauncher,
                it.placeInfo,
                it,
                pageMeta = "longpress_search"
            )
        },
        onBackPressed = onBackPressed,
        screenHeightDp = screenHeightDp,
    )
}

/**
 * Preview data of 13 entries with ids from 1 to 13, all of type PLACE with no folders. Each entry
 * copies PlaceInfo.dummy and changes only its name, so all fields other than name and id are
 * identical.
 */
val dummyMyPlaceList: PersistentList<MyPlaceInfo> = persistentListOf(
    MyPlaceInfo(
        myPlaceId = "1",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "오빠네"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "2",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "크래프톤타워 주차장"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "3",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "판교공영주차장 전기차충전소"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "4",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "바늘이야기"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "5",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "언니네집"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "6",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "서울 종로구 예시로 10"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "7",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "맥도날드 학동역점"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "8",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "코엑스"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "9",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "슈퍼두퍼"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "10",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "파이브가이즈"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "11",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "쑥쑥버거"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "12",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "버거스올마이티"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    ),
    MyPlaceInfo(
        myPlaceId = "13",
        folders = emptyList(),
        placeInfo = PlaceInfo.dummy.copy(
            name = "노스트레스 버거"
        ),
        placeType = MyPlaceInfo.PlaceType.PLACE
    )
)
