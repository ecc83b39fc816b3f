/*
 * Builds the content area of a dialog popup from composables: an optional icon and bold, centred
 * title, then a message area. The message area runs caller-supplied extra content first and then
 * shows an optional text in a vertically scrollable column. None of these functions creates its
 * own outer container for the title part, so the caller's layout decides where the icon and title
 * land. Each preview stacks a Title and a Message in a centred full-width Column and is rendered
 * twice, inside TDesignTheme with darkTheme false and with darkTheme true.
 */
package ui.compose.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.DimenResources
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.design.typography.tDesignTypography
import app.toast.ComposeUtil

/**
 *
 * dialog 팝업 아이콘, 제목 영역.
 *
 */
@Composable
fun Title(
    icon: Int? = null,
    text: String? = null,
    textSize: Int = DimenResources.navi_ui_title2,
) {

    // The icon and title are checked separately, so either can appear alone; with both null, Title
    // emits nothing at all.
    if(icon != null){
        Image(
            painter = painterResource(icon),
            contentDescription = "alert icon",
            modifier =
            Modifier
                .padding(top = 4.dp, bottom = 12.dp)
                .width(48.dp)
                .height(48.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }

    if(text != null){
        // textSize is a resource id, not a size in sp; ComposeUtil.getSpDimension turns it into
        // the font size, and the default is DimenResources.navi_ui_title2.
        Text(
            text = text,
            modifier =
            Modifier
                .padding(
                    start = 40.dp,
                    top = 0.dp,
                    end = 40.dp,
                    bottom = 8.dp
                ),
            color = MaterialTheme.colors.onBackground,
            fontSize = ComposeUtil.getSpDimension(textSize),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
@Preview
fun DialogPreview() {
    // A centred Column supplies the stacking and horizontal centring that Title and Message do not
    // provide themselves.
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Title(
            DrawableResources.navi_ic_48_info,
            "네트워크가 원활하지 않아 "+ "제대로 동작하지 않습니다."
        )

        // An empty trailing lambda means no extra content, and a null colorRes falls back to the
        // theme colour.
        Message(
            "내 장소에 저장하시겠습니까?",
            null
        ){

        }
    }
}

@Preview
@Composable
fun LightModeDialogPreview() {
    // MaterialTheme colours read inside DialogPreview come from the theme set here, so the same
    // layout renders with darkTheme false here and true in the next preview.
    TDesignTheme(
        darkTheme = false
    ) {
        DialogPreview()
    }
}

@Preview
@Composable
fun DarkModeDialogPreview() {
    TDesignTheme(
        darkTheme = true
    ) {
        DialogPreview()
    }
}


/** custom layout common **/
/**
 *
 * extra container, message text layout
 * 제공 함수
 *
 */
@Composable
fun Message(
    text:String?,
    colorRes:Int?,
    textAlign: TextAlign = TextAlign.Center,
    extraScreen: @Composable (() -> Unit)
) {
    // The extra content is always drawn, and always before the text, even when text is null.
    extraScreen()

    if (text != null) {
        // The text sits in its own scrolling column so that long messages scroll instead of
        // pushing the dialog taller than its space allows.
        Column(
            modifier = Modifier.fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A given colour resource wins; otherwise the text uses
            // MaterialTheme.colors.onPrimary, unlike Title, which uses onBackground.
            val colorValue = if(colorRes != null){
                colorResource(colorRes)
            }else{
                MaterialTheme.colors.onPrimary
            }
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 8.dp),
                color = colorValue,
                textAlign = textAlign,
                style = tDesignTypography.body1,
            )
        }
    }
}

@Composable
fun CustomMsgDialogPreview() {
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Title(
            DrawableResources.navi_ic_48_info,
            "여기가 title"
        )

        Message(
            "내 장소에 저장하시겠습니까?",
            null
        ) {

        }
    }
}

@Preview
@Composable
fun LightModeCustomMsgDialogPreview() {
    // This wraps the custom-message preview with darkTheme false, matching the pattern used for
    // the dialog preview above.
    TDesignTheme(
        darkTheme = false
    ) {
        CustomMsgDialogPreview()
    }
}

@Preview
@Composable
fun DarkModeCustomMsgDialogPreview() {
    // This is the dark counterpart, identical except for darkTheme true.
    TDesignTheme(
        darkTheme = true
    ) {
        CustomMsgDialogPreview()
    }
}
