/*
 * Groups map text labels into hash-map buckets, keyed by strings built from each label's day and
 * night icon file names and its joined texts. indexLabels walks the MapTextObject children of
 * flagged items and fills iconKeyGroup and textKeyGroup. groupLabels and groupLabelsMedium fill a
 * caller-supplied map with priority-1 labels that lack an icon key or a text key, and return the
 * remaining labels as a list. All grouping methods build keys through buildLabelKey or its
 * parking-attribute variant buildLabelKeyMedium, and each clears the maps it fills before
 * refilling them.
 */
package app.camera

import app.car3.CarSize
import app.car3.SimulNavigator
import app.glrender.MapTextObject
import app.map.overlay2.MapConfig
import app.mapstyle.ParkingTextAttr
import app.mapstyle.TextAttr
import parking2.Item2
import texture.TextureAtlas

class LabelGrouper(solver: LabelOverlapTest) {
    /**
     * Holds labels that have no text, keyed by icon key alone, and is rebuilt by indexLabels.
     */
    val iconKeyGroup: HashMap<String, MutableList<MapTextObject>> =
        hashMapOf<String, MutableList<MapTextObject>>()
    /**
     * Keyed by the label's text key, with an underscore and the icon key appended when the label
     * has text, and rebuilt by indexLabels.
     */
    val textKeyGroup: HashMap<String, MutableList<MapTextObject>> =
        hashMapOf<String, MutableList<MapTextObject>>()
    /**
     * indexLabels neither clears nor fills this map.
     */
    val dualKeyGroup: HashMap<String, MutableList<MapTextObject>> =
        hashMapOf<String, MutableList<MapTextObject>>()
    /**
     * Rebuilds both buckets from scratch; every child of a flagged item must be a MapTextObject
     * because each one is cast before keying.
     */
    fun indexLabels(list: ArrayList<Item2>) {
        this.iconKeyGroup.clear()
        this.textKeyGroup.clear()
        list.filter { it.flagged }.forEachIndexed { _, item ->
            item.items?.forEach {
                val pair = buildLabelKey(it as MapTextObject)
                val first = pair.first
                var second = pair.second
                // Labels without text are bucketed in iconKeyGroup by icon key alone.
                if (!it.hasText() && first != null && !first.isEmpty()) {
                    // A bucket that is missing or empty gets a fresh list before the label is
                    // added.
                    if (iconKeyGroup[first].isNullOrEmpty()) {
                        iconKeyGroup.put(first, arrayListOf())
                    }
                    iconKeyGroup[first]?.add(it)
                }
                // Example: text key Cafe with icon key d_n_k1_k2 goes to bucket Cafe_d_n_k1_k2,
                // and with no icons the icon key is empty, giving bucket Cafe_.
                if (it.hasText() && first != null && second != null) {
                    second = second + "_" + first
                }
                // Only a label without text whose text key is also empty is left out of
                // textKeyGroup.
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
         * The icon key joins the day name, the night name and the atlas keys of both for
         * SimulNavigator.fontPOIType with underscores, and is empty unless both names exist. The
         * else branch reads textKey while it is still empty, so filling textKey later never
         * changes iconKey. The text key joins all non-null texts with no separator, so Main, null,
         * St gives MainSt.
         */
        fun buildLabelKey(label: MapTextObject): Pair<String, String> {
            val iconStyle = label.iconStyle
            val dayIcon =
                (iconStyle?.attrDay as? TextAttr)?.iconFileName
            val nightIcon =
                (iconStyle?.attrNight as? TextAttr)?.iconFileName
            var textKey = ""
            val iconKey =
                if (dayIcon != null && nightIcon != null) dayIcon + "_" + nightIcon + "_" + TextureAtlas.computeKey(
                    dayIcon,
                    SimulNavigator.fontPOIType
                ) + "_" + TextureAtlas.computeKey(
                    nightIcon,
                    SimulNavigator.fontPOIType
                ) else textKey
            val texts = label.texts
            if (texts != null) {
                textKey = ""
                for (text in texts) {
                    if (text != null) {
                        textKey += text
                    } else {
                        textKey += ""
                    }
                }
            }
            return Pair(iconKey, textKey)
        }
        /**
         * Builds the same keys as buildLabelKey, but each icon name comes from the ParkingTextAttr
         * entry for MapConfig.language, which must itself be a TextAttr, and the atlas keys use
         * CarSize.MEDIUM. A missing language entry leaves the icon key empty.
         */
        fun buildLabelKeyMedium(label: MapTextObject): Pair<String, String> {
            val iconStyle = label.iconStyle
            val dayAttr = (iconStyle?.attrDay as? ParkingTextAttr)?.let { parkingAttr ->
                parkingAttr.typeWiseAttrMap?.get(MapConfig.language)
            }
            val dayIcon = (dayAttr as? TextAttr)?.iconFileName

            val nightAttr = (  iconStyle?.attrNight as? ParkingTextAttr)?.let { parkingAttr ->
                parkingAttr.typeWiseAttrMap?.get(MapConfig.language)
            } as? TextAttr
            val nightIcon = nightAttr?.iconFileName
            var textKey = ""
            val iconKey =
                if (dayIcon != null && nightIcon != null) dayIcon + "_" + nightIcon + "_" + TextureAtlas.computeKey(
                    dayIcon,
                    CarSize.MEDIUM
                ) + "_" + TextureAtlas.computeKey(
                    nightIcon,
                    CarSize.MEDIUM
                ) else textKey
            val texts = label.texts
            if (texts != null) {
                for (text in texts) {
                    if (text != null) {
                        textKey += text
                    } else {
                        textKey += ""
                    }
                }
            }
            return Pair(iconKey, textKey)
        }
        /**
         * Clears targetAppendMap, then handles only priority-1 labels that have a layer key. Those
         * missing an icon key or a text key are bucketed under icon_text_layerKey, and those with
         * both keys are returned. Labels of other priorities, or without a layer key, land in
         * neither. Example: an empty icon key, text Cafe and layer key L give bucket _Cafe_L.
         */
        fun groupLabels(
            targetAppendMap: HashMap<String, MutableList<MapTextObject>>,
            list: ArrayList<MapTextObject>
        ): ArrayList<MapTextObject> {
            targetAppendMap.clear()
            val dualFlowList = arrayListOf<MapTextObject>()
            list.filter { it.priority == 1 }.forEachIndexed { _, item ->
                val styleId = item.iconStyle?.layerKey ?: return@forEachIndexed
                val content = buildLabelKey(item)
                val iconKey = content.first
                val textKey = content.second
                if (iconKey == null || iconKey.isEmpty() || textKey == null || textKey.isEmpty()) {

                    // intern makes equal keys share one String instance.
                    val combinedKey = ("${iconKey}_${textKey}_$styleId").intern()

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
        /**
         * Splits labels the same way as groupLabels, with keys from buildLabelKeyMedium.
         */
        fun groupLabelsMedium(
            targetAppendMap: HashMap<String, MutableList<MapTextObject>>,
            list: ArrayList<MapTextObject>
        ): ArrayList<MapTextObject> {
            targetAppendMap.clear()
            val dualFlowList = arrayListOf<MapTextObject>()
            list.filter { it.priority == 1 }.forEachIndexed { _, item ->
                val styleId = item.iconStyle?.layerKey ?: return@forEachIndexed
                val content = buildLabelKeyMedium(item)
                val iconKey = content.first
                val textKey = content.second
                if (iconKey == null || iconKey.isEmpty() || textKey == null || textKey.isEmpty()) {

                    val combinedKey = ("${iconKey}_${textKey}_$styleId").intern()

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
