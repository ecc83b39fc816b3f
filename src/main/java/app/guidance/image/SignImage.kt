/*
 * Turns a safety alert code into a drawable id wrapped in SignImage, with six lookup tables: a
 * main and a sub image for each of three sets (the aa_img_sign ids, the img_sign_hud ids and the
 * plain img_sign ids). The SafetyCode extensions only pass the code's value to the matching Int
 * extension, so both entry points give the same result. Each Int extension first folds codes of
 * 1000 or more down by 1000, then matches the folded value against SafetyCode constants. Any code
 * that no arm matches gives a SignImage holding DEFAULT. The sub tables cover only four fog and
 * frozen codes, and each main table also maps those four codes.
 */
package app.guidance.image

import app.guide.model.SafetyCode
import app.navigation.drawable.LaneSignDrawableIds

/**
 * As an inline value class, SignImage is usually handled as a plain Int at runtime. Its private
 * constructor means that only the companion lookups below can create one, so every instance holds
 * either a LaneSignDrawableIds entry or DEFAULT.
 */
@JvmInline
value class SignImage private constructor(
    val value: Int,
) {

    companion object {

        /**
         * This is the raw Int stored by every lookup whose folded code matches no arm. It is not
         * itself a SignImage, so callers compare it with a result's value.
         */
        const val DEFAULT = 0

        /**
         * These six SafetyCode extensions are members of the companion. Code outside the class
         * must import them through SignImage.Companion or call them inside with(SignImage) before
         * they resolve.
         */
        fun SafetyCode.aaMainSignImage(): SignImage {
            return value.aaMainSignImage()
        }

        fun SafetyCode.aaSubSignImage(): SignImage {
            return value.aaSubSignImage()
        }

        fun SafetyCode.mainHudSignImage(): SignImage {
            return value.mainHudSignImage()
        }

        fun SafetyCode.mainSignImage(): SignImage {
            return value.mainSignImage()
        }

        fun SafetyCode.subHudSignImage(): SignImage {
            return value.subHudSignImage()
        }

        fun SafetyCode.subSignImage(): SignImage {
            return value.subSignImage()
        }

        /**
         * Builds the main image for the aa set. Its arm list matches mainSignImage, except for the
         * height and weight limit codes.
         */
        fun Int.aaMainSignImage(): SignImage {
            // Folding means that a code and the same code plus 1000 give the same image. For
            // example, 1000 + SafetyCodeHump.value folds to SafetyCodeHump.value and gives
            // aa_img_sign_1006. Only one subtraction happens, so 2000 + x folds to 1000 + x, and
            // values below 1000, including negatives, pass through unchanged.
            val v = run {
                if (this >= 1000) {
                    this - 1000
                } else {
                    this
                }
            }
            // This when has no subject so that one arm can test several codes with ||. Arms are
            // checked from top to bottom, so if two SafetyCode constants ever share a value, the
            // earlier arm wins.
            val i = when {
                // Fog codes share the accident image here. The fog-specific icon comes only from
                // aaSubSignImage (1003 for FogArea, 1031 for FogAreaLive).
                v == SafetyCode.SafetyCodeTrafficAccidentPos.value ||
                        v == SafetyCode.SafetyCodeFogArea.value ||
                        v == SafetyCode.SafetyCodeFogAreaLive.value -> LaneSignDrawableIds.aa_img_sign_1000
                v == SafetyCode.SafetyCodeSharpTurnSection.value -> LaneSignDrawableIds.aa_img_sign_1001
                v == SafetyCode.SafetyCodeFallingRocksArea.value -> LaneSignDrawableIds.aa_img_sign_1002
                v == SafetyCode.SafetyCodeFallingCaution.value -> LaneSignDrawableIds.aa_img_sign_1004
                // The frozen codes and SlippingRoad share one main image. Only the two frozen
                // codes get a separate sub image (1024 and 1032), so SlippingRoad has no sub
                // image.
                v == SafetyCode.SafetyCodeFrozenRoad.value ||
                        v == SafetyCode.SafetyCodeFrozenAreaLive.value ||
                        v == SafetyCode.SafetyCodeSlippingRoad.value -> LaneSignDrawableIds.aa_img_sign_1005
                v == SafetyCode.SafetyCodeHump.value -> LaneSignDrawableIds.aa_img_sign_1006
                v == SafetyCode.SafetyCodeRailroadCrossing.value -> LaneSignDrawableIds.aa_img_sign_1010
                v == SafetyCode.SafetyCodeChildrenProtectionZone.value -> LaneSignDrawableIds.aa_img_sign_1011
                v == SafetyCode.SafetyCodeRoadNarrows.value -> LaneSignDrawableIds.aa_img_sign_1012
                v == SafetyCode.SafetyCodeSteepDownhillSection.value -> LaneSignDrawableIds.aa_img_sign_1013
                v == SafetyCode.SafetyCodeAnimalsAppearingCaution.value -> LaneSignDrawableIds.aa_img_sign_1014
                v == SafetyCode.SafetyCodeRestArea.value -> LaneSignDrawableIds.aa_img_sign_1015
                v == SafetyCode.SafetyCodeOneTollingGate.value -> LaneSignDrawableIds.aa_img_sign_1020
                v == SafetyCode.SafetyCodeCarAccidentPos.value -> LaneSignDrawableIds.aa_img_sign_1021
                // Pedestrian and children accident positions cannot be told apart by image in this
                // set.
                v == SafetyCode.SafetyCodePedestrianAccidentPos.value ||
                        v == SafetyCode.SafetyCodeChildrenAccidentPos.value -> LaneSignDrawableIds.aa_img_sign_1022
                // No arm in this table handles HeightLimitPos or WeightLimitPos, so those codes
                // give DEFAULT here, while mainHudSignImage and mainSignImage map them to 1028 and
                // 1029.
                v == SafetyCode.SafetyCodeViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1080
                v == SafetyCode.SafetyCodeMovableSpeedViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1081
                v == SafetyCode.SafetyCodeSpeedViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1082
                v == SafetyCode.SafetyCodeTrafficCollectionCamera.value -> LaneSignDrawableIds.aa_img_sign_1083
                v == SafetyCode.SafetyCodeBuslaneViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1084
                v == SafetyCode.SafetyCodeOverloadViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1085
                v == SafetyCode.SafetyCodeSignalAndSpeedViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1086
                v == SafetyCode.SafetyCodeParkingViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1087
                v == SafetyCode.SafetyCodeCargoViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1088
                v == SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1089
                v == SafetyCode.SafetyCodeSignalViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1090
                // All five section-speed codes, entry, exit, the two "only" variants and the plain
                // section, collapse to one image.
                v == SafetyCode.SafetyCodeSpeedViolationSectionInCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionOutCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSection.value -> LaneSignDrawableIds.aa_img_sign_1093
                v == SafetyCode.SafetyCodeShoulderLaneViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1094
                v == SafetyCode.SafetyCodeCutInViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1095
                // The lane change section entry and exit codes share one image.
                v == SafetyCode.SafetyCodeLandChangeViolationSectionInCamera.value ||
                        v == SafetyCode.SafetyCodeLandChangeViolationSectionOutCamera.value -> LaneSignDrawableIds.aa_img_sign_1098
                v == SafetyCode.SafetyCodeBoxedSpeedViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1100
                v == SafetyCode.SafetyCodeSeatBeltViolationCamera.value -> LaneSignDrawableIds.aa_img_sign_1101
                v == SafetyCode.SafetyCodeSpeedVioloationBackwardCamera.value -> LaneSignDrawableIds.aa_img_sign_1102
                v == SafetyCode.SafetyCodeSignalAndSpeedViolationBackwardCamera.value -> LaneSignDrawableIds.aa_img_sign_1103
                else -> DEFAULT
            }
            // DEFAULT is wrapped as well, so callers always get a SignImage back, never null.
            return SignImage(value = i)
        }

        /**
         * Builds the aa sub image, which is meant to be shown with the main one. Only the four fog
         * and frozen codes give a non-default result, so, for example, TrafficAccidentPos gives
         * DEFAULT here even though it shares its main image with the fog codes.
         */
        fun Int.aaSubSignImage(): SignImage {
            // The fold is repeated in each Int extension, so changing the threshold or the offset
            // means editing all six copies.
            val v = run {
                if (this >= 1000) {
                    this - 1000
                } else {
                    this
                }
            }
            // This when uses a subject and compares v with each branch value for equality. Unlike
            // the main tables, each of the four codes gets its own id, which separates live and
            // non-live fog and frozen alerts.
            val i = when (v) {
                SafetyCode.SafetyCodeFogArea.value -> LaneSignDrawableIds.aa_img_sign_1003
                SafetyCode.SafetyCodeFrozenRoad.value -> LaneSignDrawableIds.aa_img_sign_1024
                SafetyCode.SafetyCodeFogAreaLive.value -> LaneSignDrawableIds.aa_img_sign_1031
                SafetyCode.SafetyCodeFrozenAreaLive.value -> LaneSignDrawableIds.aa_img_sign_1032
                else -> DEFAULT
            }
            return SignImage(value = i)
        }

        /**
         * Builds the HUD main image. Its arm order and grouping match mainSignImage exactly, with
         * img_sign_hud ids in place of img_sign ids. Adding or regrouping a code in one main table
         * leaves the other two unchanged, so the three must be edited together.
         */
        fun Int.mainHudSignImage(): SignImage {
            val v = run {
                if (this >= 1000) {
                    this - 1000
                } else {
                    this
                }
            }
            // As in the aa table, the first matching arm decides, and codes outside every arm fall
            // to DEFAULT.
            val i = when {
                v == SafetyCode.SafetyCodeTrafficAccidentPos.value ||
                        v == SafetyCode.SafetyCodeFogArea.value ||
                        v == SafetyCode.SafetyCodeFogAreaLive.value -> LaneSignDrawableIds.img_sign_hud_1000
                v == SafetyCode.SafetyCodeSharpTurnSection.value -> LaneSignDrawableIds.img_sign_hud_1001
                v == SafetyCode.SafetyCodeFallingRocksArea.value -> LaneSignDrawableIds.img_sign_hud_1002
                v == SafetyCode.SafetyCodeFallingCaution.value -> LaneSignDrawableIds.img_sign_hud_1004
                v == SafetyCode.SafetyCodeFrozenRoad.value ||
                        v == SafetyCode.SafetyCodeFrozenAreaLive.value ||
                        v == SafetyCode.SafetyCodeSlippingRoad.value -> LaneSignDrawableIds.img_sign_hud_1005
                v == SafetyCode.SafetyCodeHump.value -> LaneSignDrawableIds.img_sign_hud_1006
                v == SafetyCode.SafetyCodeRailroadCrossing.value -> LaneSignDrawableIds.img_sign_hud_1010
                v == SafetyCode.SafetyCodeChildrenProtectionZone.value -> LaneSignDrawableIds.img_sign_hud_1011
                v == SafetyCode.SafetyCodeRoadNarrows.value -> LaneSignDrawableIds.img_sign_hud_1012
                v == SafetyCode.SafetyCodeSteepDownhillSection.value -> LaneSignDrawableIds.img_sign_hud_1013
                v == SafetyCode.SafetyCodeAnimalsAppearingCaution.value -> LaneSignDrawableIds.img_sign_hud_1014
                v == SafetyCode.SafetyCodeRestArea.value -> LaneSignDrawableIds.img_sign_hud_1015
                v == SafetyCode.SafetyCodeOneTollingGate.value -> LaneSignDrawableIds.img_sign_hud_1020
                v == SafetyCode.SafetyCodeCarAccidentPos.value -> LaneSignDrawableIds.img_sign_hud_1021
                v == SafetyCode.SafetyCodePedestrianAccidentPos.value ||
                        v == SafetyCode.SafetyCodeChildrenAccidentPos.value -> LaneSignDrawableIds.img_sign_hud_1022
                // The height and weight limit codes get HUD images here and in mainSignImage, but
                // not in aaMainSignImage.
                v == SafetyCode.SafetyCodeHeightLimitPos.value -> LaneSignDrawableIds.img_sign_hud_1028
                v == SafetyCode.SafetyCodeWeightLimitPos.value -> LaneSignDrawableIds.img_sign_hud_1029
                v == SafetyCode.SafetyCodeViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1080
                v == SafetyCode.SafetyCodeMovableSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1081
                v == SafetyCode.SafetyCodeSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1082
                v == SafetyCode.SafetyCodeTrafficCollectionCamera.value -> LaneSignDrawableIds.img_sign_hud_1083
                v == SafetyCode.SafetyCodeBuslaneViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1084
                v == SafetyCode.SafetyCodeOverloadViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1085
                v == SafetyCode.SafetyCodeSignalAndSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1086
                v == SafetyCode.SafetyCodeParkingViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1087
                v == SafetyCode.SafetyCodeCargoViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1088
                v == SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1089
                v == SafetyCode.SafetyCodeSignalViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1090
                // Five section-speed codes share img_sign_hud_1093, the same grouping as the other
                // two main tables.
                v == SafetyCode.SafetyCodeSpeedViolationSectionInCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionOutCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSection.value -> LaneSignDrawableIds.img_sign_hud_1093
                v == SafetyCode.SafetyCodeShoulderLaneViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1094
                v == SafetyCode.SafetyCodeCutInViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1095
                v == SafetyCode.SafetyCodeLandChangeViolationSectionInCamera.value ||
                        v == SafetyCode.SafetyCodeLandChangeViolationSectionOutCamera.value -> LaneSignDrawableIds.img_sign_hud_1098
                v == SafetyCode.SafetyCodeBoxedSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1100
                v == SafetyCode.SafetyCodeSeatBeltViolationCamera.value -> LaneSignDrawableIds.img_sign_hud_1101
                v == SafetyCode.SafetyCodeSpeedVioloationBackwardCamera.value -> LaneSignDrawableIds.img_sign_hud_1102
                v == SafetyCode.SafetyCodeSignalAndSpeedViolationBackwardCamera.value -> LaneSignDrawableIds.img_sign_hud_1103
                else -> DEFAULT
            }
            // For example, 1000 + SafetyCodeRestArea.value folds to SafetyCodeRestArea.value and
            // gives img_sign_hud_1015 wrapped in a SignImage.
            return SignImage(value = i)
        }

        /**
         * Builds the standard main image. Apart from its id family, it follows the same arm list
         * as mainHudSignImage, including the height and weight limit arms.
         */
        fun Int.mainSignImage(): SignImage {
            val v = run {
                if (this >= 1000) {
                    this - 1000
                } else {
                    this
                }
            }
            // The fog codes land on img_sign_1000 together with TrafficAccidentPos. Only
            // subSignImage tells FogArea (1003) apart from FogAreaLive (1031).
            val i = when {
                v == SafetyCode.SafetyCodeTrafficAccidentPos.value ||
                        v == SafetyCode.SafetyCodeFogArea.value ||
                        v == SafetyCode.SafetyCodeFogAreaLive.value -> LaneSignDrawableIds.img_sign_1000
                v == SafetyCode.SafetyCodeSharpTurnSection.value -> LaneSignDrawableIds.img_sign_1001
                v == SafetyCode.SafetyCodeFallingRocksArea.value -> LaneSignDrawableIds.img_sign_1002
                v == SafetyCode.SafetyCodeFallingCaution.value -> LaneSignDrawableIds.img_sign_1004
                v == SafetyCode.SafetyCodeFrozenRoad.value ||
                        v == SafetyCode.SafetyCodeFrozenAreaLive.value ||
                        v == SafetyCode.SafetyCodeSlippingRoad.value -> LaneSignDrawableIds.img_sign_1005
                v == SafetyCode.SafetyCodeHump.value -> LaneSignDrawableIds.img_sign_1006
                v == SafetyCode.SafetyCodeRailroadCrossing.value -> LaneSignDrawableIds.img_sign_1010
                v == SafetyCode.SafetyCodeChildrenProtectionZone.value -> LaneSignDrawableIds.img_sign_1011
                v == SafetyCode.SafetyCodeRoadNarrows.value -> LaneSignDrawableIds.img_sign_1012
                v == SafetyCode.SafetyCodeSteepDownhillSection.value -> LaneSignDrawableIds.img_sign_1013
                v == SafetyCode.SafetyCodeAnimalsAppearingCaution.value -> LaneSignDrawableIds.img_sign_1014
                v == SafetyCode.SafetyCodeRestArea.value -> LaneSignDrawableIds.img_sign_1015
                v == SafetyCode.SafetyCodeOneTollingGate.value -> LaneSignDrawableIds.img_sign_1020
                v == SafetyCode.SafetyCodeCarAccidentPos.value -> LaneSignDrawableIds.img_sign_1021
                v == SafetyCode.SafetyCodePedestrianAccidentPos.value ||
                        v == SafetyCode.SafetyCodeChildrenAccidentPos.value -> LaneSignDrawableIds.img_sign_1022
                // These two arms are the ones aaMainSignImage lacks. Removing them would send both
                // codes to DEFAULT, as that table does.
                v == SafetyCode.SafetyCodeHeightLimitPos.value -> LaneSignDrawableIds.img_sign_1028
                v == SafetyCode.SafetyCodeWeightLimitPos.value -> LaneSignDrawableIds.img_sign_1029
                v == SafetyCode.SafetyCodeViolationCamera.value -> LaneSignDrawableIds.img_sign_1080
                v == SafetyCode.SafetyCodeMovableSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_1081
                v == SafetyCode.SafetyCodeSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_1082
                v == SafetyCode.SafetyCodeTrafficCollectionCamera.value -> LaneSignDrawableIds.img_sign_1083
                v == SafetyCode.SafetyCodeBuslaneViolationCamera.value -> LaneSignDrawableIds.img_sign_1084
                v == SafetyCode.SafetyCodeOverloadViolationCamera.value -> LaneSignDrawableIds.img_sign_1085
                v == SafetyCode.SafetyCodeSignalAndSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_1086
                v == SafetyCode.SafetyCodeParkingViolationCamera.value -> LaneSignDrawableIds.img_sign_1087
                v == SafetyCode.SafetyCodeCargoViolationCamera.value -> LaneSignDrawableIds.img_sign_1088
                v == SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_1089
                v == SafetyCode.SafetyCodeSignalViolationCamera.value -> LaneSignDrawableIds.img_sign_1090
                v == SafetyCode.SafetyCodeSpeedViolationSectionInCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionOutCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera.value ||
                        v == SafetyCode.SafetyCodeSpeedViolationSection.value -> LaneSignDrawableIds.img_sign_1093
                v == SafetyCode.SafetyCodeShoulderLaneViolationCamera.value -> LaneSignDrawableIds.img_sign_1094
                v == SafetyCode.SafetyCodeCutInViolationCamera.value -> LaneSignDrawableIds.img_sign_1095
                // The two lane change section codes share img_sign_1098. The section-speed group
                // above shares img_sign_1093 the same way.
                v == SafetyCode.SafetyCodeLandChangeViolationSectionInCamera.value ||
                        v == SafetyCode.SafetyCodeLandChangeViolationSectionOutCamera.value -> LaneSignDrawableIds.img_sign_1098
                v == SafetyCode.SafetyCodeBoxedSpeedViolationCamera.value -> LaneSignDrawableIds.img_sign_1100
                v == SafetyCode.SafetyCodeSeatBeltViolationCamera.value -> LaneSignDrawableIds.img_sign_1101
                v == SafetyCode.SafetyCodeSpeedVioloationBackwardCamera.value -> LaneSignDrawableIds.img_sign_1102
                v == SafetyCode.SafetyCodeSignalAndSpeedViolationBackwardCamera.value -> LaneSignDrawableIds.img_sign_1103
                else -> DEFAULT
            }
            // Any value outside the listed codes, such as an unknown folded code, returns a
            // SignImage holding DEFAULT.
            return SignImage(value = i)
        }

        /**
         * Builds the HUD sub image with the same four codes and id suffixes as aaSubSignImage and
         * subSignImage. Any other code gives DEFAULT.
         */
        fun Int.subHudSignImage(): SignImage {
            val v = run {
                if (this >= 1000) {
                    this - 1000
                } else {
                    this
                }
            }
            // If two of these SafetyCode values were ever equal, the earlier branch would win.
            val i = when (v) {
                SafetyCode.SafetyCodeFogArea.value -> LaneSignDrawableIds.img_sign_hud_1003
                SafetyCode.SafetyCodeFrozenRoad.value -> LaneSignDrawableIds.img_sign_hud_1024
                SafetyCode.SafetyCodeFogAreaLive.value -> LaneSignDrawableIds.img_sign_hud_1031
                SafetyCode.SafetyCodeFrozenAreaLive.value -> LaneSignDrawableIds.img_sign_hud_1032
                else -> DEFAULT
            }
            return SignImage(value = i)
        }

        /**
         * Builds the standard sub image for the four fog and frozen codes. For example, 1000 +
         * SafetyCodeFrozenRoad.value folds and gives img_sign_1024.
         */
        fun Int.subSignImage(): SignImage {
            val v = run {
                if (this >= 1000) {
                    this - 1000
                } else {
                    this
                }
            }
            // SlippingRoad is absent here, although mainSignImage groups it with the frozen codes,
            // so it gives DEFAULT.
            val i = when (v) {
                SafetyCode.SafetyCodeFogArea.value -> LaneSignDrawableIds.img_sign_1003
                SafetyCode.SafetyCodeFrozenRoad.value -> LaneSignDrawableIds.img_sign_1024
                SafetyCode.SafetyCodeFogAreaLive.value -> LaneSignDrawableIds.img_sign_1031
                SafetyCode.SafetyCodeFrozenAreaLive.value -> LaneSignDrawableIds.img_sign_1032
                else -> DEFAULT
            }
            // Every path through this function ends here with a wrapped id, whether it is a
            // matched image or DEFAULT.
            return SignImage(value = i)
        }

    }

}
