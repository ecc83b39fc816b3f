/*
 * Shows a map with a back button and a bottom card about a dam alert, driven by the state that a
 * DamAlertViewModel exposes. The screen embeds a map view container that the caller supplies,
 * drawn under a floating back button. It then reacts to the collected state: it shows a loading
 * dialog, closes the host activity on failure, or dismisses the dialog and shows the dam card.
 * Screen orientation sets the card's width and start margin. DamContent draws the card on its own,
 * and the preview renders it without a view model.
 */
package com.brisavik.navi.home.ui.alert

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.design.StringIds
import ui.compose.screen.MapFloatingButton
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.toast.DialogUtil
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.resources4.DrawableIds as PinDrawableIds

@Composable
fun TorviRenScreen(
    mapViewContainer: ViewGroup,
    viewModel: DamAlertViewModel,
    onBackPressed: () -> Unit,
) {
    // Collecting as state makes every new value emitted by damInfoState recompose this screen,
    // which re-runs the state branch below.
    val damAlertData = viewModel.damInfoState.collectAsState().value
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // In portrait the card spans the parent width. In landscape it has a fixed width of 360dp, so
    // the map stays visible beside it.
    val isLandscapeWidth = if (isPortrait) Dimension.matchParent else Dimension.value(360.dp)
    val isLandscapeStart = if (isPortrait) 0.dp else 12.dp
    // The composition's context must be an Activity, or this cast throws ClassCastException. The
    // Activity is needed for the loading dialog calls and for finish().
    val activity = LocalContext.current as Activity
    ConstraintLayout {
        // Children draw in declaration order, so the map scaffold sits at the bottom and the
        // button row and card draw over it.
        val (button, dam, scaffold) = createRefs()
        // The scaffold fills the parent. Its content padding is passed to the AndroidView, which
        // uses the caller's existing ViewGroup as its view instead of building a new one.
        Scaffold(modifier = Modifier.constrainAs(scaffold) {
            width = Dimension.matchParent
            height = Dimension.matchParent
        }, content = {
            AndroidView(factory = { mapViewContainer }, modifier = Modifier
                .fillMaxSize()
                .padding(it))
        })

        // The row's margins depend on orientation: 12dp from the start in portrait and 24dp in
        // landscape, with 8dp from the top in both. statusBarsPadding then moves the button below
        // the status bar.
        Row(
            modifier = Modifier
                .constrainAs(button) {
                    width = Dimension.matchParent
                    height = Dimension.matchParent
                    if (isPortrait) {
                        start.linkTo(parent.start, 12.dp)
                        top.linkTo(parent.top, 8.dp)
                    } else {
                        start.linkTo(parent.start, 24.dp)
                        top.linkTo(parent.top, 8.dp)
                    }
                }
                .statusBarsPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            MapFloatingButton(
                modifier = Modifier.size(40.dp),
                iconRes = DrawableIds.ic_24_back_black,
                text = stringResource(id = StringIds.content_desc_back),
                onClick = onBackPressed
            )
        }
        // Loading, Fail and Success are the only cases handled here. A Fail state ends the whole
        // activity rather than showing an error in the screen.
        when (damAlertData) {
            AlertState.Loading -> {
                with(DialogUtil) { activity.showLoading() }
            }

            AlertState.Fail -> {
                activity.finish()
            }

            is AlertState.Success -> {
                DialogUtil.dismissLoading(activity)
                // The card has a fixed height of 230dp and is anchored to the bottom start. In
                // landscape that gives a 360dp by 230dp card placed 12dp from the left edge.
                DamContent(modifier = Modifier.constrainAs(dam) {
                    width = isLandscapeWidth
                    height = Dimension.value(230.dp)

                    start.linkTo(parent.start, isLandscapeStart)
                    bottom.linkTo(parent.bottom)
                }, name = damAlertData.damInfo.properties.damName)
            }
        }
    }
}

@Composable
fun DamContent(
    modifier: Modifier,
    name: String,
) {
    // Only the top corners are rounded, because the card is placed flush against the bottom of the
    // screen.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        backgroundColor = MaterialTheme.colors.background,
        elevation = 3.dp
    ) {
        Column(
            modifier = Modifier.padding(
                start = 20.dp, end = 20.dp, top = 24.dp, bottom = 12.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically, content = {
                    Image(
                        painter = painterResource(id = PinDrawableIds.pin_notice01),
                        contentDescription = "image description",
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .width(28.dp)
                            .height(28.dp)
                    )
                    Text(
                        text = stringResource(id = StringResourceIds.dam_title),
                        color = neutral1,
                        style = headlineBold
                    )
                }
            )
            // String.format places the dam name into the description resource's format
            // placeholder. If the resource had no placeholder, the name would be dropped.
            Text(
                String.format(stringResource(id = StringResourceIds.dam_description), name),
                modifier = Modifier.padding(start = 2.dp, top = 4.dp),
                color = neutral2,
                style = body2Regular
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun LocationInfoPreview() {
    // The theme wrapper supplies the colors and typography that DamContent reads, so the card can
    // be previewed outside the screen.
    TDesignTheme {
        DamContent(modifier = Modifier, name = "")
    }
}
