/*
 * Draws a top app bar with a round back button and a title on an elevated Surface colored
 * primary2. The Surface holds a Column, and the Column centers a single Row vertically. The
 * fullWidth flag sets both the Surface's start inset and whether the Row fills the width or is
 * fixed at 360 dp. The only callback, onBackPressed, runs when the round button area is tapped.
 */
package ui.compose.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.primary2
import app.design.typography.tDesignTypography

/**
 * The caller's modifier goes to the inner Column, not the Surface, so padding or size passed in
 * applies inside the colored background. The height value sets both the Row's height and the back
 * button's square side.
 */
@Composable
fun HorizontalAppbar(modifier: Modifier,
                     height: Dp,
                     title:String,
                     fullWidth:Boolean,
                     onBackPressed: () -> Unit,
) {
    // The Surface starts from a fresh Modifier, so its only outer styling is the start inset: 12
    // dp when fullWidth is false, 0 dp when it is true.
    Surface(
        modifier = Modifier.padding(start = if(fullWidth) 0.dp else 12.dp),
            color = primary2,
            elevation = AppBarDefaults.TopAppBarElevation,
    ) {


            Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
            ) {

                    // The title picks up medium alpha only if its h1 style leaves the color
                    // unspecified, because Material Text then derives its color from the content
                    // color and this alpha.
                    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                        // With fullWidth false, the Row is 360 dp wide whatever the screen width,
                        // and its height is the height argument.
                        Row(
                                modifier = ( if(fullWidth)
                                    Modifier.run {
                                     fillMaxWidth()
                                }
                            else
                                    Modifier
                                            .width(360.dp)
                                  ).height(height),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                        ) {

                                        // The clip comes before clickable, so the press ripple is
                                        // drawn as a circle. For example, height 56 dp gives a 56
                                        // by 56 dp circular button.
                                        Box(
                                            modifier = Modifier
                                                .size(height)
                                                .clip(CircleShape)
                                                .clickable {
                                                    onBackPressed()
                                                },
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // The icon stays 24 dp and centered at any bar height,
                                            // and its null contentDescription gives it no
                                            // accessibility label.
                                            Image(
                                                painter = painterResource(DrawableResources.navi_ic_24_back_neutral),
                                                contentDescription = null,
                                                modifier = Modifier
                                                            .size(24.dp)
                                                           ,
                                            )
                                    }
                                 //Text
                                Text(
                                        text = title,
                                        modifier = Modifier.padding(start=16.dp),
                                        style = tDesignTypography.h1
                                )

                        }

                    } //CompositionLocal

                }
      }


}
