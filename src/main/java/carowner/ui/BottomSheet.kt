package carowner.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinsurance.InUseItem
import app.design.typography.body1Bold

/** Previews a screen in the light and the dark theme. */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemePreviews

/** Handed to each button slot of [BottomSheet], so the slot draws a standard button of the row. */
class BottomSheetButtonScope(private val rowScope: RowScope) {
    @Composable
    fun DefaultDialogBtn(text: String, onClick: () -> Unit = {}) {
        Box(
            modifier = with(rowScope) { Modifier.weight(1f) }
                .height(52.dp)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(text = text, style = body1Bold)
        }
    }
}

/** The multi-pick list as a sheet: a title, the rows, and a row of the given buttons. */
@Composable
fun BottomSheet(
    title: String,
    items: List<InUseItem>,
    onClickItem: (InUseItem) -> Unit,
    leftBtn: (@Composable (BottomSheetButtonScope) -> Unit)? = null,
    rightBtn: (@Composable (BottomSheetButtonScope) -> Unit)? = null,
) {
    Column(Modifier.fillMaxWidth().background(Color.White)) {
        Text(text = title, modifier = Modifier.padding(20.dp), style = body1Bold)
        CarOwnerMultiPickDialogScreen(items = items, onClickItem = onClickItem)
        Row(Modifier.fillMaxWidth()) {
            val scope = BottomSheetButtonScope(this)
            leftBtn?.invoke(scope)
            rightBtn?.invoke(scope)
        }
    }
}
