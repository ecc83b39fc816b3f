/*
 * Draws a top app bar laid out left to right on a primary2 surface: a circular back button holding
 * an icon, then a title. The height parameter, in dp, sets both the row height and the side of the
 * button's square area. With the default 56, the row is 56 dp tall and the clickable circle is 56
 * by 56 dp around a 24 dp image. The preview function wraps an empty block in the theme.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.design.typography.primary2
import app.design.typography.tDesignTypography

@Preview
@Composable
fun TDesignAppBarPreview() {
    TDesignTheme {
    }
}

/**
 * icon is a drawable resource id handed to painterResource. onBackPressed runs on each tap of the
 * button area only, not the title.
 */
@Composable
fun TDesignTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    height: Int = 56,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    icon: Int = DrawableResources.navi_ic_24_back_black,
    onBackPressed: () -> Unit
) {
    Surface(
        modifier = modifier,
        color = primary2,
        elevation = elevation
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Sets content alpha to medium for every descendant that reads LocalContentAlpha, such
            // as Material text drawn without an explicit color.
            CompositionLocalProvider(
                LocalContentAlpha provides ContentAlpha.medium
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // clip comes before clickable, so the press ripple is drawn inside the circle
                    // rather than the full square.
                    Box(
                        modifier = Modifier
                            .size(height.dp)
                            .clip(CircleShape)
                            .clickable { onBackPressed() },
                        contentAlignment = Alignment.Center
                    ) {
                        // The image stays 24 dp whatever height is, and the Box centres it.
                        Image(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                    // The title starts 16 dp past the button's right edge.
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 16.dp),
                        style = tDesignTypography.h1
                    )
                }
            }
        }
    }
}
