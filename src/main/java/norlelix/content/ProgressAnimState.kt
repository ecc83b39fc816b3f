/*
 * Runs a staged Compose entrance animation for a line, five graph bars, five score labels and a
 * bubble, and exposes each one as a progress value held in snapshot state. enterAnimation launches
 * child animations with staggered delays inside one coroutineScope. When it ends, whether normally
 * or by throwing, it sets every value to 1 and marks the entrance as played. The saver keeps only
 * that played flag, so a restored instance starts either fully shown or fully hidden.
 */
package norlelix.content

import androidx.compose.runtime.saveable.listSaver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * initProgress seeds all twelve progress values, and passing isShownEnterAnim as true makes
 * enterAnimation return at once.
 */
class ProgressAnimState(
    initProgress: Float,
    isShownEnterAnim: Boolean
) {
    private val lineProgress: MutableState<Float> = mutableFloatStateOf(initProgress)
    private val bubbleProgress: MutableState<Float> = mutableFloatStateOf(initProgress)
    private val graphProgresses: List<MutableState<Float>> =
        listOf(
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress)
        )
    private val scoreTextProgresses: List<MutableState<Float>> =
        listOf(
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress),
            mutableFloatStateOf(initProgress)
        )
    private var enterAnimShown = isShownEnterAnim

    suspend fun enterAnimation() {
        if (enterAnimShown) return
        try {
            coroutineScope {
                launch {
                    animate(
                        initialValue = 0f,
                        targetValue = 1f,
                        animationSpec = tween(durationMillis = 500)
                    ) { value, _ ->
                        lineProgress.value = value
                        // While the line draws, every bar is held at 0, so bars seeded with a
                        // non-zero initProgress stay hidden until their own animation starts.
                        graphProgresses.forEach {
                            it.value = 0f
                        }
                    }
                }
                // Bars begin 400 ms in, which overlaps the last 100 ms of the 500 ms line tween.
                delay(400)
                graphProgresses.forEachIndexed { index, _ ->
                    launch {
                        // Bar i waits 200·i ms after the 400 ms mark, so bar 4 starts at 400 + 800
                        // = 1200 ms. A damping ratio of 0.45 lets the spring overshoot past 1
                        // before it settles.
                        delay(200L * index)
                        animate(
                            initialValue = 0f,
                            targetValue = 1f,
                            animationSpec = spring(
                                stiffness = 150f,
                                dampingRatio = 0.45f
                            )
                        ) { value, _ ->
                            lineProgress.value = 1f
                            graphProgresses[index].value = value
                        }
                    }
                }
                // Score labels start at 600 ms, and label i starts at 600 + 200·i ms, so label 4
                // runs from 1400 ms to 1900 ms.
                delay(200)
                scoreTextProgresses.forEachIndexed { index, _ ->
                    launch {
                        delay(200L * index)
                        animate(
                            initialValue = 0f,
                            targetValue = 1f,
                            animationSpec = tween(durationMillis = 500)
                        ) { value, _ ->
                            scoreTextProgresses[index].value = value
                        }
                    }
                }
                // The bubble starts at 2100 ms, after every score tween has ended.
                delay(1500)
                launch {
                    animate(
                        initialValue = 0f,
                        targetValue = 1f,
                        animationSpec = spring(
                            stiffness = 150f,
                            dampingRatio = 0.45f
                        )
                    ) { value, _ ->
                        bubbleProgress.value = value
                    }
                }
            }
        } catch (e: Throwable) {
            // On cancellation or any failure, all values jump to their end state and the flag is
            // set, so a later call does not replay the animation. The exception is rethrown so
            // that cancellation still propagates.
            lineProgress.value = 1f
            graphProgresses.forEach {
                it.value = 1f
            }
            scoreTextProgresses.forEach {
                it.value = 1f
            }
            bubbleProgress.value = 1f
            enterAnimShown = true
            throw e
        }

        // coroutineScope returns only after every launched child finishes, so these assignments
        // run once all animations are complete.
        lineProgress.value = 1f
        graphProgresses.forEach {
            it.value = 1f
        }
        scoreTextProgresses.forEach {
            it.value = 1f
        }
        bubbleProgress.value = 1f
        enterAnimShown = true
    }

    fun getBubbleAnimProgress() = bubbleProgress.value

    /**
     * index must be 0 to 4, and any other value throws IndexOutOfBoundsException. The same holds
     * for getScoreTextProgress.
     */
    fun getGraphProgress(index: Int) = graphProgresses[index].value

    val lineAnimProgress get() = lineProgress.value

    fun getScoreTextProgress(index: Int) = scoreTextProgresses[index].value

    companion object {
        /**
         * Only the played flag is saved. On restore, true gives progress 1 with no replay, and
         * false gives 0 so the entrance runs again.
         */
        val saver = listSaver<ProgressAnimState, Boolean>(
            save = {
                listOf(it.enterAnimShown)
            },
            restore = {
                ProgressAnimState(initProgress = if (it[0]) 1f else 0f, it[0])
            }
        )
    }
}
