package com.brisavik.navi.home.ui.main

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.placeinfo.PlaceInfoViewModel

// Fills the parent and keeps the content's start margin
// 시작 여백을 두고 부모를 채우도록 레이아웃 제약

internal class ContentConstraintsInitializer(
    private val rotationState: PlaceInfoViewModel.RotationState
) : (ConstrainScope) -> Unit {
    /**
     * The start edge is offset by rotationState.startMargin, read as dp, so a zero margin pins the
     * content to the parent's start.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            width = Dimension.matchParent
            height = Dimension.matchParent
            start.linkTo(parent.start, margin = rotationState.startMargin.dp)
            bottom.linkTo(parent.bottom)
            // Linking both top and bottom keeps the content spanning the parent's full height.
            top.linkTo(parent.top)
        }
    }
}
