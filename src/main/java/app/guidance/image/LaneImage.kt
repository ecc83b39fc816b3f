/*
 * Maps a LaneInfo to the drawable id of a lane sign in two forms: a highlighted "on" form and a
 * plain "off" form. Each form comes in two drawable sets, the img_lane ids and the aa_img_lane
 * ids. Each builder runs an ordered when: the special lane kinds (dot, bus, overpass, underpass)
 * are checked first, and only a lane that matches none of them is looked up in a table keyed by
 * its turn value, paired with the highlight value for on images. A lane or pair with no entry
 * yields DEFAULT, wrapped in LaneImage like a real id. No state is kept, so the builders can be
 * called in any order and from any caller.
 */
package app.guidance.image

import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.LaneBusType
import app.navigation.model.LaneInfo
import app.navigation.model.OverpassType
import app.navigation.model.TurnType

/**
 * At run time a LaneImage is held as its Int wherever the type is used as non-null, so returning
 * one allocates no object. The constructor is private, so every instance comes from the
 * companion's four builders, and value is always either an id from LaneSignDrawableIds or DEFAULT.
 */
@JvmInline
value class LaneImage private constructor(
    val value: Int
) {
    /**
     * The builders are extensions declared inside the companion. From Kotlin outside the class,
     * the companion must be in scope to call them, for example with(LaneImage) { lane.onImage() }
     * or by importing them from LaneImage.Companion.
     */
    companion object {
        /**
         * Result of every builder's fallthrough when no image fits the lane. Callers must compare
         * value with it before using value as a drawable id.
         */
        const val DEFAULT = -1

        /** The drive screens' form: the highlighted image's drawable id, or DEFAULT. */
        @JvmName("onImageId")
        fun onImage(lane: LaneInfo): Int = lane.onImage().value

        /** The drive screens' form: the plain image's drawable id, or DEFAULT. */
        @JvmName("offImageId")
        fun offImage(lane: LaneInfo): Int = lane.offImage().value

        /**
         * Builds the highlighted image in the img_lane set. The checks run top to bottom and the
         * first match wins, so their order decides which rule a lane falls under, and aaOnImage
         * repeats the same order. The Int wrapper above carries the JVM name onImageId and returns
         * this result's value.
         */
        fun LaneInfo.onImage(): LaneImage {
            return LaneImage(when {
                // A dot lane gets the dot image only when it has a highlight. A dot lane with
                // highlightType NONE falls through and always ends as DEFAULT: at the bus check if
                // it has a bus type, otherwise at the NONE check, because the overpass branches
                // need STRAIGHT.
                dot && highlightType != TurnType.NONE -> LaneSignDrawableIds.img_lane_dot_1
                // A bus lane has an on image in only one case: bus type RIGHT with a RIGHTTURN
                // highlight.
                busType == LaneBusType.RIGHT && highlightType == TurnType.RIGHTTURN -> LaneSignDrawableIds.img_lane_bus_1
                // Every other bus lane yields DEFAULT here, whatever its highlight, and never
                // reaches the turn table. For example, a RIGHT bus lane highlighted STRAIGHT on an
                // overpass gets DEFAULT, because this check comes before the overpass check.
                busType != LaneBusType.NONE -> DEFAULT
                // The overpass and underpass images need a STRAIGHT highlight. An overpass lane
                // highlighted any other way is not stopped here: it falls through to the turn
                // table and gets an ordinary turn image if its pair is listed.
                facilityType == OverpassType.OVERPASS && highlightType == TurnType.STRAIGHT -> LaneSignDrawableIds.img_lane_over_1
                facilityType == OverpassType.UNDERPASS && highlightType == TurnType.STRAIGHT -> LaneSignDrawableIds.img_lane_under_1
                // Guard before the table: a lane without a highlight has no on image, so the table
                // only ever sees lanes that carry a highlight.
                highlightType == TurnType.NONE -> DEFAULT
                else -> {
                    // The key is the lane's turnType as Int paired with the highlight's value as
                    // Int. Each branch builds a Pair and matches it by equals, in order. The ids
                    // follow the name img_lane_<turn>_<highlight>, so a new pair must keep that
                    // pattern and be added to the aa table as well. Example: turnType 7 with
                    // highlight value 2 hits 7 to 2 and returns img_lane_7_2, while 7 with
                    // highlight value 4 has no entry and falls to DEFAULT.
                    when (turnType.toInt() to highlightType.value.toInt()) {
                        1 to 1 -> LaneSignDrawableIds.img_lane_1_1
                        2 to 2 -> LaneSignDrawableIds.img_lane_2_2
                        // A turn value can pair with several highlight values. Here 3 pairs with 1
                        // and 2, so the same lane gets a different image depending on which
                        // highlight applies.
                        3 to 1 -> LaneSignDrawableIds.img_lane_3_1
                        3 to 2 -> LaneSignDrawableIds.img_lane_3_2
                        4 to 3 -> LaneSignDrawableIds.img_lane_4_3
                        5 to 1 -> LaneSignDrawableIds.img_lane_5_1
                        5 to 3 -> LaneSignDrawableIds.img_lane_5_3
                        6 to 2 -> LaneSignDrawableIds.img_lane_6_2
                        6 to 3 -> LaneSignDrawableIds.img_lane_6_3
                        7 to 1 -> LaneSignDrawableIds.img_lane_7_1
                        7 to 2 -> LaneSignDrawableIds.img_lane_7_2
                        7 to 3 -> LaneSignDrawableIds.img_lane_7_3
                        8 to 4 -> LaneSignDrawableIds.img_lane_8_4
                        9 to 1 -> LaneSignDrawableIds.img_lane_9_1
                        9 to 4 -> LaneSignDrawableIds.img_lane_9_4
                        10 to 2 -> LaneSignDrawableIds.img_lane_10_2
                        10 to 4 -> LaneSignDrawableIds.img_lane_10_4
                        11 to 1 -> LaneSignDrawableIds.img_lane_11_1
                        11 to 2 -> LaneSignDrawableIds.img_lane_11_2
                        11 to 4 -> LaneSignDrawableIds.img_lane_11_4
                        12 to 3 -> LaneSignDrawableIds.img_lane_12_3
                        12 to 4 -> LaneSignDrawableIds.img_lane_12_4
                        13 to 1 -> LaneSignDrawableIds.img_lane_13_1
                        13 to 3 -> LaneSignDrawableIds.img_lane_13_3
                        13 to 4 -> LaneSignDrawableIds.img_lane_13_4
                        14 to 2 -> LaneSignDrawableIds.img_lane_14_2
                        14 to 3 -> LaneSignDrawableIds.img_lane_14_3
                        14 to 4 -> LaneSignDrawableIds.img_lane_14_4
                        15 to 1 -> LaneSignDrawableIds.img_lane_15_1
                        15 to 2 -> LaneSignDrawableIds.img_lane_15_2
                        15 to 3 -> LaneSignDrawableIds.img_lane_15_3
                        15 to 4 -> LaneSignDrawableIds.img_lane_15_4
                        // From here on the second values 5 and 6 appear. A turn value matches only
                        // the second values listed for it; for example, 16 matches only 5, and 16
                        // with 1 gives DEFAULT.
                        16 to 5 -> LaneSignDrawableIds.img_lane_16_5
                        17 to 1 -> LaneSignDrawableIds.img_lane_17_1
                        17 to 5 -> LaneSignDrawableIds.img_lane_17_5
                        18 to 2 -> LaneSignDrawableIds.img_lane_18_2
                        18 to 5 -> LaneSignDrawableIds.img_lane_18_5
                        19 to 1 -> LaneSignDrawableIds.img_lane_19_1
                        19 to 2 -> LaneSignDrawableIds.img_lane_19_2
                        19 to 5 -> LaneSignDrawableIds.img_lane_19_5
                        20 to 3 -> LaneSignDrawableIds.img_lane_20_3
                        20 to 5 -> LaneSignDrawableIds.img_lane_20_5
                        22 to 2 -> LaneSignDrawableIds.img_lane_22_2
                        22 to 3 -> LaneSignDrawableIds.img_lane_22_3
                        22 to 5 -> LaneSignDrawableIds.img_lane_22_5
                        24 to 4 -> LaneSignDrawableIds.img_lane_24_4
                        24 to 5 -> LaneSignDrawableIds.img_lane_24_5
                        25 to 1 -> LaneSignDrawableIds.img_lane_25_1
                        25 to 4 -> LaneSignDrawableIds.img_lane_25_4
                        25 to 5 -> LaneSignDrawableIds.img_lane_25_5
                        26 to 2 -> LaneSignDrawableIds.img_lane_26_2
                        26 to 4 -> LaneSignDrawableIds.img_lane_26_4
                        26 to 5 -> LaneSignDrawableIds.img_lane_26_5
                        // The keys skip some turn values; for example, 21, 23 and 27 through 31
                        // have no entries, so such lanes get DEFAULT from the table.
                        32 to 6 -> LaneSignDrawableIds.img_lane_32_6
                        33 to 1 -> LaneSignDrawableIds.img_lane_33_1
                        33 to 6 -> LaneSignDrawableIds.img_lane_33_6
                        34 to 2 -> LaneSignDrawableIds.img_lane_34_2
                        34 to 6 -> LaneSignDrawableIds.img_lane_34_6
                        36 to 3 -> LaneSignDrawableIds.img_lane_36_3
                        36 to 6 -> LaneSignDrawableIds.img_lane_36_6
                        38 to 2 -> LaneSignDrawableIds.img_lane_38_2
                        38 to 3 -> LaneSignDrawableIds.img_lane_38_3
                        38 to 6 -> LaneSignDrawableIds.img_lane_38_6
                        39 to 1 -> LaneSignDrawableIds.img_lane_39_1
                        39 to 2 -> LaneSignDrawableIds.img_lane_39_2
                        39 to 3 -> LaneSignDrawableIds.img_lane_39_3
                        39 to 6 -> LaneSignDrawableIds.img_lane_39_6
                        40 to 4 -> LaneSignDrawableIds.img_lane_40_4
                        40 to 6 -> LaneSignDrawableIds.img_lane_40_6
                        41 to 1 -> LaneSignDrawableIds.img_lane_41_1
                        41 to 4 -> LaneSignDrawableIds.img_lane_41_4
                        41 to 6 -> LaneSignDrawableIds.img_lane_41_6
                        42 to 2 -> LaneSignDrawableIds.img_lane_42_2
                        42 to 4 -> LaneSignDrawableIds.img_lane_42_4
                        42 to 6 -> LaneSignDrawableIds.img_lane_42_6
                        43 to 1 -> LaneSignDrawableIds.img_lane_43_1
                        43 to 2 -> LaneSignDrawableIds.img_lane_43_2
                        43 to 4 -> LaneSignDrawableIds.img_lane_43_4
                        43 to 6 -> LaneSignDrawableIds.img_lane_43_6
                        44 to 3 -> LaneSignDrawableIds.img_lane_44_3
                        44 to 4 -> LaneSignDrawableIds.img_lane_44_4
                        44 to 6 -> LaneSignDrawableIds.img_lane_44_6
                        48 to 5 -> LaneSignDrawableIds.img_lane_48_5
                        48 to 6 -> LaneSignDrawableIds.img_lane_48_6
                        50 to 2 -> LaneSignDrawableIds.img_lane_50_2
                        50 to 5 -> LaneSignDrawableIds.img_lane_50_5
                        50 to 6 -> LaneSignDrawableIds.img_lane_50_6
                        52 to 3 -> LaneSignDrawableIds.img_lane_52_3
                        52 to 5 -> LaneSignDrawableIds.img_lane_52_5
                        52 to 6 -> LaneSignDrawableIds.img_lane_52_6
                        56 to 4 -> LaneSignDrawableIds.img_lane_56_4
                        56 to 5 -> LaneSignDrawableIds.img_lane_56_5
                        56 to 6 -> LaneSignDrawableIds.img_lane_56_6
                        58 to 2 -> LaneSignDrawableIds.img_lane_58_2
                        58 to 4 -> LaneSignDrawableIds.img_lane_58_4
                        58 to 5 -> LaneSignDrawableIds.img_lane_58_5
                        58 to 6 -> LaneSignDrawableIds.img_lane_58_6
                        60 to 3 -> LaneSignDrawableIds.img_lane_60_3
                        60 to 4 -> LaneSignDrawableIds.img_lane_60_4
                        60 to 5 -> LaneSignDrawableIds.img_lane_60_5
                        // This is the last pair. The turn values used as keys in this table are
                        // the same 41 that offImage lists, so a turn value without a plain image
                        // also has no highlighted one here.
                        60 to 6 -> LaneSignDrawableIds.img_lane_60_6
                        else -> DEFAULT
                    }
                }
            })
        }

        /**
         * Counterpart of onImage for the aa_img_lane set. It has the same branches in the same
         * order and the same pairs, each mapped to the aa_ id with the matching suffix. It returns
         * only the LaneImage form, so callers read value and compare it with DEFAULT themselves. A
         * change to either table must be made in both, or the two sets will show different lanes.
         */
        fun LaneInfo.aaOnImage(): LaneImage {
            return LaneImage(when {
                // Same dot rule as onImage: only highlighted dot lanes get the dot image, and
                // unhighlighted ones end as DEFAULT further down.
                dot && highlightType != TurnType.NONE -> LaneSignDrawableIds.aa_img_lane_dot_1
                busType == LaneBusType.RIGHT && highlightType == TurnType.RIGHTTURN -> LaneSignDrawableIds.aa_img_lane_bus_1
                // As in onImage, every bus lane except the RIGHT one with a RIGHTTURN highlight
                // yields DEFAULT and skips the table.
                busType != LaneBusType.NONE -> DEFAULT
                // Needs a STRAIGHT highlight. Overpass or underpass lanes highlighted any other
                // way fall through to the table below.
                facilityType == OverpassType.OVERPASS && highlightType == TurnType.STRAIGHT -> LaneSignDrawableIds.aa_img_lane_over_1
                facilityType == OverpassType.UNDERPASS && highlightType == TurnType.STRAIGHT -> LaneSignDrawableIds.aa_img_lane_under_1
                // A lane without a highlight stops here, so the table below is only reached with a
                // highlight.
                highlightType == TurnType.NONE -> DEFAULT
                else -> {
                    // Uses the same key as onImage's table, the turnType as Int and the highlight
                    // value as Int. For example, 43 to 6 gives aa_img_lane_43_6, while 43 with
                    // highlight value 3 has no entry and gives DEFAULT.
                    when (turnType.toInt() to highlightType.value.toInt()) {
                        1 to 1 -> LaneSignDrawableIds.aa_img_lane_1_1
                        2 to 2 -> LaneSignDrawableIds.aa_img_lane_2_2
                        3 to 1 -> LaneSignDrawableIds.aa_img_lane_3_1
                        3 to 2 -> LaneSignDrawableIds.aa_img_lane_3_2
                        4 to 3 -> LaneSignDrawableIds.aa_img_lane_4_3
                        5 to 1 -> LaneSignDrawableIds.aa_img_lane_5_1
                        5 to 3 -> LaneSignDrawableIds.aa_img_lane_5_3
                        6 to 2 -> LaneSignDrawableIds.aa_img_lane_6_2
                        6 to 3 -> LaneSignDrawableIds.aa_img_lane_6_3
                        7 to 1 -> LaneSignDrawableIds.aa_img_lane_7_1
                        7 to 2 -> LaneSignDrawableIds.aa_img_lane_7_2
                        7 to 3 -> LaneSignDrawableIds.aa_img_lane_7_3
                        8 to 4 -> LaneSignDrawableIds.aa_img_lane_8_4
                        9 to 1 -> LaneSignDrawableIds.aa_img_lane_9_1
                        9 to 4 -> LaneSignDrawableIds.aa_img_lane_9_4
                        10 to 2 -> LaneSignDrawableIds.aa_img_lane_10_2
                        10 to 4 -> LaneSignDrawableIds.aa_img_lane_10_4
                        11 to 1 -> LaneSignDrawableIds.aa_img_lane_11_1
                        11 to 2 -> LaneSignDrawableIds.aa_img_lane_11_2
                        11 to 4 -> LaneSignDrawableIds.aa_img_lane_11_4
                        12 to 3 -> LaneSignDrawableIds.aa_img_lane_12_3
                        12 to 4 -> LaneSignDrawableIds.aa_img_lane_12_4
                        13 to 1 -> LaneSignDrawableIds.aa_img_lane_13_1
                        13 to 3 -> LaneSignDrawableIds.aa_img_lane_13_3
                        13 to 4 -> LaneSignDrawableIds.aa_img_lane_13_4
                        14 to 2 -> LaneSignDrawableIds.aa_img_lane_14_2
                        14 to 3 -> LaneSignDrawableIds.aa_img_lane_14_3
                        14 to 4 -> LaneSignDrawableIds.aa_img_lane_14_4
                        15 to 1 -> LaneSignDrawableIds.aa_img_lane_15_1
                        15 to 2 -> LaneSignDrawableIds.aa_img_lane_15_2
                        15 to 3 -> LaneSignDrawableIds.aa_img_lane_15_3
                        15 to 4 -> LaneSignDrawableIds.aa_img_lane_15_4
                        16 to 5 -> LaneSignDrawableIds.aa_img_lane_16_5
                        17 to 1 -> LaneSignDrawableIds.aa_img_lane_17_1
                        17 to 5 -> LaneSignDrawableIds.aa_img_lane_17_5
                        18 to 2 -> LaneSignDrawableIds.aa_img_lane_18_2
                        18 to 5 -> LaneSignDrawableIds.aa_img_lane_18_5
                        19 to 1 -> LaneSignDrawableIds.aa_img_lane_19_1
                        19 to 2 -> LaneSignDrawableIds.aa_img_lane_19_2
                        19 to 5 -> LaneSignDrawableIds.aa_img_lane_19_5
                        20 to 3 -> LaneSignDrawableIds.aa_img_lane_20_3
                        20 to 5 -> LaneSignDrawableIds.aa_img_lane_20_5
                        22 to 2 -> LaneSignDrawableIds.aa_img_lane_22_2
                        22 to 3 -> LaneSignDrawableIds.aa_img_lane_22_3
                        22 to 5 -> LaneSignDrawableIds.aa_img_lane_22_5
                        24 to 4 -> LaneSignDrawableIds.aa_img_lane_24_4
                        24 to 5 -> LaneSignDrawableIds.aa_img_lane_24_5
                        25 to 1 -> LaneSignDrawableIds.aa_img_lane_25_1
                        25 to 4 -> LaneSignDrawableIds.aa_img_lane_25_4
                        25 to 5 -> LaneSignDrawableIds.aa_img_lane_25_5
                        26 to 2 -> LaneSignDrawableIds.aa_img_lane_26_2
                        26 to 4 -> LaneSignDrawableIds.aa_img_lane_26_4
                        26 to 5 -> LaneSignDrawableIds.aa_img_lane_26_5
                        32 to 6 -> LaneSignDrawableIds.aa_img_lane_32_6
                        33 to 1 -> LaneSignDrawableIds.aa_img_lane_33_1
                        33 to 6 -> LaneSignDrawableIds.aa_img_lane_33_6
                        34 to 2 -> LaneSignDrawableIds.aa_img_lane_34_2
                        34 to 6 -> LaneSignDrawableIds.aa_img_lane_34_6
                        36 to 3 -> LaneSignDrawableIds.aa_img_lane_36_3
                        36 to 6 -> LaneSignDrawableIds.aa_img_lane_36_6
                        38 to 2 -> LaneSignDrawableIds.aa_img_lane_38_2
                        38 to 3 -> LaneSignDrawableIds.aa_img_lane_38_3
                        38 to 6 -> LaneSignDrawableIds.aa_img_lane_38_6
                        39 to 1 -> LaneSignDrawableIds.aa_img_lane_39_1
                        39 to 2 -> LaneSignDrawableIds.aa_img_lane_39_2
                        39 to 3 -> LaneSignDrawableIds.aa_img_lane_39_3
                        39 to 6 -> LaneSignDrawableIds.aa_img_lane_39_6
                        40 to 4 -> LaneSignDrawableIds.aa_img_lane_40_4
                        40 to 6 -> LaneSignDrawableIds.aa_img_lane_40_6
                        41 to 1 -> LaneSignDrawableIds.aa_img_lane_41_1
                        41 to 4 -> LaneSignDrawableIds.aa_img_lane_41_4
                        41 to 6 -> LaneSignDrawableIds.aa_img_lane_41_6
                        42 to 2 -> LaneSignDrawableIds.aa_img_lane_42_2
                        42 to 4 -> LaneSignDrawableIds.aa_img_lane_42_4
                        42 to 6 -> LaneSignDrawableIds.aa_img_lane_42_6
                        43 to 1 -> LaneSignDrawableIds.aa_img_lane_43_1
                        43 to 2 -> LaneSignDrawableIds.aa_img_lane_43_2
                        43 to 4 -> LaneSignDrawableIds.aa_img_lane_43_4
                        43 to 6 -> LaneSignDrawableIds.aa_img_lane_43_6
                        44 to 3 -> LaneSignDrawableIds.aa_img_lane_44_3
                        44 to 4 -> LaneSignDrawableIds.aa_img_lane_44_4
                        44 to 6 -> LaneSignDrawableIds.aa_img_lane_44_6
                        48 to 5 -> LaneSignDrawableIds.aa_img_lane_48_5
                        48 to 6 -> LaneSignDrawableIds.aa_img_lane_48_6
                        50 to 2 -> LaneSignDrawableIds.aa_img_lane_50_2
                        50 to 5 -> LaneSignDrawableIds.aa_img_lane_50_5
                        50 to 6 -> LaneSignDrawableIds.aa_img_lane_50_6
                        52 to 3 -> LaneSignDrawableIds.aa_img_lane_52_3
                        52 to 5 -> LaneSignDrawableIds.aa_img_lane_52_5
                        52 to 6 -> LaneSignDrawableIds.aa_img_lane_52_6
                        56 to 4 -> LaneSignDrawableIds.aa_img_lane_56_4
                        56 to 5 -> LaneSignDrawableIds.aa_img_lane_56_5
                        56 to 6 -> LaneSignDrawableIds.aa_img_lane_56_6
                        58 to 2 -> LaneSignDrawableIds.aa_img_lane_58_2
                        58 to 4 -> LaneSignDrawableIds.aa_img_lane_58_4
                        58 to 5 -> LaneSignDrawableIds.aa_img_lane_58_5
                        58 to 6 -> LaneSignDrawableIds.aa_img_lane_58_6
                        60 to 3 -> LaneSignDrawableIds.aa_img_lane_60_3
                        60 to 4 -> LaneSignDrawableIds.aa_img_lane_60_4
                        60 to 5 -> LaneSignDrawableIds.aa_img_lane_60_5
                        // Last pair. Any pair not listed above, including a turn value missing
                        // from offImage's list, returns DEFAULT.
                        60 to 6 -> LaneSignDrawableIds.aa_img_lane_60_6
                        else -> DEFAULT
                    }
                }
            })
        }

        /**
         * Builds the plain image in the img_lane set. Unlike onImage, it never reads
         * highlightType, so every special lane and every lane with a listed turn value gets an
         * image, highlighted or not. The Int wrapper above carries the JVM name offImageId and
         * returns this result's value.
         */
        fun LaneInfo.offImage(): LaneImage {
            return LaneImage(when {
                // The dot check comes first, so a dot wins over every other attribute. For
                // example, a dot lane that also has a bus type and lies on an overpass still gets
                // img_lane_dot_0.
                dot -> LaneSignDrawableIds.img_lane_dot_0
                // Every bus type other than NONE gets the single plain bus image. This differs
                // from onImage, which gives an on image only to RIGHT bus lanes highlighted as
                // RIGHTTURN.
                busType != LaneBusType.NONE -> LaneSignDrawableIds.img_lane_bus_0
                // Overpass and underpass lanes get their own plain image whatever their turnType,
                // so only lanes with none of the special kinds reach the table.
                facilityType == OverpassType.OVERPASS -> LaneSignDrawableIds.img_lane_over_0
                facilityType == OverpassType.UNDERPASS -> LaneSignDrawableIds.img_lane_under_0
                else -> {
                    // The key is turnType alone, and the ids end in _0. For example, turnType 22
                    // gives img_lane_22_0, while 21 is not listed and gives DEFAULT. A turn value
                    // added here needs matching pairs in the on table, or the lane will have a
                    // plain image but no highlighted one.
                    when (turnType.toInt()) {
                        1 -> LaneSignDrawableIds.img_lane_1_0
                        2 -> LaneSignDrawableIds.img_lane_2_0
                        3 -> LaneSignDrawableIds.img_lane_3_0
                        4 -> LaneSignDrawableIds.img_lane_4_0
                        5 -> LaneSignDrawableIds.img_lane_5_0
                        6 -> LaneSignDrawableIds.img_lane_6_0
                        7 -> LaneSignDrawableIds.img_lane_7_0
                        8 -> LaneSignDrawableIds.img_lane_8_0
                        9 -> LaneSignDrawableIds.img_lane_9_0
                        10 -> LaneSignDrawableIds.img_lane_10_0
                        11 -> LaneSignDrawableIds.img_lane_11_0
                        12 -> LaneSignDrawableIds.img_lane_12_0
                        13 -> LaneSignDrawableIds.img_lane_13_0
                        14 -> LaneSignDrawableIds.img_lane_14_0
                        15 -> LaneSignDrawableIds.img_lane_15_0
                        16 -> LaneSignDrawableIds.img_lane_16_0
                        17 -> LaneSignDrawableIds.img_lane_17_0
                        18 -> LaneSignDrawableIds.img_lane_18_0
                        19 -> LaneSignDrawableIds.img_lane_19_0
                        20 -> LaneSignDrawableIds.img_lane_20_0
                        // The keys skip values; 21 is absent between 20 and 22, just as in the on
                        // tables.
                        22 -> LaneSignDrawableIds.img_lane_22_0
                        24 -> LaneSignDrawableIds.img_lane_24_0
                        25 -> LaneSignDrawableIds.img_lane_25_0
                        26 -> LaneSignDrawableIds.img_lane_26_0
                        32 -> LaneSignDrawableIds.img_lane_32_0
                        33 -> LaneSignDrawableIds.img_lane_33_0
                        34 -> LaneSignDrawableIds.img_lane_34_0
                        36 -> LaneSignDrawableIds.img_lane_36_0
                        38 -> LaneSignDrawableIds.img_lane_38_0
                        39 -> LaneSignDrawableIds.img_lane_39_0
                        40 -> LaneSignDrawableIds.img_lane_40_0
                        41 -> LaneSignDrawableIds.img_lane_41_0
                        42 -> LaneSignDrawableIds.img_lane_42_0
                        43 -> LaneSignDrawableIds.img_lane_43_0
                        44 -> LaneSignDrawableIds.img_lane_44_0
                        48 -> LaneSignDrawableIds.img_lane_48_0
                        50 -> LaneSignDrawableIds.img_lane_50_0
                        52 -> LaneSignDrawableIds.img_lane_52_0
                        56 -> LaneSignDrawableIds.img_lane_56_0
                        58 -> LaneSignDrawableIds.img_lane_58_0
                        60 -> LaneSignDrawableIds.img_lane_60_0
                        else -> DEFAULT
                    }
                }
            })
        }

        /**
         * Counterpart of offImage for the aa_img_lane set. It has the same branch order and lists
         * the same turn values, each mapped to the aa_ id with the matching _0 suffix, and like
         * offImage it never reads highlightType.
         */
        fun LaneInfo.aaOffImage(): LaneImage {
            return LaneImage(when {
                // As in offImage, a dot lane gets the dot image before its bus type or overpass
                // kind is considered.
                dot -> LaneSignDrawableIds.aa_img_lane_dot_0
                // Every bus type other than NONE shares one plain bus image in this set too.
                busType != LaneBusType.NONE -> LaneSignDrawableIds.aa_img_lane_bus_0
                facilityType == OverpassType.OVERPASS -> LaneSignDrawableIds.aa_img_lane_over_0
                facilityType == OverpassType.UNDERPASS -> LaneSignDrawableIds.aa_img_lane_under_0
                else -> {
                    // Keyed by turnType alone. For example, turnType 60 gives aa_img_lane_60_0,
                    // while an unlisted value such as 61 gives DEFAULT.
                    when (turnType.toInt()) {
                        1 -> LaneSignDrawableIds.aa_img_lane_1_0
                        2 -> LaneSignDrawableIds.aa_img_lane_2_0
                        3 -> LaneSignDrawableIds.aa_img_lane_3_0
                        4 -> LaneSignDrawableIds.aa_img_lane_4_0
                        5 -> LaneSignDrawableIds.aa_img_lane_5_0
                        6 -> LaneSignDrawableIds.aa_img_lane_6_0
                        7 -> LaneSignDrawableIds.aa_img_lane_7_0
                        8 -> LaneSignDrawableIds.aa_img_lane_8_0
                        9 -> LaneSignDrawableIds.aa_img_lane_9_0
                        10 -> LaneSignDrawableIds.aa_img_lane_10_0
                        11 -> LaneSignDrawableIds.aa_img_lane_11_0
                        12 -> LaneSignDrawableIds.aa_img_lane_12_0
                        13 -> LaneSignDrawableIds.aa_img_lane_13_0
                        14 -> LaneSignDrawableIds.aa_img_lane_14_0
                        15 -> LaneSignDrawableIds.aa_img_lane_15_0
                        16 -> LaneSignDrawableIds.aa_img_lane_16_0
                        17 -> LaneSignDrawableIds.aa_img_lane_17_0
                        18 -> LaneSignDrawableIds.aa_img_lane_18_0
                        19 -> LaneSignDrawableIds.aa_img_lane_19_0
                        20 -> LaneSignDrawableIds.aa_img_lane_20_0
                        22 -> LaneSignDrawableIds.aa_img_lane_22_0
                        24 -> LaneSignDrawableIds.aa_img_lane_24_0
                        25 -> LaneSignDrawableIds.aa_img_lane_25_0
                        26 -> LaneSignDrawableIds.aa_img_lane_26_0
                        32 -> LaneSignDrawableIds.aa_img_lane_32_0
                        33 -> LaneSignDrawableIds.aa_img_lane_33_0
                        34 -> LaneSignDrawableIds.aa_img_lane_34_0
                        36 -> LaneSignDrawableIds.aa_img_lane_36_0
                        38 -> LaneSignDrawableIds.aa_img_lane_38_0
                        39 -> LaneSignDrawableIds.aa_img_lane_39_0
                        40 -> LaneSignDrawableIds.aa_img_lane_40_0
                        41 -> LaneSignDrawableIds.aa_img_lane_41_0
                        42 -> LaneSignDrawableIds.aa_img_lane_42_0
                        43 -> LaneSignDrawableIds.aa_img_lane_43_0
                        44 -> LaneSignDrawableIds.aa_img_lane_44_0
                        48 -> LaneSignDrawableIds.aa_img_lane_48_0
                        50 -> LaneSignDrawableIds.aa_img_lane_50_0
                        52 -> LaneSignDrawableIds.aa_img_lane_52_0
                        56 -> LaneSignDrawableIds.aa_img_lane_56_0
                        58 -> LaneSignDrawableIds.aa_img_lane_58_0
                        60 -> LaneSignDrawableIds.aa_img_lane_60_0
                        else -> DEFAULT
                    }
                }
            })
        }
    }
}
