/*
 * Draws a floating card for a road event ahead, and only when the state is Filled. The remaining
 * distance is turned into a progress fraction, animated, and handed to ProgressCardLayout, which
 * wraps YugoEventRow. The row shows the event icon, the title, the formatted distance text and a
 * close icon.
 */
package app.floating.yugo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.bottomsheet.ProgressCardLayout
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.drive.model.RemainDistance
import app.drive.theme.navi_white
import app.drive.theme.navi_white72
import app.drive.theme2.NoticeIconMapper
import app.guidance.model.RoadEvent
import app.navigation.state.RoadEventState
import app.toast.updateSizeToDp
import drive.viewmodel.DrawableIds

/**
 * The enabled flag only sets the card's highlighted look, while onClick is handed straight to
 * ProgressCardLayout.
 */
@Composable
public fun YugoFloatingContent(
      uiModel: RoadEventState,
      enabled: Boolean,
      onClick: Function0<Unit>
  ) {
    if (uiModel is RoadEventState.Empty) {
        // nothing is drawn without an event
    } else if (uiModel is RoadEventState.Filled) {
    val max: Float = uiModel.impressionDistance.toFloat()
    // Progress grows as the event gets closer, clamped to 0..1. For example, impressionDistance
    // 1000 and remainDistance 250 give 1 - 0.25 = 0.75, while any distance above 1000 gives 0.
    val targetValue: Float = 1 - Math.min(1f, Math.max(0f, uiModel.remainDistance / max))
    // This is remembered without a key, so targetValue only seeds the first composition, and later
    // targets reach it through the effect below.
    val animatable: Animatable<Float, AnimationVector1D> = remember {
        Animatable(targetValue)
    }
    // The effect restarts on each new target, cancelling any running animation and moving linearly
    // from the current value over 500 ms.
    LaunchedEffect(targetValue) {
        animatable.animateTo(targetValue, tween(durationMillis = 500, easing = LinearEasing))
    }

    // Progress is passed as a lambda, so each call reads the animated value at that moment instead
    // of a snapshot taken here.
    ProgressCardLayout(
        modifier = Modifier.fillMaxSize(), 
        highlighted = enabled,
        progress = { animatable.value },
        onClick = onClick
    ) {  
          YugoEventRow(
              modifier = Modifier.fillMaxSize(),
              code = uiModel.roadEvent.code,
              title = uiModel.roadEvent.title,
              remainDistance = uiModel.remainDistance
          )
    }
    }
}

@Composable
private fun YugoEventRow(
      modifier: Modifier,
      code: RoadEvent.RoadEventCode,
      title: String,
      remainDistance: Int
  ) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {  
          // The icon comes from the event code through NoticeIconMapper and is centred vertically,
          // overriding the row's top alignment.
          Image(
              painter = painterResource(with(NoticeIconMapper) { code.toFloatingImg() }), 
              contentDescription = "",
              modifier = Modifier.align(Alignment.CenterVertically)
          )
          // The weight makes this column take only the width left between the two images, so long
          // text is ellipsized instead of pushing the close icon out.
          Column(
              modifier = Modifier.padding(start = 8.dp, end = 4.dp).weight(1.0f, true).fillMaxHeight(),
              verticalArrangement = Arrangement.Center,
              horizontalAlignment = Alignment.Start
          ) {  
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = navi_white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body1Bold.updateSizeToDp()
                )
                // The distance is formatted by RemainDistance and followed by a fixed suffix.
                Text(
                    text = "${RemainDistance.remainDistance(remainDistance)} 앞에서 발생",
                    modifier = Modifier.fillMaxWidth(),
                    color = navi_white72,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = body2Regular.updateSizeToDp()
                )
          }
          // This image has no click handler of its own.
          Image(
              painter = painterResource(DrawableIds.ic_close_s_white), 
              contentDescription = ""
          )
    }
}
