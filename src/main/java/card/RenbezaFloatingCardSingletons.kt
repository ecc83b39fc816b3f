/*
 * Holds sample composables for previewing RenbezaFloatingCard: a two-label menu row and a round
 * icon. previewContentLambda places them at opposite ends of one row on a gray background, reading
 * the other two properties as its pieces.
 */
package card

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import unnamed.ThemeTokens

internal object RenbezaFloatingCardSingletons {
    val menuRowLambda = @Composable {
        Row(
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(text = "menu")
            // A 1dp by 12dp bar in neutral6, with 8dp of space on each side, drawn as a divider
            // between the two labels.
            Box(
                modifier = Modifier
                    .padding(vertical = 0.dp, horizontal = 8.dp)
                    .size(width = 1.dp, height = 12.dp)
                    .background(ThemeTokens.colors.neutral6)
            )
            Text(text = "menu2")
        }
    }

    val navigationIconLambda = @Composable {
        // At 40dp, the icon fills the 40dp height left inside a 48dp card after its 4dp padding;
        // Inside scaling shrinks a larger drawable but never enlarges it.
        Image(
            painter = painterResource(DrawableIds.ic_32_business),
            contentDescription = "navigation",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable(onClick = {}),
            contentScale = ContentScale.Inside
        )
    }

    val previewContentLambda = @Composable {
        Box(
            modifier = Modifier
                .background(color = Color.Gray),
            contentAlignment = Alignment.TopStart,
        ) {

            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                RenbezaFloatingCard(content = menuRowLambda)
                // Weight 1 lets the spacer take all the width the two cards leave, pushing the
                // icon card to the row's end.
                Spacer(modifier = Modifier.weight(1F))
                RenbezaFloatingCard(content = navigationIconLambda)
            }
        }
    }
}
