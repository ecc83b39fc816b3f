/*
 * Defines a composable lambda inside a singleton object. The lambda lays out a single-choice
 * filter item and a multiple-choice filter item side by side in a top-aligned row. Each
 * SearchFilter is built inline with hard-coded options, and every click handler is an empty
 * lambda.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.search2.SearchFilter

/**
 * 단일 선택 필터와 다중 선택 필터를 목업 데이터로 나란히 그리는 프리뷰용 행.
 */
object SearchComposables {

    /**
     * Held as a val of composable function type so it can be passed directly as content. Nothing
     * is remembered, so every recomposition rebuilds both SearchFilter objects.
     */
    val lambda1: @Composable () -> Unit = {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The bare 0 and 5 bind positionally to the second and third parameters of
            // SearchFilterItemContent.
            SearchFilterItemContent(
                filter = SearchFilter(
                    multiple = false,
                    name = "T주차",
                    fieldName = "필터임",
                    optionList = listOf(
                        SearchFilter.Option(true, 0, "T주차", "", null, null),
                    ),
                ),
                0,
                5,
                onClick = {},
            )

            // Of the four options, only the first has true as its first argument. The other three
            // pass false.
            MultipleFilterItemContent(
                filter = SearchFilter(
                    multiple = true,
                    name = "종류",
                    fieldName = "필터임",
                    optionList = listOf(
                        SearchFilter.Option(true, 0, "한식", "", null, null),
                        SearchFilter.Option(false, 0, "중식", "", null, null),
                        SearchFilter.Option(false, 0, "일식", "", null, null),
                        SearchFilter.Option(false, 0, "양랴", "", null, null),
                    ),
                ),
                onClick = {},
            )
        }
    }
}
