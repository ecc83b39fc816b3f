package flake.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

/**
 * The falling flakes: built from a [FlakeOption] for the current screen size, moved one frame at a
 * time by [update1Frame] (off the main thread) and drawn by [draw].
 */
class FlakeState {
  private class Flake(
    val info: FlakeOption.AssetInfo,
    var x: Float,
    var y: Float,
    val distPerS: Float,
    val scale: Float,
    val rotationXPerS: Float,
    val rotationYPerS: Float,
    val rotationZPerS: Float,
    var rotationX: Float,
    var rotationY: Float,
    var rotationZ: Float,
  )

  private val lock = Any()
  private var option: FlakeOption? = null
  private var screenSize = Size.Zero
  private var flakes: List<Flake> = emptyList()

  fun setOption(option: FlakeOption?) {
    synchronized(lock) {
      this.option = option
      rebuild()
    }
  }

  fun setScreenSize(size: Size) {
    synchronized(lock) {
      if (screenSize == size) return
      screenSize = size
      rebuild()
    }
  }

  /** Scatters every flake over the screen again, as on a new start. */
  fun resetPosition() {
    synchronized(lock) {
      flakes.forEach { place(it, anywhere = true) }
    }
  }

  fun update1Frame(frameRate: Int) {
    val seconds = 1f / frameRate
    synchronized(lock) {
      val height = screenSize.height
      flakes.forEach { flake ->
        flake.y += flake.distPerS * height * seconds
        flake.rotationX += flake.rotationXPerS * seconds
        flake.rotationY += flake.rotationYPerS * seconds
        flake.rotationZ += flake.rotationZPerS * seconds
        // A flake that has left the bottom starts again above the top.
        if (flake.y > height) place(flake, anywhere = false)
      }
    }
  }

  fun draw(scope: DrawScope) {
    synchronized(lock) {
      val height = screenSize.height
      if (height <= 0f) return
      flakes.forEach { flake ->
        val image = flake.info.image
        val progress = (flake.y / height).coerceIn(0f, 1f)
        val anchor = flake.info.alphaAnchor ?: 0f
        // Opaque until the anchor, then fading out towards the bottom.
        val alpha = if (progress <= anchor || anchor >= 1f) 1f else (1f - progress) / (1f - anchor)
        val pivot = when (flake.info.rotatePivot) {
          FlakeOption.RotatePivot.START -> Offset.Zero
          FlakeOption.RotatePivot.CENTER -> Offset(image.width / 2f, image.height / 2f)
        }
        scope.translate(flake.x, flake.y) {
          rotate(flake.rotationZ, pivot) {
            // Turning about the x or y axis shows as a squeeze of that side on the flat canvas.
            val scaleX = flake.scale * abs(cos(Math.toRadians(flake.rotationY.toDouble())).toFloat())
            val scaleY = flake.scale * abs(cos(Math.toRadians(flake.rotationX.toDouble())).toFloat())
            scale(scaleX, scaleY, pivot) {
              drawImage(image, alpha = alpha.coerceIn(0f, 1f))
            }
          }
        }
      }
    }
  }

  private fun rebuild() {
    val option = option
    if (option == null || screenSize.width <= 0f || screenSize.height <= 0f) {
      flakes = emptyList()
      return
    }
    val longSide = max(screenSize.width, screenSize.height)
    val total = min(option.maxCount, (longSide * option.density).toInt())
    val percentSum = option.assetInfos.sumOf {
      ((it.count as? FlakeOption.FlakeCount.Percent)?.value ?: 0f).toDouble()
    }.toFloat()
    val randomCount = option.assetInfos.count { it.count is FlakeOption.FlakeCount.RandomCount }
    val list = mutableListOf<Flake>()
    option.assetInfos.forEach { info ->
      val share = when (val count = info.count) {
        is FlakeOption.FlakeCount.Percent -> count.value
        FlakeOption.FlakeCount.RandomCount -> max(0f, 1f - percentSum) / randomCount
      }
      repeat((total * share).toInt()) {
        list += Flake(
          info = info,
          x = 0f,
          y = 0f,
          distPerS = info.distPerSRange.random(),
          scale = info.scaleRange.random(),
          rotationXPerS = info.rotationXPerSRange.random(),
          rotationYPerS = info.rotationYPerSRange.random(),
          rotationZPerS = info.rotationZPerSRange.random(),
          rotationX = 0f,
          rotationY = 0f,
          rotationZ = info.angleRange.random(),
        ).also { place(it, anywhere = true) }
      }
    }
    flakes = list
  }

  private fun place(flake: Flake, anywhere: Boolean) {
    flake.x = Random.nextFloat() * screenSize.width
    flake.y = if (anywhere) {
      Random.nextFloat() * screenSize.height
    } else {
      -flake.info.image.height * flake.scale
    }
  }

  private fun ClosedFloatingPointRange<Float>.random(): Float =
    start + Random.nextFloat() * (endInclusive - start)
}

@Composable
fun rememberFlakesState(): FlakeState = remember { FlakeState() }
