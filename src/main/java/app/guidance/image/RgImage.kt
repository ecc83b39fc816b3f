/*
 * Turns route-guidance turn codes into drawable ids from LaneSignDrawableIds, wrapped in RgImage
 * so the compiler keeps an image id apart from a plain Int. Five Int mappers each pick one image
 * family (main, next HUD, current HUD, aa multiroute, section) through a `when` over TurnType
 * codes. Each has a TurnType overload that only forwards the receiver's value. directionRgImage
 * stands apart: it matches TurnType instances directly and yields null instead of a fallback
 * image. No state is shared and calls may come in any order, since each function here is a lookup
 * with no side effects.
 */
package app.guidance.image

import app.guide.model.TurnType
import app.navigation.drawable.LaneSignDrawableIds.*

@JvmInline
value class RgImage(val value: Int) {
    // All mappers are extensions declared inside the companion. Outside callers bring them into
    // scope by importing members such as RgImage.Companion.rgImage, or by calling them inside
    // with(RgImage) { ... }. Importing RgImage alone does not expose them.
    companion object {

        /**
         * Inside this companion, `value` can only mean the TurnType receiver's code, because
         * RgImage's own value property belongs to instances. The Int receiver then selects
         * Int.rgImage rather than recursing into this overload.
         */
        fun TurnType.rgImage(): RgImage = value.rgImage()

        /**
         * Uses the same forwarding for the next HUD family, so a TurnType whose code has no branch
         * there still gets one of that family's two fallback images rather than null.
         */
        fun TurnType.nextHudRgImage(): RgImage = value.nextHudRgImage()

        /**
         * Forwards to the current HUD family (img_arrow_hud_1_*), which uses the same code
         * grouping as the next HUD family but its own drawables.
         */
        fun TurnType.currentHudRgImage(): RgImage = value.currentHudRgImage()

        /**
         * Forwards to the aa multiroute family and, like every forwarder above it, returns a
         * non-null RgImage.
         */
        fun TurnType.aaMultiRouteImage(): RgImage = value.aaMultiRouteImage()

        /**
         * Forwards to the section family, whose Start, Goal and Via cases use named drawables
         * instead of numbered ones.
         */
        fun TurnType.sectionRgImage(): RgImage = value.sectionRgImage()

        /**
         * Matches TurnType instances rather than Int codes, so only the TurnTypes listed here
         * yield an image. Start, Goal, Via and any other unlisted TurnType return null instead of
         * a fallback image. The `when` produces a nullable drawable id, and the trailing ?.let
         * wraps it only when present. As a nullable inline class, RgImage? is boxed on the JVM,
         * unlike the non-null results of the other mappers. Example: TurnType.Direction10 hits the
         * branch it shares with Direction11 and yields RgImage(img_arrow_direction_4).
         */
        fun TurnType.directionRgImage(): RgImage? = when (this) {
            // The pairings mirror the Int mappers: Straight shares an arrow with Direction12,
            // LeftTurn with Direction9, and RightTurn with Direction3. As a result, each image
            // suffix here equals the suffix Int.rgImage picks for the same code; for example,
            // Straight gives _1 in both.
            TurnType.Straight, TurnType.Direction12 -> img_arrow_direction_1
            TurnType.LeftTurn, TurnType.Direction9 -> img_arrow_direction_2
            TurnType.RightTurn, TurnType.Direction3 -> img_arrow_direction_3
            TurnType.Direction10, TurnType.Direction11 -> img_arrow_direction_4
            TurnType.Direction1, TurnType.Direction2 -> img_arrow_direction_5
            TurnType.Direction7, TurnType.Direction8 -> img_arrow_direction_6
            TurnType.Direction4, TurnType.Direction5 -> img_arrow_direction_7
            // UTurn shares its arrow with Direction6, so the image alone cannot tell these two
            // apart.
            TurnType.UTurn, TurnType.Direction6 -> img_arrow_direction_8
            TurnType.LeftDirection -> img_arrow_direction_9
            TurnType.RightDirection -> img_arrow_direction_10
            // From here on, Rotary and Roundabout variants with the same number share one image.
            // Neighbouring numbers 10 and 11, 1 and 2, 7 and 8, and 4 and 5 are merged as well,
            // mirroring the plain Direction grouping above.
            TurnType.RotaryDirection12, TurnType.RoundaboutDirection12 -> img_arrow_direction_11
            TurnType.RotaryDirection9, TurnType.RoundaboutDirection9 -> img_arrow_direction_12
            TurnType.RotaryDirection3, TurnType.RoundaboutDirection3 -> img_arrow_direction_13
            TurnType.RotaryDirection10, TurnType.RotaryDirection11,
            TurnType.RoundaboutDirection10, TurnType.RoundaboutDirection11 -> img_arrow_direction_14
            TurnType.RotaryDirection1, TurnType.RotaryDirection2,
            TurnType.RoundaboutDirection1, TurnType.RoundaboutDirection2 -> img_arrow_direction_15
            TurnType.RotaryDirection7, TurnType.RotaryDirection8,
            TurnType.RoundaboutDirection7, TurnType.RoundaboutDirection8 -> img_arrow_direction_16
            TurnType.RotaryDirection4, TurnType.RotaryDirection5,
            TurnType.RoundaboutDirection4, TurnType.RoundaboutDirection5 -> img_arrow_direction_17
            TurnType.RotaryDirection6, TurnType.RoundaboutDirection6 -> img_arrow_direction_18
            // From OverPath to OutFerry, each TurnType gets an image of its own. The suffixes
            // match the Int mappers; for example, NonstopTollgate is _49 here and in all five
            // families.
            TurnType.OverPath -> img_arrow_direction_19
            TurnType.OverPathSide -> img_arrow_direction_20
            TurnType.UnderPath -> img_arrow_direction_21
            TurnType.UnderPathSide -> img_arrow_direction_22
            TurnType.LeftStraight -> img_arrow_direction_24
            TurnType.RightStraight -> img_arrow_direction_25
            TurnType.JoinAfterBranch -> img_arrow_direction_26
            TurnType.InCityway -> img_arrow_direction_30
            TurnType.LeftInCityway -> img_arrow_direction_31
            TurnType.RightInCityway -> img_arrow_direction_32
            TurnType.OutCityway -> img_arrow_direction_33
            TurnType.LeftOutCityway -> img_arrow_direction_34
            TurnType.RightOutCityway -> img_arrow_direction_35
            TurnType.InHighway -> img_arrow_direction_40
            TurnType.LeftInHighway -> img_arrow_direction_41
            TurnType.RightInHighway -> img_arrow_direction_42
            TurnType.OutHighway -> img_arrow_direction_43
            TurnType.LeftOutHighway -> img_arrow_direction_44
            TurnType.RightOutHighway -> img_arrow_direction_45
            TurnType.ChangeLeftHighway -> img_arrow_direction_46
            TurnType.ChangeRightHighway -> img_arrow_direction_47
            TurnType.Tollgate -> img_arrow_direction_48
            TurnType.NonstopTollgate -> img_arrow_direction_49
            // There is no Start or Goal branch, so those TurnTypes reach else and give null.
            TurnType.InFerry -> img_arrow_direction_53
            TurnType.OutFerry -> img_arrow_direction_54
            else -> null
        }?.let { RgImage(it) }

        /**
         * Picks the main guidance arrow for a raw turn code. The `when` is tried top to bottom, so
         * every explicit TurnType code wins before the open range at the end is reached. An
         * unlisted code at or above TurnType.Via.value gets img_arrow_main_1_52, and any other
         * unlisted code gets img_arrow_main_1_0. Unlike directionRgImage, this always returns an
         * image and also covers Start and Goal. Example: RoundaboutDirection11's code matches the
         * grouped branch below and yields RgImage(img_arrow_main_1_14), the same image as
         * RotaryDirection10.
         */
        fun Int.rgImage(): RgImage {
            return RgImage(
                when (this) {
                    // Branch conditions are compared by equality with each TurnType's value. If
                    // two listed TurnTypes ever shared a code, only the first branch naming that
                    // code would be taken.
                    TurnType.Straight.value, TurnType.Direction12.value -> img_arrow_main_1_1
                    TurnType.LeftTurn.value, TurnType.Direction9.value -> img_arrow_main_1_2
                    TurnType.RightTurn.value, TurnType.Direction3.value -> img_arrow_main_1_3
                    TurnType.Direction10.value, TurnType.Direction11.value -> img_arrow_main_1_4
                    TurnType.Direction1.value, TurnType.Direction2.value -> img_arrow_main_1_5
                    TurnType.Direction7.value, TurnType.Direction8.value -> img_arrow_main_1_6
                    TurnType.Direction4.value, TurnType.Direction5.value -> img_arrow_main_1_7
                    TurnType.UTurn.value, TurnType.Direction6.value -> img_arrow_main_1_8
                    TurnType.LeftDirection.value -> img_arrow_main_1_9
                    TurnType.RightDirection.value -> img_arrow_main_1_10
                    TurnType.RotaryDirection12.value, TurnType.RoundaboutDirection12.value -> img_arrow_main_1_11
                    TurnType.RotaryDirection9.value, TurnType.RoundaboutDirection9.value -> img_arrow_main_1_12
                    TurnType.RotaryDirection3.value, TurnType.RoundaboutDirection3.value -> img_arrow_main_1_13
                    // Four codes share _14 here: the Rotary and Roundabout variants numbered 10
                    // and 11.
                    TurnType.RotaryDirection10.value, TurnType.RotaryDirection11.value,
                    TurnType.RoundaboutDirection10.value, TurnType.RoundaboutDirection11.value,
                    -> img_arrow_main_1_14

                    TurnType.RotaryDirection1.value, TurnType.RotaryDirection2.value,
                    TurnType.RoundaboutDirection1.value, TurnType.RoundaboutDirection2.value,
                    -> img_arrow_main_1_15

                    TurnType.RotaryDirection7.value, TurnType.RotaryDirection8.value,
                    TurnType.RoundaboutDirection7.value, TurnType.RoundaboutDirection8.value,
                    -> img_arrow_main_1_16

                    TurnType.RotaryDirection4.value, TurnType.RotaryDirection5.value,
                    TurnType.RoundaboutDirection4.value, TurnType.RoundaboutDirection5.value,
                    -> img_arrow_main_1_17

                    TurnType.RotaryDirection6.value, TurnType.RoundaboutDirection6.value -> img_arrow_main_1_18
                    // Suffixes are written per branch rather than computed from the code, so
                    // adding a TurnType means adding a branch to each family in this companion.
                    TurnType.OverPath.value -> img_arrow_main_1_19
                    TurnType.OverPathSide.value -> img_arrow_main_1_20
                    TurnType.UnderPath.value -> img_arrow_main_1_21
                    TurnType.UnderPathSide.value -> img_arrow_main_1_22
                    TurnType.LeftStraight.value -> img_arrow_main_1_24
                    TurnType.RightStraight.value -> img_arrow_main_1_25
                    TurnType.JoinAfterBranch.value -> img_arrow_main_1_26
                    TurnType.InCityway.value -> img_arrow_main_1_30
                    TurnType.LeftInCityway.value -> img_arrow_main_1_31
                    TurnType.RightInCityway.value -> img_arrow_main_1_32
                    TurnType.OutCityway.value -> img_arrow_main_1_33
                    TurnType.LeftOutCityway.value -> img_arrow_main_1_34
                    TurnType.RightOutCityway.value -> img_arrow_main_1_35
                    TurnType.InHighway.value -> img_arrow_main_1_40
                    TurnType.LeftInHighway.value -> img_arrow_main_1_41
                    TurnType.RightInHighway.value -> img_arrow_main_1_42
                    TurnType.OutHighway.value -> img_arrow_main_1_43
                    TurnType.LeftOutHighway.value -> img_arrow_main_1_44
                    TurnType.RightOutHighway.value -> img_arrow_main_1_45
                    TurnType.ChangeLeftHighway.value -> img_arrow_main_1_46
                    TurnType.ChangeRightHighway.value -> img_arrow_main_1_47
                    TurnType.Tollgate.value -> img_arrow_main_1_48
                    TurnType.NonstopTollgate.value -> img_arrow_main_1_49
                    // Start and Goal have explicit images here, while directionRgImage returns
                    // null for them.
                    TurnType.Start.value -> img_arrow_main_1_50
                    TurnType.Goal.value -> img_arrow_main_1_51
                    TurnType.InFerry.value -> img_arrow_main_1_53
                    // OutFerry wins over the Via range below even if its code lies at or above
                    // TurnType.Via.value, because `when` stops at the first branch that matches.
                    TurnType.OutFerry.value -> img_arrow_main_1_54
                    // Every code from Via upward shares one image
                    in TurnType.Via.value..Int.MAX_VALUE -> img_arrow_main_1_52
                    else -> img_arrow_main_1_0
                },
            )
        }

        /**
         * Uses the same code grouping, branch order and fallbacks as Int.rgImage, drawn from the
         * img_arrow_hud_2_* family. An unlisted code gets img_arrow_hud_2_52 when it is at or
         * above TurnType.Via.value, and img_arrow_hud_2_0 otherwise. Example: LeftTurn's code
         * gives RgImage(img_arrow_hud_2_2), identical to what Direction9's code gives.
         */
        fun Int.nextHudRgImage(): RgImage {
            return RgImage(
                when (this) {
                    // The pairings match every other family. Changing one here alone would make
                    // this family's image for a code carry a different suffix than the main
                    // arrow's.
                    TurnType.Straight.value, TurnType.Direction12.value -> img_arrow_hud_2_1
                    TurnType.LeftTurn.value, TurnType.Direction9.value -> img_arrow_hud_2_2
                    TurnType.RightTurn.value, TurnType.Direction3.value -> img_arrow_hud_2_3
                    TurnType.Direction10.value, TurnType.Direction11.value -> img_arrow_hud_2_4
                    TurnType.Direction1.value, TurnType.Direction2.value -> img_arrow_hud_2_5
                    TurnType.Direction7.value, TurnType.Direction8.value -> img_arrow_hud_2_6
                    TurnType.Direction4.value, TurnType.Direction5.value -> img_arrow_hud_2_7
                    TurnType.UTurn.value, TurnType.Direction6.value -> img_arrow_hud_2_8
                    TurnType.LeftDirection.value -> img_arrow_hud_2_9
                    TurnType.RightDirection.value -> img_arrow_hud_2_10
                    TurnType.RotaryDirection12.value, TurnType.RoundaboutDirection12.value -> img_arrow_hud_2_11
                    TurnType.RotaryDirection9.value, TurnType.RoundaboutDirection9.value -> img_arrow_hud_2_12
                    TurnType.RotaryDirection3.value, TurnType.RoundaboutDirection3.value -> img_arrow_hud_2_13
                    // Example: RotaryDirection11 and RoundaboutDirection10 both land on
                    // img_arrow_hud_2_14.
                    TurnType.RotaryDirection10.value, TurnType.RotaryDirection11.value,
                    TurnType.RoundaboutDirection10.value, TurnType.RoundaboutDirection11.value,
                    -> img_arrow_hud_2_14

                    TurnType.RotaryDirection1.value, TurnType.RotaryDirection2.value,
                    TurnType.RoundaboutDirection1.value, TurnType.RoundaboutDirection2.value,
                    -> img_arrow_hud_2_15

                    TurnType.RotaryDirection7.value, TurnType.RotaryDirection8.value,
                    TurnType.RoundaboutDirection7.value, TurnType.RoundaboutDirection8.value,
                    -> img_arrow_hud_2_16

                    TurnType.RotaryDirection4.value, TurnType.RotaryDirection5.value,
                    TurnType.RoundaboutDirection4.value, TurnType.RoundaboutDirection5.value,
                    -> img_arrow_hud_2_17

                    TurnType.RotaryDirection6.value, TurnType.RoundaboutDirection6.value -> img_arrow_hud_2_18
                    TurnType.OverPath.value -> img_arrow_hud_2_19
                    TurnType.OverPathSide.value -> img_arrow_hud_2_20
                    TurnType.UnderPath.value -> img_arrow_hud_2_21
                    TurnType.UnderPathSide.value -> img_arrow_hud_2_22
                    TurnType.LeftStraight.value -> img_arrow_hud_2_24
                    TurnType.RightStraight.value -> img_arrow_hud_2_25
                    TurnType.JoinAfterBranch.value -> img_arrow_hud_2_26
                    TurnType.InCityway.value -> img_arrow_hud_2_30
                    TurnType.LeftInCityway.value -> img_arrow_hud_2_31
                    TurnType.RightInCityway.value -> img_arrow_hud_2_32
                    TurnType.OutCityway.value -> img_arrow_hud_2_33
                    TurnType.LeftOutCityway.value -> img_arrow_hud_2_34
                    TurnType.RightOutCityway.value -> img_arrow_hud_2_35
                    TurnType.InHighway.value -> img_arrow_hud_2_40
                    TurnType.LeftInHighway.value -> img_arrow_hud_2_41
                    TurnType.RightInHighway.value -> img_arrow_hud_2_42
                    TurnType.OutHighway.value -> img_arrow_hud_2_43
                    TurnType.LeftOutHighway.value -> img_arrow_hud_2_44
                    TurnType.RightOutHighway.value -> img_arrow_hud_2_45
                    TurnType.ChangeLeftHighway.value -> img_arrow_hud_2_46
                    TurnType.ChangeRightHighway.value -> img_arrow_hud_2_47
                    TurnType.Tollgate.value -> img_arrow_hud_2_48
                    TurnType.NonstopTollgate.value -> img_arrow_hud_2_49
                    TurnType.Start.value -> img_arrow_hud_2_50
                    TurnType.Goal.value -> img_arrow_hud_2_51
                    TurnType.InFerry.value -> img_arrow_hud_2_53
                    // A code that passes every branch above reaches the Via range if it is at or
                    // above TurnType.Via.value, and img_arrow_hud_2_0 otherwise.
                    TurnType.OutFerry.value -> img_arrow_hud_2_54
                    in TurnType.Via.value..Int.MAX_VALUE -> img_arrow_hud_2_52
                    else -> img_arrow_hud_2_0
                },
            )
        }

        /**
         * Builds the current-turn HUD arrow from the img_arrow_hud_1_* family. It applies the same
         * code-to-suffix table as nextHudRgImage, so a given code gets the same suffix in both HUD
         * families. Example: UTurn's or Direction6's code gives img_arrow_hud_1_8 here and
         * img_arrow_hud_2_8 there.
         */
        fun Int.currentHudRgImage(): RgImage {
            return RgImage(
                when (this) {
                    TurnType.Straight.value, TurnType.Direction12.value -> img_arrow_hud_1_1
                    TurnType.LeftTurn.value, TurnType.Direction9.value -> img_arrow_hud_1_2
                    TurnType.RightTurn.value, TurnType.Direction3.value -> img_arrow_hud_1_3
                    TurnType.Direction10.value, TurnType.Direction11.value -> img_arrow_hud_1_4
                    TurnType.Direction1.value, TurnType.Direction2.value -> img_arrow_hud_1_5
                    TurnType.Direction7.value, TurnType.Direction8.value -> img_arrow_hud_1_6
                    TurnType.Direction4.value, TurnType.Direction5.value -> img_arrow_hud_1_7
                    TurnType.UTurn.value, TurnType.Direction6.value -> img_arrow_hud_1_8
                    TurnType.LeftDirection.value -> img_arrow_hud_1_9
                    TurnType.RightDirection.value -> img_arrow_hud_1_10
                    // Rotary and Roundabout codes with the same number collapse to one image, so
                    // the image alone does not reveal which of the two TurnType kinds produced it.
                    TurnType.RotaryDirection12.value, TurnType.RoundaboutDirection12.value -> img_arrow_hud_1_11
                    TurnType.RotaryDirection9.value, TurnType.RoundaboutDirection9.value -> img_arrow_hud_1_12
                    TurnType.RotaryDirection3.value, TurnType.RoundaboutDirection3.value -> img_arrow_hud_1_13
                    TurnType.RotaryDirection10.value, TurnType.RotaryDirection11.value,
                    TurnType.RoundaboutDirection10.value, TurnType.RoundaboutDirection11.value,
                    -> img_arrow_hud_1_14

                    TurnType.RotaryDirection1.value, TurnType.RotaryDirection2.value,
                    TurnType.RoundaboutDirection1.value, TurnType.RoundaboutDirection2.value,
                    -> img_arrow_hud_1_15

                    TurnType.RotaryDirection7.value, TurnType.RotaryDirection8.value,
                    TurnType.RoundaboutDirection7.value, TurnType.RoundaboutDirection8.value,
                    -> img_arrow_hud_1_16

                    TurnType.RotaryDirection4.value, TurnType.RotaryDirection5.value,
                    TurnType.RoundaboutDirection4.value, TurnType.RoundaboutDirection5.value,
                    -> img_arrow_hud_1_17

                    TurnType.RotaryDirection6.value, TurnType.RoundaboutDirection6.value -> img_arrow_hud_1_18
                    TurnType.OverPath.value -> img_arrow_hud_1_19
                    TurnType.OverPathSide.value -> img_arrow_hud_1_20
                    TurnType.UnderPath.value -> img_arrow_hud_1_21
                    TurnType.UnderPathSide.value -> img_arrow_hud_1_22
                    TurnType.LeftStraight.value -> img_arrow_hud_1_24
                    TurnType.RightStraight.value -> img_arrow_hud_1_25
                    TurnType.JoinAfterBranch.value -> img_arrow_hud_1_26
                    TurnType.InCityway.value -> img_arrow_hud_1_30
                    TurnType.LeftInCityway.value -> img_arrow_hud_1_31
                    TurnType.RightInCityway.value -> img_arrow_hud_1_32
                    TurnType.OutCityway.value -> img_arrow_hud_1_33
                    TurnType.LeftOutCityway.value -> img_arrow_hud_1_34
                    TurnType.RightOutCityway.value -> img_arrow_hud_1_35
                    TurnType.InHighway.value -> img_arrow_hud_1_40
                    TurnType.LeftInHighway.value -> img_arrow_hud_1_41
                    TurnType.RightInHighway.value -> img_arrow_hud_1_42
                    TurnType.OutHighway.value -> img_arrow_hud_1_43
                    TurnType.LeftOutHighway.value -> img_arrow_hud_1_44
                    TurnType.RightOutHighway.value -> img_arrow_hud_1_45
                    TurnType.ChangeLeftHighway.value -> img_arrow_hud_1_46
                    TurnType.ChangeRightHighway.value -> img_arrow_hud_1_47
                    TurnType.Tollgate.value -> img_arrow_hud_1_48
                    TurnType.NonstopTollgate.value -> img_arrow_hud_1_49
                    TurnType.Start.value -> img_arrow_hud_1_50
                    TurnType.Goal.value -> img_arrow_hud_1_51
                    TurnType.InFerry.value -> img_arrow_hud_1_53
                    // Codes not listed above give img_arrow_hud_1_52 from TurnType.Via.value
                    // upward. Every other unlisted code, including any below Via.value, gives
                    // img_arrow_hud_1_0.
                    TurnType.OutFerry.value -> img_arrow_hud_1_54
                    in TurnType.Via.value..Int.MAX_VALUE -> img_arrow_hud_1_52
                    else -> img_arrow_hud_1_0
                },
            )
        }

        /**
         * Maps a turn code to the img_aa_arrow_multiroute_* family. It keeps the same grouping,
         * branch order and two fallbacks as the other Int mappers: _52 for unlisted codes at or
         * above TurnType.Via.value, and _0 for the rest. Example: ChangeRightHighway's code gives
         * RgImage(img_aa_arrow_multiroute_47).
         */
        fun Int.aaMultiRouteImage(): RgImage {
            return RgImage(
                when (this) {
                    TurnType.Straight.value, TurnType.Direction12.value -> img_aa_arrow_multiroute_1
                    TurnType.LeftTurn.value, TurnType.Direction9.value -> img_aa_arrow_multiroute_2
                    TurnType.RightTurn.value, TurnType.Direction3.value -> img_aa_arrow_multiroute_3
                    TurnType.Direction10.value, TurnType.Direction11.value -> img_aa_arrow_multiroute_4
                    TurnType.Direction1.value, TurnType.Direction2.value -> img_aa_arrow_multiroute_5
                    TurnType.Direction7.value, TurnType.Direction8.value -> img_aa_arrow_multiroute_6
                    TurnType.Direction4.value, TurnType.Direction5.value -> img_aa_arrow_multiroute_7
                    TurnType.UTurn.value, TurnType.Direction6.value -> img_aa_arrow_multiroute_8
                    TurnType.LeftDirection.value -> img_aa_arrow_multiroute_9
                    TurnType.RightDirection.value -> img_aa_arrow_multiroute_10
                    // Example: RoundaboutDirection3 and RotaryDirection3 both give
                    // img_aa_arrow_multiroute_13.
                    TurnType.RotaryDirection12.value, TurnType.RoundaboutDirection12.value -> img_aa_arrow_multiroute_11
                    TurnType.RotaryDirection9.value, TurnType.RoundaboutDirection9.value -> img_aa_arrow_multiroute_12
                    TurnType.RotaryDirection3.value, TurnType.RoundaboutDirection3.value -> img_aa_arrow_multiroute_13
                    TurnType.RotaryDirection10.value, TurnType.RotaryDirection11.value,
                    TurnType.RoundaboutDirection10.value, TurnType.RoundaboutDirection11.value,
                    -> img_aa_arrow_multiroute_14

                    TurnType.RotaryDirection1.value, TurnType.RotaryDirection2.value,
                    TurnType.RoundaboutDirection1.value, TurnType.RoundaboutDirection2.value,
                    -> img_aa_arrow_multiroute_15

                    TurnType.RotaryDirection7.value, TurnType.RotaryDirection8.value,
                    TurnType.RoundaboutDirection7.value, TurnType.RoundaboutDirection8.value,
                    -> img_aa_arrow_multiroute_16

                    TurnType.RotaryDirection4.value, TurnType.RotaryDirection5.value,
                    TurnType.RoundaboutDirection4.value, TurnType.RoundaboutDirection5.value,
                    -> img_aa_arrow_multiroute_17

                    TurnType.RotaryDirection6.value, TurnType.RoundaboutDirection6.value -> img_aa_arrow_multiroute_18
                    TurnType.OverPath.value -> img_aa_arrow_multiroute_19
                    TurnType.OverPathSide.value -> img_aa_arrow_multiroute_20
                    TurnType.UnderPath.value -> img_aa_arrow_multiroute_21
                    TurnType.UnderPathSide.value -> img_aa_arrow_multiroute_22
                    TurnType.LeftStraight.value -> img_aa_arrow_multiroute_24
                    TurnType.RightStraight.value -> img_aa_arrow_multiroute_25
                    TurnType.JoinAfterBranch.value -> img_aa_arrow_multiroute_26
                    TurnType.InCityway.value -> img_aa_arrow_multiroute_30
                    TurnType.LeftInCityway.value -> img_aa_arrow_multiroute_31
                    TurnType.RightInCityway.value -> img_aa_arrow_multiroute_32
                    TurnType.OutCityway.value -> img_aa_arrow_multiroute_33
                    TurnType.LeftOutCityway.value -> img_aa_arrow_multiroute_34
                    TurnType.RightOutCityway.value -> img_aa_arrow_multiroute_35
                    TurnType.InHighway.value -> img_aa_arrow_multiroute_40
                    TurnType.LeftInHighway.value -> img_aa_arrow_multiroute_41
                    TurnType.RightInHighway.value -> img_aa_arrow_multiroute_42
                    TurnType.OutHighway.value -> img_aa_arrow_multiroute_43
                    TurnType.LeftOutHighway.value -> img_aa_arrow_multiroute_44
                    TurnType.RightOutHighway.value -> img_aa_arrow_multiroute_45
                    TurnType.ChangeLeftHighway.value -> img_aa_arrow_multiroute_46
                    TurnType.ChangeRightHighway.value -> img_aa_arrow_multiroute_47
                    TurnType.Tollgate.value -> img_aa_arrow_multiroute_48
                    TurnType.NonstopTollgate.value -> img_aa_arrow_multiroute_49
                    // Start and Goal keep numbered images (_50 and _51) in this family, unlike the
                    // section family below.
                    TurnType.Start.value -> img_aa_arrow_multiroute_50
                    TurnType.Goal.value -> img_aa_arrow_multiroute_51
                    TurnType.InFerry.value -> img_aa_arrow_multiroute_53
                    TurnType.OutFerry.value -> img_aa_arrow_multiroute_54
                    in TurnType.Via.value..Int.MAX_VALUE -> img_aa_arrow_multiroute_52
                    else -> img_aa_arrow_multiroute_0
                },
            )
        }

        /**
         * Maps a turn code to the section family, which differs from the other Int mappers only at
         * the ends. Start, Goal and the Via range use img_arrow_section_start,
         * img_arrow_section_end and img_arrow_section_via_bg instead of numbered images. Unlisted
         * codes below TurnType.Via.value still get img_arrow_section_0. Example: Goal's code gives
         * RgImage(img_arrow_section_end).
         */
        fun Int.sectionRgImage(): RgImage {
            return RgImage(
                when (this) {
                    TurnType.Straight.value, TurnType.Direction12.value -> img_arrow_section_1
                    TurnType.LeftTurn.value, TurnType.Direction9.value -> img_arrow_section_2
                    TurnType.RightTurn.value, TurnType.Direction3.value -> img_arrow_section_3
                    TurnType.Direction10.value, TurnType.Direction11.value -> img_arrow_section_4
                    TurnType.Direction1.value, TurnType.Direction2.value -> img_arrow_section_5
                    TurnType.Direction7.value, TurnType.Direction8.value -> img_arrow_section_6
                    TurnType.Direction4.value, TurnType.Direction5.value -> img_arrow_section_7
                    TurnType.UTurn.value, TurnType.Direction6.value -> img_arrow_section_8
                    TurnType.LeftDirection.value -> img_arrow_section_9
                    TurnType.RightDirection.value -> img_arrow_section_10
                    TurnType.RotaryDirection12.value, TurnType.RoundaboutDirection12.value -> img_arrow_section_11
                    TurnType.RotaryDirection9.value, TurnType.RoundaboutDirection9.value -> img_arrow_section_12
                    TurnType.RotaryDirection3.value, TurnType.RoundaboutDirection3.value -> img_arrow_section_13
                    TurnType.RotaryDirection10.value, TurnType.RotaryDirection11.value,
                    TurnType.RoundaboutDirection10.value, TurnType.RoundaboutDirection11.value,
                    -> img_arrow_section_14

                    TurnType.RotaryDirection1.value, TurnType.RotaryDirection2.value,
                    TurnType.RoundaboutDirection1.value, TurnType.RoundaboutDirection2.value,
                    -> img_arrow_section_15

                    TurnType.RotaryDirection7.value, TurnType.RotaryDirection8.value,
                    TurnType.RoundaboutDirection7.value, TurnType.RoundaboutDirection8.value,
                    -> img_arrow_section_16

                    TurnType.RotaryDirection4.value, TurnType.RotaryDirection5.value,
                    TurnType.RoundaboutDirection4.value, TurnType.RoundaboutDirection5.value,
                    -> img_arrow_section_17

                    TurnType.RotaryDirection6.value, TurnType.RoundaboutDirection6.value -> img_arrow_section_18
                    TurnType.OverPath.value -> img_arrow_section_19
                    TurnType.OverPathSide.value -> img_arrow_section_20
                    TurnType.UnderPath.value -> img_arrow_section_21
                    TurnType.UnderPathSide.value -> img_arrow_section_22
                    TurnType.LeftStraight.value -> img_arrow_section_24
                    TurnType.RightStraight.value -> img_arrow_section_25
                    TurnType.JoinAfterBranch.value -> img_arrow_section_26
                    TurnType.InCityway.value -> img_arrow_section_30
                    TurnType.LeftInCityway.value -> img_arrow_section_31
                    TurnType.RightInCityway.value -> img_arrow_section_32
                    TurnType.OutCityway.value -> img_arrow_section_33
                    TurnType.LeftOutCityway.value -> img_arrow_section_34
                    TurnType.RightOutCityway.value -> img_arrow_section_35
                    TurnType.InHighway.value -> img_arrow_section_40
                    TurnType.LeftInHighway.value -> img_arrow_section_41
                    TurnType.RightInHighway.value -> img_arrow_section_42
                    TurnType.OutHighway.value -> img_arrow_section_43
                    TurnType.LeftOutHighway.value -> img_arrow_section_44
                    TurnType.RightOutHighway.value -> img_arrow_section_45
                    TurnType.ChangeLeftHighway.value -> img_arrow_section_46
                    TurnType.ChangeRightHighway.value -> img_arrow_section_47
                    TurnType.Tollgate.value -> img_arrow_section_48
                    TurnType.NonstopTollgate.value -> img_arrow_section_49
                    // Start and Goal are matched before the Via range, so they keep their own
                    // images even if their codes lie at or above TurnType.Via.value.
                    TurnType.Start.value -> img_arrow_section_start
                    TurnType.Goal.value -> img_arrow_section_end
                    TurnType.InFerry.value -> img_arrow_section_53
                    // After OutFerry, a code at or above TurnType.Via.value gets the via_bg image,
                    // and any other unlisted code gets img_arrow_section_0.
                    TurnType.OutFerry.value -> img_arrow_section_54
                    in TurnType.Via.value..Int.MAX_VALUE -> img_arrow_section_via_bg
                    else -> img_arrow_section_0
                },
            )
        }

        /**
         * This is a plain Int, not an RgImage, so comparing it with an RgImage means reading
         * RgImage.value first. As a const val, it is inlined at compile time and can appear in
         * annotations or `when` branches.
         */
        const val DEFAULT = 0
    }
}
