package immutablelist

import java.util.NoSuchElementException

/**
 * Iterates over the leaves of a trie, keeping the path of arrays from the root down to the
 * current leaf in [levelArrays]; [height] is the number of levels of the trie.
 */
internal class TrieIterator<out E>(
  root: Array<Any?>,
  index: Int,
  size: Int,
  height: Int
) : BaseIterator<E>(index, size) {
  private var height: Int = height
  private var levelArrays: Array<Any?> = arrayOfNulls(height)
  private var atLeafEnd = index == size

  init {
    // initialize the level arrays and fill the path of root down to the leaf at [index]
    levelArrays[0] = root
    // With index equal to size no leaf holds it, so the path to index - 1 is loaded instead and
    // atLeafEnd records this.
    fillPath(index - (if (atLeafEnd) 1 else 0), 1)
  }

  private fun currentElement(): E {
    // get current leaf array from level height - 1
    val current = levelArrays[height.dec()] as Array<Any?>
    // get the element from the current leaf using the last 5 bits from index
    val element = current[index and 0x1f]

    @Suppress("UNCHECKED_CAST")
    return element as E
  }

  private fun fillPath(index: Int, startLevel: Int) {
    // each level of the trie consumes 5 bits of the index
    var shift = (height - startLevel) * 5

    for (level in startLevel until height) {
      val up = levelArrays[level.dec()] as Array<Any?>
      levelArrays[level] = up[TrieUtils.indexSegment(index, shift)]
      shift -= 5
    }
  }

  private fun rewindPath(indexPredicate: Int) {
    // call this method to go to the next or previous leaf array
    // find out until which level these leaf arrays match
    var n = 0
    // Count trailing 5-bit segments equal to the predicate; those levels just wrapped, while the
    // levels above still match.
    while (TrieUtils.indexSegment(index, n) == indexPredicate){
      n += 5
    }
    if (n > 0) {
      // rewind to that level and fill the path from that level to the leaf
      val level = height - 1 - (n / 5)
      fillPath(index, level + 1)
    }
  }

  override fun next(): E {
    if (!hasNext()) {
      throw NoSuchElementException()
    }

    val element = currentElement()

    index++

    when {
      index == size -> atLeafEnd = true
      // A low segment of 0 means index has entered a new leaf, so the path must be reloaded.
      TrieUtils.indexSegment(index, 0) == 0 -> rewindPath(0)
    }

    return element
  }

  override fun previous(): E {
    if (!hasPrevious()) {
      throw NoSuchElementException()
    }

    index--

    // 31 is the last slot of a leaf array
    when {
      // Coming back from the end, the loaded leaf already holds index - 1, so no reload.
      atLeafEnd -> atLeafEnd = false
      TrieUtils.indexSegment(index, 0) == 31 -> rewindPath(31)
    }

    return currentElement()
  }

  internal fun reset(
    root: Array<Any?>,
    index: Int,
    size: Int,
    height: Int
  ) {
    this.index = index
    this.size = size
    this.height = height

    // Reuse the array when it is large enough; slots at height and beyond are ignored.
    if (levelArrays.size < height) {
      levelArrays = arrayOfNulls(height)
    }

    levelArrays[0] = root
    atLeafEnd = index == size

    fillPath(index - (if (atLeafEnd) 1 else 0), 1)
  }
}
