/*
 * Shows a list of vehicle recalls for one car number, with loading and error states. The first
 * RecallScreen collects state from RecallViewModel and passes it to the second overload, which
 * chooses a spinner, the list or the error screen based on the state's subtype. In the list, a
 * header row comes first, then one card per RecallItem with optional badges, a date range and a
 * title. Tapping a card opens its url in another app, and Retry calls load() on the view model
 * again.
 */
package app.recall

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.title2Regular
import app.resources4.DrawableIds
import ui.compose.screen.ErrorScreen
import ui.compose.screen.ErrorType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders the list layout inside TDesignTheme with one fixed sample item, so it can be checked
 * without a view model. Both dates are Date(), so the range shows the same day twice, and url is
 * null, so a tap would do nothing.
 */
@Composable
fun PreviewRecallScreen() {
    TDesignTheme {
        RecallSuccessScreen(
            state = RecallState.Success(
                carNumber = "경포5부제",
                items = listOf(
                    RecallItem(
                        id = "250330",
                        isNew = true,
                        recallSource = "국가",
                        recallCompleted = false,
                        makerName = "엑스트레일 차종4개",
                        recallFromDate = Date(),
                        recallToDate = Date(),
                        url = null,
                        carId = 100,
                        title = "XTRAIL [22년9월~23년4월], ROGUE[20~21년] 계기판 디밍 작동 불량으로 인한 시야 저해",
                    ),
                )
            ),
            onItemClick = {},
            onBack = {},
        )
    }
}

/**
 * Renders the error layout with callbacks that do nothing.
 */
@Composable
fun PreviewRecallErrorScreen() {
    TDesignTheme {
        RecallErrorScreen(
            onRetry = {},
            onBack = {},
        )
    }
}

/**
 * The stateful entry point. It turns item taps into view intents, retries into load() calls and
 * back presses into onFinish.
 */
@Composable
fun RecallScreen(
    recallViewModel: RecallViewModel,
    onFinish: () -> Unit,
) {
    // Each new state emitted by recallState recomposes this function and re-dispatches below.
    val state by recallViewModel.recallState.collectAsState()
    // Read during composition because the click lambda runs later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // Items whose url is null are ignored on click, and no activity is started.
    RecallScreen(
        state,
        onItemClick = { item ->
            item.url?.let { url ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
        },
        onRetry = { recallViewModel.load() },
        onBack = onFinish
    )
}

/**
 * The stateless overload, which decides the layout from the state alone. Keeping it separate lets
 * it run with any given RecallState.
 */
@Composable
fun RecallScreen(
    state: RecallState,
    onItemClick: (RecallItem) -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit
) {
    // Any RecallState subtype other than the three below renders nothing.
    when (state) {
        is RecallState.Initial -> {
            // The loading state shows only a spinner in a full-size surface, with no toolbar or
            // back icon.
            Surface(
                modifier = Modifier.fillMaxSize(),
                content = {
                    CircularProgressIndicator()
                }
            )
        }

        is RecallState.Success -> RecallSuccessScreen(
            state = state,
            onItemClick = onItemClick,
            onBack = onBack
        )

        is RecallState.Failure -> RecallErrorScreen(onRetry, onBack)

        else -> Unit
    }
}

/**
 * The list layout: a toolbar on top and a scrolling column holding the header and the item cards.
 */
@Composable
private fun RecallSuccessScreen(
    state: RecallState.Success,
    onItemClick: (RecallItem) -> Unit,
    onBack: () -> Unit
) {
    // Only the top inset from innerPadding is used, and horizontal spacing comes from
    // contentPadding instead.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { RecallToolbar(Modifier.fillMaxWidth(), onBack) },
        backgroundColor = DesignColorPalette.bg
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .padding(top = innerPadding.calculateTopPadding())
                .fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 10.dp, horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The header is the first lazy item, so it scrolls away with the cards. With
            // contentPadding 10dp and the 12dp spacer, it starts 22dp below the toolbar.
            item {
                Spacer(Modifier.height(12.dp))
                RecallHeader(carNumber = state.carNumber)
            }
            // No key is given, so items are identified by their position in state.items.
            items(state.items) {
                RecallItemContent(
                    item = it,
                    onClick = onItemClick
                )
            }
        }
    }
}

/**
 * The error layout. It always reports ErrorType.NETWORK_ERROR, whatever caused the Failure state.
 */
