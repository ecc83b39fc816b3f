/*
 * Renders the Compose UI for the home screen's bottom sheet. It draws the paired home and work
 * shortcut cells with at most one banner under them, and a placeholder shown while that pair
 * loads. It also draws the recent-destinations block: a two-column grid, an optional expand or
 * show-all row, and error and loading variants. HomeWorkPlaceContent reads one
 * HomeWorkState.HomeWork, lays out two HomeWorkPlaceItemContent cells and picks the banner.
 * RecentDestinationContent slices the list by isExpanded before handing indices to
 * RecentDestinationListItem, and RecentDestinationItemContent chooses between a plain cell and
 * RecentDestinationItemRecommendContent. Nothing here holds state: every tap leaves through a
 * caller-supplied lambda, and the sample values at the bottom feed previews and test getters.
 */
package app.home.bottomsheet

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.home.state.HomeWorkState
import app.place.PlaceInfo
import app.place.RecentDestination
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Divider
import app.design.typography.body1Bold
import app.res2.StringIds
import ui.compose.screen.Shimmer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import app.design.DrawableResources
import app.drive.common.toTimeString
import app.drive.common.toTimeStringNoBlank
import compose.extension.singleTapGestures
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Surface
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.style.TextAlign
import app.design.typography.body1Regular
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import app.design.typography.caption1Regular
import app.config.server.GeoPoint
import app.util2.toKatec

// Sample data for previews.
val previewBanner = HomeWorkState.HomeWork(
    home = PlaceInfo(name = "집1", 0, 0),
    homeEta = null,
    homeBanner = HomeWorkState.HomeWork.Banner(title = "aaaa", action = "aaaa"),
    work = PlaceInfo(name = "집1", 0, 0),
    workEta = null,
    workBanner = HomeWorkState.HomeWork.Banner(title = "bbbbb", action = "ccccc"),
)
/**
 * Draws a banner card with a small pointer image above its top edge. horizontalBias places the
 * pointer across the full width, where -1 is the left edge, 0 the center and 1 the right edge.
 * Callers pass -0.5 for the home banner and 0.5 for the work banner, which puts the pointer under
 * the left or right half, the same halves the home and work cells take. When subTitle is null the
 * card shows only the title and its click is disabled.
 */
@Composable
fun HomeWorkPlaceBanner(
    modifier: Modifier,
    horizontalBias: Float,
    subTitle: String?,
    banner: HomeWorkState.HomeWork.Banner?,
    action: (Uri?) -> Unit
) {
    // Both children align TopStart, so they overlap instead of stacking. The card starts 5dp down
    // because of the Row's top padding, and the 6dp pointer box covers y = 0 to 6, so the pointer
    // overlaps the card's top border by 1dp.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes first in the chain, so the 16dp side margins and 5dp/3dp vertical margins
        // sit outside the border and background. The visible card is therefore inset from the
        // Box's edges.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 3.dp)
                .border(0.2.dp, DesignColorPalette.bg, RoundedCornerShape(4.dp))
                .fillMaxWidth()
                .background(DesignColorPalette.bg2)
                .singleClickable(enabled = subTitle != null, 1000L) {
                    // The banner's action string is passed through Uri.parse. With no banner the
                    // callback receives null instead of a Uri.
                    action(banner?.action?.let { Uri.parse(it) })
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Falls back to the default banner text string resource when no banner is supplied,
            // the case where neither place is registered.
            val title = banner?.title ?: stringResource(id = StringResourceIds.home_destination_banner_default_text)
            // Chooses between two layouts. With a subtitle, the card shows bold subtitle and title
            // text plus a trailing arrow. Without one, it shows only the title, with no arrow.
            if (subTitle != null) {
                // weight(1f) gives this inner Row all width left after the arrow image. The arrow
                // therefore keeps its natural size at the end, however long the title is.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp, top = 9.dp, end = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start)
                ) {
                    Text(
                        text = subTitle,
                        color = DesignColorPalette.neutral1,
                        style = body2Bold
                    )
                    // A single line with an ellipsis keeps a long banner title from wrapping and
                    // pushing the card taller than the arrow row.
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = DesignColorPalette.neutral1,
                        style = body2Regular
                    )
                }
                Image(
                    painter = painterResource(id = DrawableIds.ic_16_arrow_right_netral2),
                    contentDescription = "image description",
                    contentScale = ContentScale.None,
                    modifier = Modifier.padding(top = 10.dp, end = 16.dp, bottom = 10.dp)
                )
            } else {
                // In the subtitle-less layout the title takes the full weighted width. Its top
                // padding is 8dp instead of the 9dp used in the subtitle layout.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                    color = DesignColorPalette.neutral1,
                    style = body2Regular
                )
            }
        }
        // This full-width, 6dp-high strip exists only to position the pointer image horizontally
        // by bias. It sits at the top of the outer Box because of TopStart.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // BiasAlignment offsets the 13dp image by (W - 13) / 2 × (1 + bias), where W is the
            // strip width. Example: with W = 360dp and bias 0.5, the offset is 173.5 × 1.5 =
            // 260.25dp from the left. With bias -0.5 it is 86.75dp.
            Image(
                painter = painterResource(id = DrawableIds.ic_12_rectangle_47),
                contentDescription = "image description",
                modifier = Modifier
                    .width(13.dp)
                    .height(6.dp)
                    .align(
                        BiasAlignment(horizontalBias = horizontalBias, verticalBias = 0f)
                    )
            )
        }
    }
}

