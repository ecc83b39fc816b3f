package drive.view.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignShape
import app.design.typography.darkColors
import app.design.typography.lightColors
import app.design.typography.neutral2
import app.design.typography.neutral2_dark
import app.design.typography.primary1
import app.drive.theme.navi_16R
import drive.viewmodel.DrawableIds

/**
 * The Surface overload that takes onClick is experimental in Material, so this opt-in is required.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun NegativeButtonCTA(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Read once so the Surface's content color and the alpha provided below come from the same
    // theme value.
    val contentColor = MaterialTheme.colors.onBackground
    Surface(
        onClick = onClick,
        modifier = Modifier.Companion.height(52.dp),
        shape = TDesignShape.small,
        color = MaterialTheme.colors.background,
        contentColor = contentColor,
        border = BorderStroke(
            width = 1.dp,
            color = primary1),
        content = {
            // Content alpha follows the alpha of the surface's content color
            CompositionLocalProvider(
                    LocalContentAlpha provides contentColor.alpha,
            ) {
                // No color is set here, so the text uses the Surface's contentColor.
                Text(text = text)
            }
        },
    )
}

@Composable
fun OppositeGuideScreenPreview1() {
    // Previews the same screen under lightColors; the next preview uses darkColors.
    MaterialTheme(
            colors = lightColors,
    ) {
        OppositeGuideScreen()
    }
}

@Composable
fun OppositeGuideScreenPreview2() {
    MaterialTheme(
            colors = darkColors,
    ) {
        OppositeGuideScreen()
    }
}

@Composable
fun RemoveGoalDialog(
        goalName: String,
        isDark: Boolean,
        negativeListener: () -> Unit,
        positiveListener: () -> Unit,
) {
    // The message color comes from isDark, not from MaterialTheme, so callers must pass a value
    // that matches the active theme or the text contrast will be wrong.
    val content: @Composable () -> Unit = {
        Text(
                text = "선택한 장소를 삭제하시겠습니까?",
                color = if (isDark) neutral2_dark else neutral2,
                textAlign = TextAlign.Center,
                style = navi_16R,
        )
    }
    DriveConfirmScreen(
            title = goalName,
            content = content,
            icon = DrawableIds.ic_48_info_spot,
            cancelText = "취소",
            confirmText = "확인",
            negativeListener = { negativeListener() },
            positiveListener = { positiveListener() },
    )
}
