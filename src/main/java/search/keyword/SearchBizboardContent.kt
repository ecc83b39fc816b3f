/*
 * Shows a given CardView inside Compose by placing it in a FrameLayout hosted through AndroidView.
 * The AndroidView factory records the frame in frameRef, and the DisposableEffect reads it from
 * there to attach the card and later to detach it.
 */
package search.keyword

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * 전달받은 CardView 를 AndroidView 의 FrameLayout 자식으로 addView 하여
 * Compose 트리 안에 표시하는 컨테이너.
 *
 * dispose 시점에 FrameLayout 의 자식 View 를 모두 제거한다.
 */
@Composable
fun SearchBizboardContent(
    modifier: Modifier = Modifier,
    contentView: CardView,
) {
    val context: Context = LocalContext.current
    // Keyed on context, so one holder survives recompositions and a new Context gets a fresh,
    // empty holder.
    val frameRef = remember(context) { mutableStateOf<FrameLayout?>(null) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The factory reuses the recorded frame if one exists, and otherwise builds one and
        // records it.
        AndroidView(
            factory = { ctx ->
                frameRef.value ?: FrameLayout(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }.also { frameRef.value = it }
            },
            modifier = Modifier.fillMaxSize()
        )
    }

    // A new contentView first runs onDispose, which empties the frame, and then attaches the new
    // card.
    DisposableEffect(frameRef, contentView) {
        val parent = frameRef.value
        // If no frame is recorded yet, nothing is attached.
        if (parent != null) {
            // addView throws IllegalStateException when the card already has a parent, and that
            // case is caught here.
            try {
                parent.addView(contentView)
            } catch (e: IllegalStateException) {
                e.toString()
            }
        }
        onDispose {
            // Removes every child of the frame, so the card loses its parent and can be added
            // again later.
            frameRef.value?.removeAllViews()
        }
    }
}