@Composable
fun RecallErrorScreen(
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    // As in the list layout, only the top inset is applied, plus a fixed 20dp on each side.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { RecallToolbar(Modifier.fillMaxWidth(), onBack) },
        backgroundColor = DesignColorPalette.bg
    ) { paddings ->
        ErrorScreen(
            modifier = Modifier
                .padding(
                    top = paddings.calculateTopPadding(),
                    start = 20.dp,
                    end = 20.dp,
                )
                .fillMaxSize(),
            type = ErrorType.NETWORK_ERROR,
            onClickRetry = onRetry
        )
    }
}

/**
 * 상단 툴바
 */
@Composable
private fun RecallToolbar(modifier: Modifier, onBack: () -> Unit) {
    // Zero elevation and the same background as the screen make the toolbar look flat against the
    // page.
    TopAppBar(
        modifier = modifier,
        backgroundColor = DesignColorPalette.bg,
        contentColor = DesignColorPalette.bg,
        elevation = 0.dp,
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        // Only this 24dp icon responds to taps for going back, and the title text does not.
        Image(
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = onBack),
            painter = painterResource(DrawableIds.ic_24_back),
            contentDescription = "뒤로가기 아이콘"
        )
        // The title sits 32dp after the icon and fills the rest of the row.
        Text(
            modifier = Modifier
                .padding(start = 32.dp)
                .fillMaxWidth(),
            text = "리콜 대상 안내",
            style = title2Regular
        )
    }
}

@Composable
fun RecallHeader(carNumber: String) {
    // SpaceBetween pushes the car number to the left edge and the source credit to the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = carNumber, style = body1Bold)
        Text(
            text = buildAnnotatedString {
                // Only the prefix span is tinted neutral2. The appended text after it keeps the
                // color from caption1Regular.
                withStyle(SpanStyle(color = DesignColorPalette.neutral2)) {
                    append("제공 ")
                }
                append("자동차리콜센터")
            },
            style = caption1Regular
        )
    }
}

@Composable
fun RecallItemContent(
    item: RecallItem,
    onClick: (RecallItem) -> Unit
) {
    // The whole card is tappable and passes its own item back, so the caller decides what a tap
    // does.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item) },
        backgroundColor = DesignColorPalette.primary2,
        border = BorderStroke(1.dp, DesignColorPalette.neutral6),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Badges appear in a fixed order: new, then source, then completed. Each one is
                // shown only when its field calls for it.
                if (item.isNew) {
                    RecallBadge(
                        text = "신규",
                        backgroundColor = DesignColorPalette.primary5_1,
                        textColor = DesignColorPalette.primary5
                    )
                }
                // A null recallSource drops the badge. A non-null empty string still draws an
                // empty badge.
                item.recallSource?.let { source ->
                    RecallBadge(
                        text = source,
                        backgroundColor = DesignColorPalette.neutral6,
                        textColor = DesignColorPalette.neutral2
                    )
                }
                if (item.recallCompleted) {
                    RecallBadge(
                        text = "조치완료",
                        backgroundColor = DesignColorPalette.primary6,
                        textColor = DesignColorPalette.primary1
                    )
                }
                // Keyed on both dates, so formatting runs again only when either date changes, not
                // on every recomposition.
                val date = remember(item.recallFromDate, item.recallToDate) {
                    val formatter = SimpleDateFormat("yy.MM.dd", Locale.getDefault())
                    val fromDate = item.recallFromDate?.let(formatter::format).orEmpty()
                    val toDate = item.recallToDate?.let(formatter::format).orEmpty()
                    // Either side may be missing. From 2023-04-05 with no end date gives
                    // "23.04.05~". Both dates null gives an empty string, so no lone "~" appears.
                    if (fromDate.isNotBlank() || toDate.isNotBlank()) "$fromDate~$toDate" else ""
                }
                // The date follows the badges in the same row, 4dp further in than the row's own
                // spacing.
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = date,
                    color = DesignColorPalette.neutral3,
                    style = caption1Regular,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Long titles are cut to two lines and end with an ellipsis.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                text = item.title,
                style = body2Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * A small rounded label with flat styling. The caller sets the text and both colors, which is how
 * the three badge kinds are told apart.
 */
@Composable
private fun RecallBadge(
    text: String,
    backgroundColor: Color,
    textColor: Color,
) {
    Card(
        backgroundColor = backgroundColor,
        elevation = 0.dp,
        shape = MaterialTheme.shapes.small
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = textColor,
            text = text,
            style = caption1Regular,
        )
    }
}
