/*
 * Places an externally owned CardView in a lazy list as one keyed item: a 24dp spacer over a
 * 78dp-high box with 20dp side padding. The box hosts a FrameLayout through AndroidView, and a
 * DisposableEffect attaches the card to that frame and clears the frame when it leaves, so the
 * same card can later go into a new frame.
 */
package app.carowner.banner

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.carinsurance.SingleItemState

internal fun LazyListScope.CarOwnerBizBoardContent(
    state: SingleItemState,
    bizboardView: CardView,
) {
    item(key = "BIZ_BOARD"){
        Spacer(modifier = Modifier.height(24.dp))

        BizBoardContent(state, bizboardView)
    }
}

@Composable
private fun BizBoardContent(
    state: SingleItemState,
    bizboardView: CardView,
) {
    val context = LocalContext.current
    // Holds the frame the factory makes; keyed on the context, so a new context starts with an
    // empty holder and gets a new frame.
    val frameLayout = remember(context) {
        mutableStateOf<FrameLayout?>(null)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { context ->
                val value = if (frameLayout.value == null) {
                    // Built only while the holder is empty and then recorded in it; later factory
                    // calls with the same holder reuse the recorded frame.
                    FrameLayout(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }.also {
                        frameLayout.value = it
                    }
                } else {
                    frameLayout.value
                }
                value!!
            },
            modifier = Modifier.fillMaxSize()
        )
    }

    // Keyed on the holder object, not its value, so it reruns only when the context changes, and
    // adds nothing if no frame is recorded yet. A View may have only one parent, so clearing the
    // frame on dispose frees the card for the next addView.
    DisposableEffect(key1 = frameLayout) {
        frameLayout.value?.addView(bizboardView)
        onDispose {
            frameLayout.value?.removeAllViews()
        }
    }
}