/**
 * Holds eleven preview entries. Only the first has a score, so only the first preview cell shows
 * the frequent-destination caption. Eleven is more than the collapsed limit of ten, so the
 * collapsed preview also shows the expand row.
 */
internal val previewItems = listOf(
    RecentDestination("", "", name = "hello1", null, null, score = 1, lastDrive = null, placeInfo = PlaceInfo(name = "hello1", 0, 0)),
    RecentDestination("", "", name = "hello2", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello2", 0, 0)),
    RecentDestination("", "", name = "hello3", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello3", 0, 0)),
    RecentDestination("", "", name = "hello4", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello4", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", name = "hello5", null, null, score = null, lastDrive = null, placeInfo = PlaceInfo(name = "hello5", 0, 0))
)

// This file shows part of the HomeBottomsheetPlaceContent class. It draws the home and work
// place rows of the bottom sheet, with their divider and the banner under them.
// Members used here and declared elsewhere:
// fun HomeWorkPlaceBanner(modifier: Modifier, horizontalBias: Float, subTitle: String?, banner: HomeWorkState.HomeWork.Banner?, action: (Uri?) -> Unit)
// fun HomeWorkPlaceItemContent(modifier: Modifier, place: PlaceInfo?, eta: Int?, iconRes: Int, placeName: String, clickAction: () -> Unit, longClickAction: () -> Unit, doubleClickAction: () -> Unit)
@Composable
internal fun HomeWorkPlaceContent(
    content: HomeWorkState.HomeWork,
    homeClickAction: () -> Unit,
    homeDoubleClickAction: () -> Unit,
    homeLongClickAction: () -> Unit,
    workClickAction: () -> Unit,
    workDoubleClickAction: () -> Unit,
    workLongClickAction: () -> Unit,
    bannerClickAction: (
        toHome: Boolean?,
        url: Uri?,
    ) -> Unit,
) {
    // The outer Column has an 8dp rounded border around both the place row and any banner. A
    // banner is pulled up with a negative offset, so it draws inside this border.
    Column(
        modifier = Modifier
            .border(
                1.dp, DesignColorPalette.neutral6,
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The two cells share the width equally through weight(1f) and are separated by a fixed
        // 1dp divider.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Labels and icons are chosen here and passed down. HomeWorkPlaceItemContent itself
            // does not know whether it is showing home or work.
            val homeStr = stringResource(id = StringResourceIds.beehive_home_simple_text)
            val homeIconRes = DrawableIds.ic_16_home_gray
            val workStr = stringResource(id = StringResourceIds.beehive_work_text)
            val workIconRes = DrawableIds.ic_16_work_gray
            // The left cell takes content.home and content.homeEta. Its gestures are forwarded
            // unchanged to the home callbacks.
            HomeWorkPlaceItemContent(
                modifier = Modifier.weight(1f),
                place = content.home,
                eta = content.homeEta,
                iconRes = homeIconRes,
                placeName = homeStr,
                clickAction = homeClickAction,
                doubleClickAction = homeDoubleClickAction,
                longClickAction = homeLongClickAction,
            )
            // The divider has a fixed 47dp height rather than following the cells' height. If the
            // cells grow, for example through a larger font, the divider will not stretch with
            // them.
            Divider(
                modifier = Modifier
                    .width(1.dp)
                    .height(47.dp),
                color = DesignColorPalette.neutral6,
            )
            // The right cell mirrors the left one, using content.work, content.workEta and the
            // work callbacks.
            HomeWorkPlaceItemContent(
                modifier = Modifier.weight(1f),
                place = content.work,
                eta = content.workEta,
                iconRes = workIconRes,
                placeName = workStr,
                clickAction = workClickAction,
                doubleClickAction = workDoubleClickAction,
                longClickAction = workLongClickAction,
            )
        }
        // Shows at most one banner, checked in priority order. A work banner wins. Without one, a
        // home banner is used. With neither, a default banner appears only when both places are
        // null. Example: when both banners are present, only the work banner is drawn. When a
        // single place is set and there are no banners, nothing is drawn.
        when (
            val workBanner = content.workBanner
        ) {
            is HomeWorkState.HomeWork.Banner -> {
                // offset(y = -10dp) moves the banner up over the cells' 20dp bottom padding
                // without changing its layout size. The Column still reserves the unshifted height
                // below it. A bias of 0.5 puts the pointer under the work cell, and the first
                // callback argument is false for work.
                HomeWorkPlaceBanner(
                    modifier = Modifier.offset(y = -10.dp),
                    horizontalBias = 0.5f,
                    subTitle = stringResource(id = StringResourceIds.home_bottomsheet_work_around),
                    banner = workBanner,
                    action = {
                        bannerClickAction(false, it)
                    }
                )
            }
            else -> {
                when (
                    val homeBanner = content.homeBanner
                ) {
                    is HomeWorkState.HomeWork.Banner -> {
                        // The home banner uses bias -0.5, so its pointer sits under the left-hand
                        // home cell, and it reports true as the first callback argument.
                        HomeWorkPlaceBanner(
                            modifier = Modifier.offset(y = -10.dp),
                            horizontalBias = -0.5f,
                            subTitle = stringResource(id = StringResourceIds.home_bottomsheet_home_around),
                            banner = homeBanner,
                            action = {
                                bannerClickAction(true, it)
                            }
                        )
                    }
                    else -> {
                        // neither home nor work is set: show the banner without title or data
                        if (content.home == null && content.work == null) {
                            // The default banner passes null for both subtitle and banner, so
                            // HomeWorkPlaceBanner shows the default title text in its title-only
                            // layout. Here the first callback argument is null, since the banner
                            // belongs to neither place.
                            HomeWorkPlaceBanner(
                                modifier = Modifier.offset(y = (-10).dp),
                                horizontalBias = 0.5f,
                                subTitle = null,
                                banner = null,
                                action = {
                                    bannerClickAction(null, it)
                                }
                            )
                        }
                    }
                }
            }
        }

    }
}

// Loading placeholder for the home and work place entries:
// each side shows its icon and label above a shimmer bar.
@Composable
fun HomeWorkPlaceContentLoading(
) {
    // Mirrors the layout of the loaded home and work row: an 8dp rounded border, two weighted
    // halves and a 47dp divider. Each half shows its icon and label, with a shimmer bar where the
    // place name would appear, so the block keeps about the same size when real content replaces
    // it.
    Row (
        modifier = Modifier
            .border(
                width = 1.dp,
                color = DesignColorPalette.neutral6,
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxWidth()
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //left content - home
        Column (
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 18.dp,
                    top = 20.dp,
                    bottom = 12.dp
                )
            ,
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // The icon is 18dp by 18dp, matching HomeWorkPlaceItemContent. ContentScale.None draws
            // the drawable at its own size inside that box.
            Row (
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableIds.ic_16_home_gray),
                    contentDescription = "home_icon",
                    modifier = Modifier
                        .width(18.dp)
                        .height(18.dp),
                    contentScale = ContentScale.None
                )
                Text(
                    text = stringResource(StringIds.txt_home),
                    color = DesignColorPalette.neutral1,
                    style = body1Bold
                )
            }
            // Padding is applied before fillMaxWidth(0.6f), so the fraction is taken from the
            // width left after the 19dp of padding. Example: with a 150dp content width the bar is
            // (150 - 19) × 0.6 = 78.6dp wide.
            Shimmer(
                modifier = Modifier
                    .padding(start = 1.dp, end = 18.dp)
                    .fillMaxWidth(0.6f)
                    .height(14.dp)
            )
        }
        // Uses the same fixed 47dp height as the divider in HomeWorkPlaceContent.
        Divider(
            modifier = Modifier
                .width(1.dp)
                .height(47.dp)
            ,
            color = DesignColorPalette.neutral6
        )
        //right content - work
        Column (
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 18.dp,
                    top = 20.dp,
                    bottom = 20.dp
                )
            ,
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // The work label row uses 6dp spacing between icon and text, while the home row uses
            // 4dp.
            Row (
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableIds.ic_16_work_gray),
                    contentDescription = "work_icon",
                    modifier = Modifier
                        .width(18.dp)
                        .height(18.dp),
                    contentScale = ContentScale.None
                )
                Text(
                    text = stringResource(StringIds.label_work),
                    color = DesignColorPalette.neutral1,
                    style = body1Bold
                )
            }
            Shimmer(
                modifier = Modifier
                    .padding(start = 1.dp, end = 18.dp)
                    .fillMaxWidth(0.6f)
                    .height(14.dp)
            )
        }
    }
}

