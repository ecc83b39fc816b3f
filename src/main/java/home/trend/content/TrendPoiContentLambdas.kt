/*
 * Holds three ready-made composable lambdas for trend POI content as fields of a singleton object,
 * so each lambda is built once when the object initializes and the same instance is returned on
 * every read. None of them takes parameters. Every value they show is fixed in the code or read
 * from the design palette and from string and drawable resources while composing.
 */
package home.trend.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import compose.extension.singleClickable
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.util2.FormatUtils

/**
 * TrendPoiContent 컴포저블의 람다 캐싱
 * 컴포저블 람다를 싱글톤으로 보관
 */
internal object TrendPoiContentLambdas {

    // 주차 태그 뷰
    val lambda1: @Composable () -> Unit = @Composable {
        // The label is resolved by stringResource during composition, so it follows the current
        // configuration. The text and background use two neutral palette shades.
        TrendPoiTagView(
            text = stringResource(StringResourceIds.parking_text),
            textColor = DesignColorPalette.neutral6,
            backgroundColor = DesignColorPalette.neutral3,
            icon = DrawableIds.ic_16_parking_gray,
        )
    }

    // 빈 클릭 람다로 MoreButton 호출
    val lambda2: @Composable () -> Unit = @Composable {
        // The more action is an empty lambda, so tapping the button does nothing. The label is a
        // literal, not a string resource.
        MoreButton(moreAction = { }, text = "4~10위 더보기")
    }

    // Row 안의 TrendPoiItemContent
    val lambda3: @Composable () -> Unit = @Composable {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the item all the width the Row has left. singleClickable comes
            // before padding, so the tappable area includes the 20dp horizontal padding. Both this
            // click handler and onClick are empty.
            TrendPoiItemContent(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .singleClickable { }
                    .padding(horizontal = 20.dp),
                name = "소문난성수감자탕소문난성수감자탕소문난성수감자탕소문난성수감자탕소문난성수감자탕소문난성수감자탕소문난성수감자탕",
                visitor = "최근 방문 ${FormatUtils.toNumberFormatStr(2860)}",
                number = 10,
                isUp = true,
                imageUrl = "http://images.example/estate/danji_marked/e71b0bee74ea4d6dbe90ac99b5fbd601",
                onClick = { },
            )
        }
    }
}
