package flake.effect

import androidx.compose.ui.graphics.ImageBitmap

/**
 * maxCount defaults to Int.MAX_VALUE, which leaves the count effectively unbounded unless a
 * smaller cap is given.
 */
data class FlakeOption(
  /**
   * 每个屏幕宽或高放多少个(哪条边更长使用哪个)资源
   */
  val density: Float,

  /**
   * 最大数量
   */
  val maxCount: Int = Int.MAX_VALUE,

  /**
   * 片源资源图标信息
   */
  val assetInfos: List<AssetInfo>,
) {
  sealed class FlakeCount {
    /**
     * Overridden so it prints as "Random" instead of the data object's default name.
     */
    data object RandomCount : FlakeCount() {
      override fun toString(): String = "Random"
    }

    data class Percent(
      val value: Float
    ) : FlakeCount()
  }

  /**
   * Every range here is a ClosedFloatingPointRange, so both ends are included.
   */
  data class AssetInfo(
    val image: ImageBitmap,
    val count: FlakeCount,

    /**
     * 每秒移动距离占屏幕高度的倍率
     */
    val distPerSRange: ClosedFloatingPointRange<Float>,

    val scaleRange: ClosedFloatingPointRange<Float>,

    /**
     * 每秒绕x轴旋转的角度
     */
    val rotationXPerSRange: ClosedFloatingPointRange<Float>,

    /**
     * 每秒绕y轴旋转的角度
     */
    val rotationYPerSRange: ClosedFloatingPointRange<Float>,

    /**
     * 每秒绕z轴旋转的角度
     */
    val rotationZPerSRange: ClosedFloatingPointRange<Float>,

    /**
     * 旋转是左上角对齐，还是中心对齐
     */
    val rotatePivot: RotatePivot,

    /**
     * 初始看向的角度
     */
    val angleRange: ClosedFloatingPointRange<Float>,

    /**
     * 透明度渐变点，空 表示一开始就完全透明的，1 表示一开始是完全不透明的
     */
    val alphaAnchor: Float?,
  )

  /**
   * The drive screen's form of an AssetInfo: size is the flake's width range in pixels (turned into
   * a scale of the image), rotateXRange the fall speed in screen heights a second, the three
   * transition ranges the turn in degrees a second about x, y and z, and translateRotateZ the
   * starting angle. This engine has no counterpart for effectScale, so it is not used.
   */
  object FlakeAssetInfo {
    operator fun invoke(
      image: ImageBitmap,
      flakeCount: FlakeCount,
      size: ClosedFloatingPointRange<Float>,
      rotateXRange: ClosedFloatingPointRange<Float>,
      rotateXTransitionRange: ClosedFloatingPointRange<Float>,
      rotateYTransitionRange: ClosedFloatingPointRange<Float>,
      rotateZTransitionRange: ClosedFloatingPointRange<Float>,
      rotatePivot: RotatePivot,
      translateRotateZ: ClosedFloatingPointRange<Float>,
      effectScale: Float,
    ): AssetInfo {
      val width = image.width.coerceAtLeast(1).toFloat()
      return AssetInfo(
        image = image,
        count = flakeCount,
        distPerSRange = rotateXRange,
        scaleRange = size.start / width..size.endInclusive / width,
        rotationXPerSRange = rotateXTransitionRange,
        rotationYPerSRange = rotateYTransitionRange,
        rotationZPerSRange = rotateZTransitionRange,
        rotatePivot = rotatePivot,
        angleRange = translateRotateZ,
        alphaAnchor = null,
      )
    }
  }

  /**
   * 旋转是左上角对齐，还是中心对齐
   */
  enum class RotatePivot {
    START, CENTER,
  }
}