/**
 * Draws one home or work cell: an icon, a label, an optional remaining-time figure, and then
 * either the saved place name or a prompt to register. The tap, double-tap and long-press handlers
 * come from HomeWorkPlaceContent. A null place and a place with an empty name produce the same
 * register prompt.
 */
@Composable
internal fun HomeWorkPlaceItemContent(
    modifier: Modifier,
    place: PlaceInfo?,
    eta: Int?,
    iconRes: Int,
    placeName: String,
    clickAction: () -> Unit,
    longClickAction: () -> Unit,
    doubleClickAction: () -> Unit,
    ) {
    // Accessibility texts are formatted here but not attached to the semantics.
    if (place != null) {
        val routeFormat = stringResource(id = StringResourceIds.label_home_recent_home_work_route)
        val endTimeFormat = stringResource(id = StringResourceIds.label_home_recent_route_end_time)
        String.format(routeFormat, placeName, place.name)
        if (eta != null) {
            String.format(endTimeFormat, (eta/60).toTimeString())
        }
    } else {
        String.format(
            stringResource(id = StringResourceIds.label_home_recent_home_work_register),
            placeName
        )
    }
    // The padding is applied before the gesture modifier, so the whole padded area around the
    // content receives taps. place is passed first and 500L second, where the recent-destination
    // cells pass the model and 1000L. The gesture lambdas follow in double-tap, long-press, tap
    // order, as in the named call in RecentDestinationItemContent.
    Column(
        modifier = modifier
            .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
            .singleTapGestures(
                place,
                500L,
                { doubleClickAction() },
                { longClickAction() },
                { clickAction() },
            )
            .semantics(mergeDescendants = true) {
                // mergeDescendants collapses the icon, label, time and name into one accessibility
                // node that is announced as a button.
                role = Role.Button
            },
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                4.dp,
                Alignment.CenterHorizontally,
            ),
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                contentScale = ContentScale.None,
                modifier = Modifier
                    .width(18.dp)
                    .height(18.dp)
            )
            Text(
                text = placeName,
                style = body1Bold,
                color = DesignColorPalette.neutral1
            )

            // The time text appears only when eta is non-null. It is drawn in primary1, which sets
            // it apart from the neutral label.
            if (eta != null) {
                // Integer division by 60 truncates before formatting. For example, eta = 125
                // passes 2 and eta = 59 passes 0.
                Text(
                    text = (eta/60).toTimeStringNoBlank(),
                    style = body1Bold,
                    color = DesignColorPalette.primary1
                )
            }
        }

        // isNullOrEmpty covers both a missing place and a blank name. A registered place with an
        // empty name therefore shows the register prompt.
        if (!place?.name.isNullOrEmpty()) {
            // The safe call and the empty-string fallback are needed for the compiler. It cannot
            // smart-cast through place?.name, even though this branch runs only when the name is
            // non-empty.
            Text(
                text = place?.name ?: "",
                style = body2Regular,
                color = DesignColorPalette.neutral2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 1.dp, end = 18.dp)
            )
        } else {
            // The register prompt pairs a text with an arrow image. The image has a null
            // contentDescription, so only the text reaches the merged accessibility node.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start)
            ) {
                Text(
                    text = stringResource(id = StringResourceIds.register_beehive_text),
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                )
                Image(
                    painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right_big),
                    contentDescription = null,
                    contentScale = ContentScale.None
                )
            }
        }
    }
}

