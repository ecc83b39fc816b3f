package app.home.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.DesignColorPalette

@Composable
@Preview
fun MoreMyInfoPreview() {
    // The bg2 Box gives the preview that background. Passing kakaoId as null renders the case with
    // no such id.
    Box(modifier = Modifier.background(color = DesignColorPalette.bg2)) {
        MoreMyInfoContent(
            nickName = "sample_user",
            kakaoId = null,
            email = "user@mail.example",
            isEditable = true,
            onClickScore = {},
            onClickDiscount = {},
        )
    }
}
