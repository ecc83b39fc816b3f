/*
 * Builds a centered dialog body from three stacked texts: a caller-supplied title, a fixed message
 * and an underlined search label. Tapping the label runs the caller's callback, which is the only
 * way this screen reports back. A preview function renders it with sample data inside the design
 * theme.
 */
package sydavio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.primary1
import app.design.typography.title2Bold
import app.resources4.StringResourceIds
import androidx.compose.material.Text

/**
 * The title defaults to an empty string, so it can be omitted; the callback runs on every tap of
 * the search label.
 */
@Composable
fun ClipboardTextDialogScreen(
    title: String = "",
    moveSearchClickListener: () -> Unit,
) {

    Column(
        modifier = Modifier
            .padding(start = 40.dp, top = 8.dp, end = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Long titles stop at two lines and end in an ellipsis.
        Text(
            text = title,
            color = primary1,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = title2Bold,
        )
        Text(
            text = stringResource(StringResourceIds.msg_main_clipboard_text_content),
            modifier = Modifier.padding(bottom = 8.dp),
            color = neutral1,
            style = title2Bold,
        )
        // The padding comes before clickable, so the 4dp margin sits outside the tappable area.
        Text(
            text = stringResource(StringResourceIds.label_search_do_search),
            modifier = Modifier
                .padding(4.dp)
                .clickable { moveSearchClickListener() },
            color = neutral2,
            textDecoration = TextDecoration.Underline,
            style = body1Regular,
        )
    }
}

@Composable
fun ClipboardPreview() {
    TDesignTheme {
        // A no-op callback lets the layout render without any navigation.
        ClipboardTextDialogScreen("에버랜드 정문 주차장", moveSearchClickListener = {})
    }
}