/**
 * Stacks every section with sample data and no-op callbacks. The banner sample has both banners
 * set, so only the work banner is drawn. The recent list is shown collapsed with eleven items, so
 * ten cells plus the expand row appear.
 */
@Composable
fun PlacePreview() {
    // A plain Column with no scrolling holds all four sections.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Loading placeholder for the home and work row.
        HomeWorkPlaceContentLoading()


        // HomeWorkPlaceContent is called with previewBanner data.
        HomeWorkPlaceContent(
            content = previewBanner,
            homeClickAction = {},
            homeDoubleClickAction = {},
            homeLongClickAction = {},
            workClickAction = {},
            workDoubleClickAction = {},
            workLongClickAction = {},
            bannerClickAction = { _, _ -> }
        )

        // RecentDestinationContent is called with previewItems, collapsed.
        RecentDestinationContent(
            recentDestinations = previewItems,
            isExpanded = false,
            expendBtnClickAction = {},
            fullListBtnClickAction = {},
            clickAction = { _, _ -> },
            doubleClickAction = { _, _ -> },
            longClickAction = { _, _ -> },
            moreBtnClickAction = {},
            bannerClickAction = { _, _ -> }
        )

        // Error variant with a no-op reload action.
        RecentDestinationContentError(
            action = {},
        )
    }
}

