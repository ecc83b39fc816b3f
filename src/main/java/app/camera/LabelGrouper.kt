package app.camera

import app.car3.CarSize
import app.car3.SimulNavigator
import app.glrender.MapTextObject
import app.map.overlay2.MapConfig
import app.mapstyle.ParkingTextAttr
import app.mapstyle.TextAttr
import parking2.Item2
import texture.TextureAtlas

/**
 * Buckets map labels by icon key and by text key so that labels sharing a key can be handled
 * together.
 */
class LabelGrouper(solver: LabelOverlapTest) {
    val iconKeyGroup: HashMap<String, MutableList<MapTextObject>> =
        hashMapOf<String, MutableList<MapTextObject>>()
    val textKeyGroup: HashMap<String, MutableList<MapTextObject>> =
        hashMapOf<String, MutableList<MapTextObject>>()
    val dualKeyGroup: HashMap<String, MutableList<MapTextObject>> =
        hashMapOf<String, MutableList<MapTextObject>>()
    fun indexLabels(list: ArrayList<Item2>) {
        this.iconKeyGroup.clear()
        this.textKeyGroup.clear()
        // Only flagged items are indexed. Every element of items must be a MapTextObject, or the
        // cast throws.
        list.filter { it.flagged }.forEachIndexed { _, item ->
            item.items?.forEach {
                val pair = buildLabelKey(it as MapTextObject)
                val first = pair.first
                var second = pair.second
                // Labels without text are bucketed in iconKeyGroup by icon key alone.
                if (!it.hasText() && first != null && !first.isEmpty()) {
                    if (iconKeyGroup[first].isNullOrEmpty()) {
                        iconKeyGroup.put(first, arrayListOf())
                    }
                    iconKeyGroup[first]?.add(it)
                }
                // first is never null, so with no icons the text key ends in "_", e.g. "Main St_".
                if (it.hasText() && first != null && second != null) {
                    second = second + "_" + first
                }
                if (second != null && !second.isEmpty()) {
                    if (textKeyGroup[second].isNullOrEmpty()) {
                        textKeyGroup.put(second, arrayListOf())
                    }
                    textKeyGroup[second]?.add(it)
                }
            }
        }
    }

    companion object {
        /**
         * first joins the day and night icon names with their atlas keys and is "" unless both
         * names exist. second concatenates the texts with no separator, so ["ab","c"] and
         * ["a","bc"] both give "abc".
         */
        fun buildLabelKey(it: MapTextObject): Pair<String, String> {
            val iconStyle = it.iconStyle
            val iconStyle2 = it.iconStyle
            val text =
                (iconStyle?.attrDay as? TextAttr)?.iconFileName
            val text2 =
                (iconStyle2?.attrNight as? TextAttr)?.iconFileName
            var text3 = ""
            val str =
                if (text != null && text2 != null) text + "_" + text2 + "_" + TextureAtlas.computeKey(
                    text,
                    SimulNavigator.fontPOIType
                ) + "_" + TextureAtlas.computeKey(
                    text2,
                    SimulNavigator.fontPOIType
                ) else text3
            val array = it.texts
            if (array != null) {
                text3 = ""
                for (i in array) {
                    if (i != null) {
                        text3 += i
                    } else {
                        text3 += ""
                    }
                }
            }
            val second = text3
            return Pair(str, second)
        }
        /**
         * Same keys as buildLabelKey, but the icon names come from the ParkingTextAttr entry for
         * MapConfig.language, and the atlas keys use CarSize.MEDIUM.
         */
        fun buildLabelKeyMedium(it: MapTextObject): Pair<String, String> {
            val iconStyle = it.iconStyle
            val iconStyle2 = it.iconStyle
            val mAttr = (iconStyle?.attrDay as? ParkingTextAttr)?.let { it1 ->
                it1.typeWiseAttrMap?.get(MapConfig.language)
            }
            val text = (mAttr as? TextAttr)?.iconFileName

            val attr2 = (  iconStyle2?.attrNight as? ParkingTextAttr)?.let { it1 ->
                it1.typeWiseAttrMap?.get(MapConfig.language)
            } as? TextAttr
            val text2 = attr2?.iconFileName
            var text3 = ""
            val str =
                if (text != null && text2 != null) text + "_" + text2 + "_" + TextureAtlas.computeKey(
                    text,
                    CarSize.MEDIUM
                ) + "_" + TextureAtlas.computeKey(
                    text2,
                    CarSize.MEDIUM
                ) else text3
            val array = it.texts
            if (array != null) {
                for (i in array) {
                    if (i != null) {
                        text3 += i
                    } else {
                        text3 += ""
                    }
                }
            }
            val second = text3
            return Pair(str, second)
        }
        fun groupLabels(
            targetAppendMap: HashMap<String, MutableList<MapTextObject>>,
            list: ArrayList<MapTextObject>
        ): ArrayList<MapTextObject> {
            // Only priority 1 labels are considered. A label without a layerKey is dropped
            // entirely: it is neither grouped nor returned.
            targetAppendMap.clear()
            val dualFlowList = arrayListOf<MapTextObject>()
            list.filter { it.priority == 1 }.forEachIndexed { _, item ->
                val styleId = item.iconStyle?.layerKey ?: return@forEachIndexed
                val content = buildLabelKey(item)
                val key1 = content.first
                val key2 = content.second
                // Labels missing an icon key or text are grouped under "icon_text_layerKey", e.g.
                // "_Main St_L" with no icons. Labels having both go into the returned list.
                if (key1 == null || key1.isEmpty() || key2 == null || key2.isEmpty()) {

                    // intern() makes equal keys share a single String instance.
                    val combinedKey = ("${key1}_${key2}_$styleId").intern()

                    if (targetAppendMap[combinedKey].isNullOrEmpty()) {
                        targetAppendMap.put(
                            combinedKey,
                            arrayListOf()
                        )
                    }
                    targetAppendMap[combinedKey]?.add(item)
                } else {
                    dualFlowList.add(item)
                }
            }
            return dualFlowList
        }
        fun groupLabelsMedium(
            targetAppendMap: HashMap<String, MutableList<MapTextObject>>,
            list: ArrayList<MapTextObject>
        ): ArrayList<MapTextObject> {
            targetAppendMap.clear()
            val dualFlowList = arrayListOf<MapTextObject>()
            list.filter { it.priority == 1 }.forEachIndexed { _, item ->
                val styleId = item.iconStyle?.layerKey ?: return@forEachIndexed
                val content = buildLabelKeyMedium(item)
                val key1 = content.first
                val key2 = content.second
                if (key1 == null || key1.isEmpty() || key2 == null || key2.isEmpty()) {

                    val combinedKey = ("${key1}_${key2}_$styleId").intern()

                    if (targetAppendMap[combinedKey].isNullOrEmpty()) {
                        targetAppendMap.put(
                            combinedKey,
                            arrayListOf()
                        )
                    }
                    targetAppendMap[combinedKey]?.add(item)
                } else {
                    dualFlowList.add(item)
                }
            }
            return dualFlowList
        }
    }
}
