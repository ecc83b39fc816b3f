package app.electro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TypographyKt
import app.resources6.StringIds

/**
 * The buttons under the pass-delete question: cancel on the left, delete on the right.
 */
@Composable
fun BriteRioDeleteBottomSheetContent(
    onCancel: () -> Unit,
    onDeleteConfirmed: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            onClick = onCancel,
            modifier = Modifier.weight(1f).height(48.dp),
            shape = RoundedCornerShape(4.dp),
            color = DesignColorPalette.neutral6,
            contentColor = DesignColorPalette.neutral1,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(text = stringResource(StringIds.electro_cancel), style = TypographyKt.body1Regular)
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Surface(
            onClick = onDeleteConfirmed,
            modifier = Modifier.weight(1f).height(48.dp),
            shape = RoundedCornerShape(4.dp),
            color = DesignColorPalette.primary1,
            contentColor = Color.White,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(text = stringResource(StringIds.electro_pass_manage_delete), style = TypographyKt.body1Regular)
            }
        }
    }
}