/**
 * Draws the recent-destinations section of the home bottom sheet: the heading, the "more"
 * control, the destination grid and the expand or show-all row.
 */
@Composable
fun RecentDestinationContent(
    recentDestinations: List<RecentDestination>,
    isExpanded: Boolean,
    expendBtnClickAction: () -> Unit,
    fullListBtnClickAction: () -> Unit,
    // index, destination
    clickAction: (Int, RecentDestination) -> Unit,
    doubleClickAction: (Int, RecentDestination) -> Unit,
    longClickAction: (Int, RecentDestination) -> Unit,
    moreBtnClickAction: () -> Unit,
    bannerClickAction: (String, String) -> Unit
) {
    // Two parts are stacked here: a header Box and a bordered container holding the grid and the
    // optional expand or show-all row.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
    ) {
        stringResource(id = StringResourceIds.label_home_recent_dest)
        // The Box layers the heading at its start and the more control at CenterEnd on the same
        // line. The heading() semantics lets screen readers navigate to the heading.
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(id = StringResourceIds.text_recent_destination),
                modifier = Modifier.semantics { heading() },
                color = DesignColorPalette.neutral3,
                style = body2Bold
            )
            // The label is read outside the Surface's lambda so that it can be captured by the
            // semantics block. It replaces the visible more text as the spoken description.
            val moreLabel = stringResource(id = StringResourceIds.label_home_recent_more)
            // The Surface carries the button role and the click. Its text child only supplies the
            // visible word and the spoken label.
            Surface(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 6.dp, bottom = 6.dp)
                    .semantics { role = Role.Button }
                    .singleClickable {
                        moreBtnClickAction()
                    }
            ) {
                Text(
                    text = stringResource(id = StringIds.title_more),
                    modifier = Modifier.semantics { contentDescription = moreLabel },
                    color = DesignColorPalette.neutral3,
                    style = body2Regular
                )
            }
        }
        // An 8dp rounded border surrounds both the grid and the expand row, so the row appears
        // inside the same card.
        Column(
            modifier = Modifier
                .border(1.dp, DesignColorPalette.neutral6, RoundedCornerShape(8.dp))
                .fillMaxWidth()
        ) {
            // Caps the grid at 1010dp when expanded and 500dp when collapsed. A lazy grid needs a
            // finite height bound when its parent measures it with unbounded height.
            val listMaxHeight = if (isExpanded) {
                1010
            } else {
                500
            }
            // Counts the items to show, at most 20 when expanded and 10 when collapsed. For
            // example, 15 destinations give 10 collapsed and 15 expanded, while 25 give 20
            // expanded.
            val size = recentDestinations.take(
                if (isExpanded) {
                    20
                } else {
                    10
                }
            ).size
            // Two columns, so half of the shown items make up one column.
            val rowCount = size / 2
            // Two fixed columns fill row by row, so index 0 is the top-left cell and index 1 is
            // the top-right cell. Scrolling is turned off, so the grid never scrolls by touch.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = listMaxHeight.dp).wrapContentWidth(),
                userScrollEnabled = false
            ) {
                // One cell is created per shown index. Each call receives the whole unsliced list
                // plus the index and rowCount. Integer division makes rowCount 5 for ten shown
                // items and 3 for seven. The three gesture callbacks and the banner callback are
                // passed on under the item's own parameter names.
                items(size) { index ->
                    RecentDestinationListItem(
                        index,
                        recentDestinations,
                        rowCount,
                        onFirstAction = clickAction,
                        onSecondAction = doubleClickAction,
                        onThirdAction = longClickAction,
                        onStringPair = bannerClickAction
                    )
                }
            }
            // && binds tighter than ||, so this reads as (expanded with more than 20) or
            // (collapsed with more than 10). Example: 15 items collapsed show the more row with a
            // down arrow, and a tap calls expendBtnClickAction. The same 15 expanded show no row.
            // 25 expanded show the show-all row with a right arrow, and a tap calls
            // fullListBtnClickAction.
            if (isExpanded && recentDestinations.size > 20 || (!isExpanded && recentDestinations.size > 10)) {
                // The same expand label is used as the spoken description in both states,
                // replacing the visible more or show-all text for screen readers.
                val expandLabel = stringResource(id = StringResourceIds.label_home_expand_recent_dest)
                val text = if (isExpanded) {
                    stringResource(id = StringResourceIds.home_destination_show_all)
                } else {
                    stringResource(id = StringResourceIds.home_destination_more)
                }
                // The tap target is chosen once per composition from isExpanded, together with the
                // matching text and arrow.
                val buttonAction = if (isExpanded) {
                    fullListBtnClickAction
                } else {
                    expendBtnClickAction
                }
                val img = if (isExpanded) {
                    DrawableIds.ic_16_arrow_right_netral2
                } else {
                    DrawableResources.navi_ic_16_arrow_down_neutral2
                }
                // The 1dp divider separates the grid from the action row inside the bordered
                // container.
                Divider(
                    color = DesignColorPalette.neutral6,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
                // The whole 56dp-high strip is the tap target, clicked with a 1000 ms
                // throttleMillis. Its semantics supply the spoken label.
                Box(
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .singleClickable(throttleMillis = 1000L) {
                            buttonAction()
                        }
                        .semantics {
                            this.contentDescription = expandLabel
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The text and arrow are centered as a group inside the strip, with 8dp
                    // between them.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.align(Alignment.Center)
                    ) {
                        Text(
                            text,
                            color = DesignColorPalette.neutral2,
                            style = body2Regular
                        )
                        Image(
                            painter = painterResource(img),
                            contentDescription = "image description",
                            contentScale = ContentScale.None,
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun RecentDestinationContentError(action: () -> Unit) {
    // Centers an error message and a reload control inside the same bordered card shape as the
    // loaded list. There is 40dp above the message, 40dp below the content and 16dp between the
    // two.
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = DesignColorPalette.neutral6,
                shape = RoundedCornerShape(8.dp),
            )
            .fillMaxWidth()
            .padding(bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(top = 40.dp),
            text = stringResource(StringResourceIds.home_destination_container_error_title),
            color = DesignColorPalette.neutral3,
            textAlign = TextAlign.Center,
            style = body1Regular,
        )
        // Only this bordered 4dp-rounded box is clickable, and it calls action. The padding comes
        // before the click modifier, so the click area is the padded box.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral5,
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(10.dp)
                .singleClickable { action() },
        ) {
            Text(
                text = stringResource(StringResourceIds.txt_reload_btn),
                color = DesignColorPalette.neutral1,
                style = body2Regular,
            )
        }
    }
}

// Placeholder layout shown while recent destinations load.
@Composable
internal fun RecentDestinationContentLoading() {
    // Reproduces the header and one row of two cells with shimmer bars in place of names. The more
    // text here has no click or button role.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(StringResourceIds.text_recent_destination),
                color = DesignColorPalette.neutral3,
                style = body2Bold
            )
            Text(
                text = stringResource(StringIds.title_more),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 6.dp, bottom = 6.dp),
                color = DesignColorPalette.neutral3,
                style = body2Regular
            )
        }
        // Uses the same 8dp rounded border and full width as the loaded grid's container.
        Column(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = DesignColorPalette.neutral6,
                    shape = RoundedCornerShape(8.dp)
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // IntrinsicSize.Max sets the row height to the tallest child's intrinsic height. That
            // gives the divider's fillMaxHeight a bounded height to fill.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //1번 아이템
                Row(
                    modifier = Modifier
                        .height(IntrinsicSize.Max)
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 100dp minimum height and 16/17dp padding match the loaded cell in
                        // RecentDestinationItemContent. The placeholder row is therefore about as
                        // tall as a real one.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 100.dp)
                                .padding(start = 16.dp, top = 17.dp, end = 16.dp, bottom = 17.dp),
                            verticalArrangement = Arrangement.spacedBy(
                                4.dp,
                                alignment = Alignment.CenterVertically
                            ),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // One full-width bar and one bar at 60% width, measured after the 19dp
                            // padding, imitate a two-line name.
                            Shimmer(
                                modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth().height(14.dp)
                            )
                            Shimmer(
                                modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth(0.6f).height(14.dp)
                            )
                        }
                    }
                    // The divider sits only after the left cell, splitting the two columns as a
                    // grid gap would.
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                }
                // The right cell has no trailing divider, so the card's border closes that side.
                Column(
                    modifier = Modifier
                        .height(IntrinsicSize.Max)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 100.dp)
                            .padding(start = 16.dp, top = 17.dp, end = 16.dp, bottom = 17.dp),
                        verticalArrangement = Arrangement.spacedBy(
                            4.dp,
                            alignment = Alignment.CenterVertically
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Shimmer(
                            modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth().height(14.dp)
                        )
                        Shimmer(
                            modifier = Modifier.padding(start = 1.dp, end = 18.dp).fillMaxWidth(0.6f).height(14.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one recent-destination cell. A model with an empty name draws nothing. A model carrying
 * both banner text and banner action is handed to RecentDestinationItemRecommendContent. Every
 * other model gets a plain cell with an optional frequent-destination caption and the name.
 */
@Composable
fun RecentDestinationItemContent(
    modifier: Modifier,
    model: RecentDestination,
    clickAction: () -> Unit,
    doubleClickAction: () -> Unit,
    longClickAction: () -> Unit,
    bannerClickAction: (bannerText: String, bannerAction: String) -> Unit
) {
    // Returning early from a composable emits no UI, so the grid slot for this entry stays empty.
    if (model.name.isEmpty()) {
        return
    }
    val bannerText = model.bannerText
    val bannerAction = model.bannerAction
    // Both banner fields must be present. If only one is set, the plain cell is drawn and the
    // banner is dropped.
    if (bannerText != null && bannerAction != null) {
        RecentDestinationItemRecommendContent(
            modifier = modifier,
            model = model,
            bannerText = bannerText,
            bannerAction = bannerAction,
            clickAction = clickAction,
            doubleClickAction = doubleClickAction,
            longClickAction = longClickAction,
            bannerClickAction = bannerClickAction
        )
        return
    }

    // The route description is formatted with the destination name and set on the name text. The
    // parent merges descendants, so the description becomes part of the cell's single button node.
    val routeContentDescription = stringResource(
        id = StringResourceIds.label_home_recent_place_route
    ).format(model.name)
    // The padding is applied before the gestures, so the padded 100dp-minimum area reacts to taps.
    // The model is passed as the key and 1000L as the throttle.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp)
            .padding(
                start = 16.dp,
                top = 17.dp,
                end = 16.dp,
                bottom = 17.dp
            )
            .singleTapGestures(
                key = model,
                throttleMillis = 1000L,
                onDoubleTap = { doubleClickAction() },
                onLongPress = { longClickAction() },
                onTap = clickAction
            )
            .semantics(
                mergeDescendants = true,
                properties = {
                    role = Role.Button
                }
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // A non-null score adds the caption above the name. That uses one line of height, so the
        // name is then limited to one line instead of two.
        if (model.score != null) {
            Text(
                text = stringResource(id = StringResourceIds.text_go_often_destination),
                color = DesignColorPalette.neutral3,
                style = caption1Regular
            )
        }
        Text(
            modifier = Modifier
                .semantics(
                    mergeDescendants = false,
                    properties = {
                        contentDescription = routeContentDescription
                    }
                ),
            text = model.name,
            color = DesignColorPalette.neutral1,
            style = body1Regular,
            maxLines = if (model.score != null) 1 else 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// Sample recent destinations for previews and tests
private val testRecentDestinations = List(10) { index ->
    RecentDestination(
        id = "${index}",
        name = "${index}",
        beehiveId = null, eta = null, driveCnt = null, score = null, lastDrive = null,
        placeInfo = PlaceInfo(
            poiId = "${index + 100}",
            name = "${index + 100}",
            addr = "라우팅불가",
            x = GeoPoint(37.613892, 127.081508).toKatec().x,
            y = GeoPoint(37.613892, 127.081508).toKatec().y,
        )
    )
}

@Composable
fun RecentDestinationItemRecommendContent(
    modifier: Modifier,
    model: RecentDestination,
    bannerText: String,
    bannerAction: String,
    clickAction: () -> Unit,
    doubleClickAction: () -> Unit,
    longClickAction: () -> Unit,
    bannerClickAction: (String, String) -> Unit,
) {
    // The cell keeps the 100dp minimum height of a plain cell but splits into two separately
    // tappable parts: the destination area and the banner row.
    Column(
        modifier = modifier.fillMaxWidth().heightIn(min = 100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The route description is built with the destination name and applied to the upper area's
        // merged semantics node.
        val routeText = stringResource(StringResourceIds.label_home_recent_place_route)
        val resultText = String.format(routeText, model.name)
        // Only this upper area forwards tap, double-tap and long-press. Its 2dp bottom padding and
        // the banner row's 2dp top padding leave a 4dp gap between the two parts.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 17.dp, start = 16.dp, end = 16.dp, bottom = 2.dp)
                .singleTapGestures(
                    key = model,
                    throttleMillis = 1000,
                    onDoubleTap = {
                        doubleClickAction.invoke()
                    },
                    onLongPress = {
                        longClickAction.invoke()
                    },
                    onTap = {
                        clickAction.invoke()
                    }
                )
                .semantics(mergeDescendants = true) {
                    this.contentDescription = resultText
                },
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start,
        ) {

            // Unlike the plain cell, the caption appears here whatever the score value.
            Text(
                text = stringResource(StringResourceIds.text_go_often_destination),
                color = DesignColorPalette.neutral3,
                style = caption1Regular,
            )


            // The name is always limited to one line here, because the banner row needs the
            // remaining height.
            Text(
                text = model.name,
                color = DesignColorPalette.neutral1,
                style = body1Regular,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

        }

        // Tapping the banner row calls bannerClickAction with the place info's name and the banner
        // action. The shown bannerText is not passed. It uses the same 1000 ms throttleMillis as
        // the other cells.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 2.dp, start = 16.dp, end = 16.dp, bottom = 17.dp)
                .singleClickable(
                    throttleMillis = 1000,
                    onClick = {
                        bannerClickAction.invoke(model.placeInfo.name, bannerAction)
                    }),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The banner text and arrow use primary1, which sets the row apart from the neutral
            // name.
            Text(
                text = bannerText,
                color = DesignColorPalette.primary1,
                style = caption1Regular,
            )

            // The arrow is squeezed into an 8dp by 16dp box, with 1dp of top padding to line it up
            // with the caption text.
            Image(
                painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
                contentDescription = "image description",
                modifier = Modifier
                    .width(8.dp)
                    .height(16.dp)
                    .padding(top = 1.dp),
            )
        }

    }
}


/**
 * Only home and work are passed, so the ETA and banner fields take HomeWork's defaults. Both
 * places use empty ids and addresses and zero for both coordinates.
 */
private val testHomeWork =  HomeWorkState.HomeWork(
        home = PlaceInfo(
            poiId = "", name = "집 샘플가든", addr = "", x = 0, y = 0,
        ),
        work = PlaceInfo(
            poiId = "", name = "회사", addr = "", x = 0, y = 0,
        )
    )

/**
 * Returns the same shared instance on every call.
 */
fun getTestHomeWorkModel(): HomeWorkState.HomeWork = testHomeWork

/**
 * Returns the same ten-item list on every call. Each item's place info has an id and name 100
 * above its index and coordinates converted with toKatec.
 */
fun getTestRecentDestinationModel(): List<RecentDestination> = testRecentDestinations
