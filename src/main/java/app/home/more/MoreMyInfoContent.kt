/*
 * Draws a profile header row with a round avatar loaded by Coil, a one-line title with an arrow, a
 * one-line description, and an icon at the right edge with an optional new-badge dot. Tapping the
 * row calls infoAction. The icon has its own singleClickable handler for alaramAction, layered
 * over the row's handler. Two previews render it, one with no image and the dot shown, and one
 * themed with an image URL and no dot.
 */
package app.home.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.DesignColorPalette
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.ColorFilter
import home.R
import navi.R as NaviR
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import compose.extension.singleClickable

/**
 * This plain preview sets showNewDot to true, so the dot overlay is visible here.
 */
@Composable
@Preview
fun MoreMyInfoPreview() {
    // The bg2 Box gives the preview that background. Passing imageUrl as null renders the case with
    // no profile image.
    Box(modifier = Modifier.background(color = DesignColorPalette.bg2)) {
        MoreMyInfoContent(
            title = "sample_user",
            imageUrl = null,
            description = "user@mail.example",
            showNewDot = true,
            infoAction = {},
            alaramAction = {},
        )
    }
}

/**
 * A null title or description is shown as an empty string. A null imageUrl gives the request no
 * data, which Coil treats as a failed load, so the mydefault error drawable is drawn instead.
 */
@Composable
fun MoreMyInfoContent(
    title : String?,
    imageUrl : String?,
    description : String?,
    showNewDot : Boolean,
    infoAction: () -> Unit,
    alaramAction: () -> Unit
){
    // The clickable comes before padding in the modifier chain, so the padded margins are also
    // part of the area that triggers infoAction.
    Box(
        modifier = Modifier
            .singleClickable { infoAction() }
            .fillMaxWidth()
            .padding(start = 24.dp, end = 10.dp, top = 20.dp, bottom = 20.dp),
        contentAlignment = Alignment.TopStart
    ){
        // The Column's 44dp end padding keeps the text clear of the right-edge icon, whose box is
        // 8 + 24 + 8 = 40dp wide.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The 68dp image is clipped to a circle, and Crop fills that circle without leaving
            // empty bands.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .build(),
                contentDescription = "ic",
                modifier = Modifier
                    .size(68.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
                error = painterResource(id = R.drawable.mydefault),// shown when the image can't be loaded
            )
            Column(
                modifier = Modifier.padding(
                    start = 16.dp, end = 44.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ){
                // weight(1f, false) lets a long title shrink and end in an ellipsis, leaving room
                // for the arrow. The title still doesn't stretch when it is short.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This label replaces the title's spoken text. It joins the title, a string
                    // resource and a fixed suffix. With a null title, only the resource and the
                    // suffix are read.
                    val setDescription = (title ?: "") + stringResource(id = R.string.more_myinfo_title) + "상세"
                    Text(
                        text = title ?: "",
                        modifier = Modifier
                            .weight(1f, false)
                            .semantics { contentDescription = setDescription },
                        color = neutral1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = headlineBold,

                    )

                    // The arrow is decorative. Its null contentDescription keeps screen readers
                    // from announcing it, and the neutral3 tint sets its color.
                    Image(
                        painter = painterResource(id = NaviR.drawable.navi_ic_16_arrow_right_big),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp, end = 0.dp, bottom = 0.dp, top = 0.dp)
                            .width(8.dp)
                            .height(16.dp),
                        contentScale = ContentScale.Crop,
                        colorFilter = ColorFilter.tint(neutral3)
                    )
                }




                // The description sits 2dp below the title row and is cut to one line with an
                // ellipsis.
                Text(
                    text = description ?: "",
                    modifier = Modifier.padding(
                        start = 0.dp, end = 0.dp, top = 2.dp
                    ),
                    color = neutral2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body2Regular,
                )
            }

        }
        // The align(CenterEnd) modifier overrides the outer Box's TopStart alignment, so the icon
        // sits vertically centered at the end. The Button role is set on this wrapper, while the
        // click handler is on the image inside it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .semantics { role = Role.Button }
            ,
            contentAlignment = Alignment.TopStart)
        {
            // The clickable comes before padding(8.dp), so the tap target is 40dp square around
            // the 24dp icon. The border has zero width and a transparent color.
            Image(
                painter = painterResource(id = R.drawable.ic_more_ring),
                contentDescription = "알림 확인하기",
                modifier = Modifier
                    .singleClickable { alaramAction() }
                    .padding(8.dp)
                    .size(24.dp)
                    .border(
                        border = BorderStroke(
                            width = 0.dp, color = Color.Transparent
                        ), shape = RoundedCornerShape(20.dp)
                    )
            )

            // Both images align TopStart in this Box. The 32dp start and 8dp top padding put the
            // dot's corner at the icon's top-right corner, since the icon spans 8dp to 32dp. The
            // 8dp dot then reaches 40dp, which stays inside the icon's 40dp box.
            if (showNewDot){
                Image(
                    painter = painterResource(R.drawable.ic_08_newdot),
                    contentDescription = "dot",
                    modifier = Modifier
                        .padding(start = 32.dp, end = 0.dp, top = 8.dp, bottom = 0.dp)
                        .size(8.dp)
                )
            }
        }
    }
}

/**
 * This private preview renders in both light and dark modes under TDesignTheme, with an image URL
 * and the dot hidden.
 */
@PreviewLightDark
@Composable
private fun moreMyInfoPreview(){
    TDesignTheme{
        MoreMyInfoContent(
            title = "별명",
            imageUrl = "https://profile.example/avatar.png",
            description = "25.05.14 오후2:03 자동 백업 완료",
            showNewDot = false,
            infoAction = {

            },
            alaramAction = {

            }
        )
    }
}
