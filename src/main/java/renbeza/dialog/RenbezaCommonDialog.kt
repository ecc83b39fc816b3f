/*
 * Builds a shared dialog surface and a selectable list row for it, styled with ThemeTokens colors
 * and type. RenbezaCommonDialogLayout stacks optional sections in a fixed order: header, title,
 * message, subtitle, a divider, a lazy list, free content and a button row. It skips each section
 * whose argument is null. The previews emit RenbezaCommonDialogDefaultItem rows from the
 * lazyContent lambda, where each row reports taps through its own onClick and shows a check icon
 * when selected.
 */
package renbeza.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.RenbezaTheme
import unnamed.ThemeTokens
import text.RenbezaText

/**
 * 다이얼로그에서 사용할 리스트 Item입니다.
 */
@Composable
fun RenbezaCommonDialogDefaultItem(
    title: String,
    modifier: Modifier = Modifier,
    icon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
    selected: Boolean = false,
) {
    // clickable comes before padding, so the tap area covers the 20dp side insets as well as the
    // content.
    Row(
        modifier = modifier.clickable { onClick() }.padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 12dp gap is added only with an icon, so rows without one start their text right at
        // the 20dp inset.
        if (icon != null) {
            icon()
            Spacer(Modifier.width(12.dp))
        }
        // weight(1f) gives the title all the width left by the icon and the trailing slot, so a
        // long title wraps instead of pushing the check mark out.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 16.dp),
            color = when (selected) {
                true -> ThemeTokens.colors.primary1
                false -> ThemeTokens.colors.neutral1
            },
            style = ThemeTokens.typography.body1,
        )
        // Selected rows show an 8dp gap and a check icon tinted primary1. Unselected rows reserve
        // a 32dp spacer instead, so the title still keeps clear of the right edge.
        if (selected) {
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(id = renbeza.R.drawable.ic_24_check_on),
                contentDescription = null,
                tint = ThemeTokens.colors.primary1,
            )
        } else {
            Spacer(modifier = Modifier.width(32.dp))
        }
    }
}

/**
 * 공통 다이얼로그 Layout입니다.
 */
@Composable
fun RenbezaCommonDialogLayout(
    modifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
    title: CharSequence? = null,
    message: CharSequence? = null,
    subtitle: CharSequence? = null,
    lazyContent: (LazyListScope.() -> Unit)? = null,
    listState: LazyListState = rememberLazyListState(),
    positiveButton: (@Composable RowScope.() -> Unit)? = null,
    negativeButton: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // The caller's modifier is chained after the clip, background and vertical padding, so it adds
    // to these fixed styles rather than replacing them. Only the top two corners are rounded.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(ThemeTokens.colors.primary2)
            .padding(top = 24.dp, bottom = 20.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header gets 4dp above and below it. Without a header, the title starts directly
        // under the 24dp top padding.
        header?.let {
            Spacer(Modifier.height(4.dp))
            it()
            Spacer(Modifier.height(4.dp))
        }

        // Title, message and subtitle share the 40dp side insets and centered text, and each is
        // drawn only when its argument is non-null.
        title?.let {
            RenbezaText(
                text = it,
                modifier = Modifier
                    .padding(start = 40.dp, end = 40.dp, top = 8.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                color = ThemeTokens.colors.neutral1,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.title2B,
            )
        }

        message?.let {
            RenbezaText(
                text = it,
                modifier = Modifier
                    .padding(start = 40.dp, end = 40.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                color = ThemeTokens.colors.neutral2,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.body1,
            )
        }

        subtitle?.let {
            RenbezaText(
                text = it,
                modifier = Modifier
                    .padding(start = 40.dp, end = 40.dp, top = 8.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                color = ThemeTokens.colors.neutral1,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.headlineB,
            )
        }

        // The divider appears only when both a message and a list are given. CommonDialog1 gets a
        // 16dp gap, a 1dp neutral6 line and an 8dp gap, while CommonDialog5 has a message but no
        // list and gets none.
        if (message != null && lazyContent != null) {
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(ThemeTokens.colors.neutral6))
            Spacer(modifier = Modifier.height(8.dp))
        }

        if (lazyContent != null) {
            // listState defaults to a remembered state, so the scroll position survives
            // recomposition. Pass your own state to read or drive scrolling from outside.
            LazyColumn(state = listState) { lazyContent() }
        }

        // content always goes after the list and before the buttons. Its default is empty, so
        // leaving it out adds nothing.
        content()

        // The button row is drawn when at least one button is given, with the negative button
        // placed before the positive one. IntrinsicSize.Min sizes the row height from its
        // children's minimum intrinsic heights.
        if (negativeButton != null || positiveButton != null) {
            Row(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 24.dp)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                negativeButton?.invoke(this)
                // The 8dp gap goes only between two buttons, so a single button sits alone after
                // the 20dp inset.
                if (negativeButton != null && positiveButton != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                }
                positiveButton?.invoke(this)
            }
        }
    }
}

/**
 * Shows a message above a three-row list with row 0 selected, so the divider and both buttons are
 * drawn.
 */
@Preview
@Composable
private fun CommonDialog1() {
    RenbezaTheme {
        RenbezaCommonDialogLayout(
            title = "Title",
            message = "Message",
            lazyContent = {
                items(3) { index ->
                    RenbezaCommonDialogDefaultItem(title = "Item $index", selected = index == 0)
                }
            },
            positiveButton = { Text("OK") },
            negativeButton = { Text("Cancel") },
        )
    }
}

/**
 * Shows a header and title with only a positive button, so no divider or button gap is drawn.
 */
@Preview
@Composable
private fun CommonDialog2() {
    RenbezaTheme {
        RenbezaCommonDialogLayout(
            header = { Text("Header") },
            title = "Title",
            positiveButton = { Text("OK") },
        )
    }
}

/**
 * Shows a title and subtitle with both buttons, separated by the 8dp gap.
 */
@Preview
@Composable
private fun CommonDialog3() {
    RenbezaTheme {
        RenbezaCommonDialogLayout(
            title = "Title",
            subtitle = "Subtitle",
            positiveButton = { Text("OK") },
            negativeButton = { Text("Cancel") },
        )
    }
}

/**
 * Shows a divider without any title, followed by the list and then the trailing Content text.
 */
@Preview
@Composable
private fun CommonDialog4() {
    RenbezaTheme {
        RenbezaCommonDialogLayout(
            message = "Message",
            lazyContent = {
                items(2) { index ->
                    RenbezaCommonDialogDefaultItem(title = "Item $index")
                }
            },
            positiveButton = { Text("OK") },
        ) {
            Text("Content")
        }
    }
}

/**
 * Shows the message-without-list case, so no divider is drawn and the content sits right below the
 * message.
 */
@Preview
@Composable
private fun CommonDialog5() {
    RenbezaTheme {
        RenbezaCommonDialogLayout(
            title = "Title",
            message = "Message",
            negativeButton = { Text("Close") },
        ) {
            Text("Content")
        }
    }
}
