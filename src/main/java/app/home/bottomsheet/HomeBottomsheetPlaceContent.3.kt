package app.home.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.res2.StringIds
import app.resources4.DrawableIds
import ui.compose.screen.Shimmer

// Loading placeholder for the home and work place entries:
// each side shows its icon and label above a shimmer bar.
@Composable
fun HomeWorkPlaceContentLoading(
) {
    // The border follows the 8dp rounded corners but does not clip the content. Both columns have
    // weight 1f, so they get equal halves of the width.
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
            Row (
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ContentScale.None draws the painter at its own size, centered in the 18dp box
                // and never scaled to fit it.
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
            // Padding comes before the fill, so the bar takes 60% of the width left after its 19dp
            // of padding. In a 160dp column (142dp after the 18dp start padding), that is (142 −
            // 19) × 0.6 ≈ 74dp.
            Shimmer(
                modifier = Modifier
                    .padding(start = 1.dp, end = 18.dp)
                    .fillMaxWidth(0.6f)
                    .height(14.dp)
            )
        }
        // The divider has a fixed height and is not sized from the columns, so the row's vertical
        // centering places it between them. Its 1dp width is taken out before the two weighted
        // columns split the rest.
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
            // The sizing matches the home bar, so both bars come out the same width.
            Shimmer(
                modifier = Modifier
                    .padding(start = 1.dp, end = 18.dp)
                    .fillMaxWidth(0.6f)
                    .height(14.dp)
            )
        }
    }
}
