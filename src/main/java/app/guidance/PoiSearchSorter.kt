package app.guidance

import app.navigation6.NPLocation
import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch

class PoiSearchSorter {
  operator fun invoke(poiSearchList: List<PoiSearch>, location: NPLocation?): List<PoiSearch> {
    // 기준 위치와의 거리를 계산하고, 음수 거리는 제외한 뒤 거리순으로 정렬한다.
    val result = poiSearchList.map {
      if (it.location != null) {
        // A null reference location clears the distance of every item that has one; items without
        // a location keep theirs.
        it.copy(distance = location?.distToLocationOrNull(it.location))
      } else {
        it
      }
    }.filter {
      it.distance.let { distance -> distance == null || distance >= 0 }
    }.sortedWith(DistanceComparator()).mapIndexed { index, item ->
      val tagList = item.tagList.toMutableList()

      // 가장 가까운 항목에만 NEAREST Tag를 설정한다.
      if (index == 0) {
        if (PoiFilterType2.NEAREST !in tagList) {
          tagList.add(PoiFilterType2.NEAREST)
        }

        item.copy(nearest = true, tagList = tagList)
      } else {
        tagList.remove(PoiFilterType2.NEAREST)
        item.copy(tagList = tagList)
      }
    }

    return result
  }

  class DistanceComparator : Comparator<PoiSearch> {
    override fun compare(o1: PoiSearch, o2: PoiSearch): Int {
      // Null-distance items sort after every real distance, so they are never tagged NEAREST
      // ahead of a measured item.
      return nullsLast<Int>().compare(o1.distance, o2.distance)
    }
  }
}
