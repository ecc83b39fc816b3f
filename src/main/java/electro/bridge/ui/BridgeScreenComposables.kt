/*
 * Draws a one-row toolbar with a back icon on the left, a fixed sample text in the middle and a
 * search icon on the right, all centered vertically. It takes no parameters and holds no state.
 */
package electro.bridge.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.typography.body1Regular
import app.design.typography.neutral2

internal object BridgeScreenComposables {
    @Composable
    fun MainToolbar(){
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 뒤로가기 아이콘
            Image(
                painter = painterResource(id = design.res.R.drawable.navi_ic_24_back_black),
                contentDescription = "back image",
                modifier = Modifier
                    .padding(start=10.dp)
                    .size(24.dp),
                contentScale = ContentScale.None
            )

            // The weight(1f) modifier comes from the Row scope and gives this text all the width
            // left after both icons. That keeps the search icon pinned to the right edge; without
            // it, the icon would sit right after the text.
            Text(
                text = "예시) 아름다운 산딸기 아파트",
                modifier = Modifier
                    .padding(start=8.dp)
                    .weight(1f),
                color = neutral2,
                style = body1Regular,
            )

            // 검색 아이콘
            Image(
                painter = painterResource(id = electro.R.drawable.ic_24_search_blue),
                contentDescription = "search image",
                modifier = Modifier
                    .padding(end=12.dp)
            )
        }
    }
}
