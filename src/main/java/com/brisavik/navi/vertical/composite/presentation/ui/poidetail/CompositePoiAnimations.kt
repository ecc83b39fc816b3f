package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier

/** The one timing the place-detail sections animate with. */
fun <T> compositePoiTween(): FiniteAnimationSpec<T> = tween(durationMillis = 300)

/** Animates only a list row's move to its new place, with the place-detail timing. */
fun Modifier.compositePoiAnimatePlacement(scope: LazyItemScope): Modifier =
    with(scope) {
        this@compositePoiAnimatePlacement.animateItem(
            fadeInSpec = null,
            placementSpec = compositePoiTween(),
            fadeOutSpec = null,
        )
    }

/** The laid-out row with this key, or null while it is not on screen. */
fun LazyListState.findItemInfoByKey(key: Any): LazyListItemInfo? =
    layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }
