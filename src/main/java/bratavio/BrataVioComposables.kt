/*
 * Holds three fixed composable lambdas that draw parts of a review interface: a tooltip text
 * block, a row with a pen icon and a label, and a lazy list filled from mock data. None takes
 * parameters or keeps state, and each reads only string and drawable resources plus palette colors
 * and text styles, so they render the same in any order and can be reused as slot content.
 */
package bratavio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.domain.CompositePoiBrataVio
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import androidx.compose.material.Text

object BrataVioComposables {
    /**
     * The 40dp minimum height with centered vertical arrangement keeps a one-line tooltip at least
     * 40dp tall with its text centered, while longer text grows the column past that height.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.heightIn(
                min = 40.dp
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ){
            // With 4dp vertical padding, one line of text gets 8dp of vertical inset in total
            // inside the 40dp minimum.
            Text(
                modifier = Modifier.padding(
                    horizontal = 14.dp,
                    vertical = 4.dp,
                ),
                color = DesignColorPalette.primary2,
                style = body2Regular,
                text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_tooltip),
            )
        }
    }

    /**
     * The content is centered on both axes, with 10dp of horizontal padding around the icon and
     * label pair.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = 10.dp
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ){
            // A null contentDescription makes accessibility services treat the icon as decorative,
            // so the label beside it carries the meaning.
            Image(
                painter = painterResource(DrawableIds.navi_ic_16_pen_blue),
                contentDescription = null,

            )
            // The 4dp start padding separates the label from the icon, and because it is start
            // padding it moves to the other side in right-to-left layouts.
            Text(
                color = DesignColorPalette.primary1,
                modifier = Modifier.padding(
                    start = 4.dp,
                ),
                style = body2Bold,
                textAlign = TextAlign.Center,
                text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_write),
            )
        }
    }

    /**
     * LazyColumn composes only the rows that are in view.
     */
    internal val lambda_3: @Composable () -> Unit = {
        LazyColumn{
            // Every callback is a no-op and the rows come from CompositePoiBrataVio.mockData,
            // so the list renders but ignores clicks. The final unnamed lambda is positional:
            // Kotlin accepts it after named arguments only while each of those sits in its
            // declared position, so reordering them breaks this call. scope = this lets the list
            // emit items into this LazyColumn.
            CompositeBrataVioList(
                scope = this,
                electroList = CompositePoiBrataVio.mockData,
                onClickReview = {},
                onClickMore = {},
                onClickReport = {},
                onClickAdditionalTip = {},
                onClickViewPhoto = {},
                onClickImageFeedback = { _,_->},
                onClickAttachedPhoto = {_,_->},
                onClickCommand = {_,_,_->},
                onClickReviewPhotoAttach = {_,_,_->},
                onExpandReview = {_,_->},
                onClickWriteAnswer = {_,_->},
                {_,_->},
            )

        }
    }
}
