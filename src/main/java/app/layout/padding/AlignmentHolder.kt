package app.layout.padding

import android.text.Layout

object AlignmentHolder {
  /**
   * ALIGN_LEFT and ALIGN_RIGHT are looked up by name among the Layout.Alignment values;
   * ALIGN_NORMAL is used when one is not present.
   */
  private val leftAlignment: Layout.Alignment
  private val rightAlignment: Layout.Alignment

  init {
    val enumArray = Layout.Alignment.values()
    var left: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
    var right: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
    val size = enumArray.size

    for (i in 0 until size) {
      val alignment = enumArray[i]

      if (alignment.name == "ALIGN_LEFT") {
        left = alignment
      } else if (alignment.name == "ALIGN_RIGHT") {
        right = alignment
      }
    }

    leftAlignment = left
    rightAlignment = right
  }

  /**
   * Maps 0 to 4 onto an alignment; for example, 3 gives ALIGN_LEFT when it is present. Negative or
   * larger values fall back to ALIGN_NORMAL.
   */
  fun get(value: Int) = when (value) {
    0 -> Layout.Alignment.ALIGN_NORMAL
    1 -> Layout.Alignment.ALIGN_OPPOSITE
    2 -> Layout.Alignment.ALIGN_CENTER
    3 -> leftAlignment
    4 -> rightAlignment
    else -> Layout.Alignment.ALIGN_NORMAL
  }
}
