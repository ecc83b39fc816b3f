/*
 * Turns route-guidance turn codes and road-safety codes into text that can be shown to the driver.
 * Each of the two extension functions is a single when over its receiver. Each listed branch looks
 * up a string resource through the caller's Context, so the text follows that Context's current
 * locale and configuration. Neither function keeps any state or needs calls in a set order; a
 * caller only has to supply a usable Context. A code with no branch of its own gets a fixed
 * literal instead of a resource, so that text is the same in every locale.
 */
package app.drive.theme2

import android.content.Context
import app.guide.model.SafetyCode
import app.guide.model.TurnType
import drive.viewmodel.StringResources

/**
 * Maps this TurnType to its guidance phrase with one resource lookup per call. For example,
 * TurnType.LeftTurn returns the text of rg_left_turn as resolved by context. Any TurnType with no
 * branch gets the literal "RG", so a new turn type shows "RG" until it gets a branch and a
 * resource here.
 */
fun TurnType.getContentDirection(
    context: Context
): String = when (this) {
    // Start, goal and via points come first. They are route points rather than manoeuvres, but
    // they use the same lookup.
    TurnType.Start -> context.getString(StringResources.rg_start)
    TurnType.Goal -> context.getString(StringResources.rg_goal)
    TurnType.Via -> context.getString(StringResources.rg_via)

    // The LeftTurn/RightTurn pair and the LeftDirection/RightDirection pair have separate
    // resources, so the two pairs can be worded differently.
    TurnType.Straight -> context.getString(StringResources.rg_straight)
    TurnType.LeftTurn -> context.getString(StringResources.rg_left_turn)
    TurnType.RightTurn -> context.getString(StringResources.rg_right_turn)
    TurnType.UTurn -> context.getString(StringResources.rg_u_turn)
    TurnType.LeftDirection -> context.getString(StringResources.rg_left_direction)
    TurnType.RightDirection -> context.getString(StringResources.rg_right_direction)

    // Highway exits and entries come in three variants each: neutral, left and right. Each variant
    // has its own resource, so adding a new side-specific turn type needs its own branch here.
    TurnType.OutHighway -> context.getString(StringResources.rg_out_highway)
    TurnType.LeftOutHighway -> context.getString(StringResources.rg_left_out_highway)
    TurnType.RightOutHighway -> context.getString(StringResources.rg_right_out_highway)
    TurnType.InHighway -> context.getString(StringResources.rg_in_highway)
    TurnType.LeftInHighway -> context.getString(StringResources.rg_left_in_highway)
    TurnType.RightInHighway -> context.getString(StringResources.rg_right_in_highway)

    // Over and under paths have a plain form and a side form, each with its own resource.
    TurnType.OverPath -> context.getString(StringResources.rg_over_path)
    TurnType.UnderPath -> context.getString(StringResources.rg_under_path)
    TurnType.OverPathSide -> context.getString(StringResources.rg_over_path_side)
    TurnType.UnderPathSide -> context.getString(StringResources.rg_under_path_side)

    // Numbered directions map one to one by number, so Direction7 uses rg_direction7. The number
    // in the enum name and the number in the resource name must stay the same when entries are
    // added or renamed.
    TurnType.Direction1 -> context.getString(StringResources.rg_direction1)
    TurnType.Direction2 -> context.getString(StringResources.rg_direction2)
    TurnType.Direction3 -> context.getString(StringResources.rg_direction3)
    TurnType.Direction4 -> context.getString(StringResources.rg_direction4)
    TurnType.Direction5 -> context.getString(StringResources.rg_direction5)
    TurnType.Direction6 -> context.getString(StringResources.rg_direction6)
    TurnType.Direction7 -> context.getString(StringResources.rg_direction7)
    TurnType.Direction8 -> context.getString(StringResources.rg_direction8)
    TurnType.Direction9 -> context.getString(StringResources.rg_direction9)
    TurnType.Direction10 -> context.getString(StringResources.rg_direction10)
    TurnType.Direction11 -> context.getString(StringResources.rg_direction11)
    TurnType.Direction12 -> context.getString(StringResources.rg_direction12)

    // Rotary directions follow the same numbering, with the rg_rotary prefix. RoundaboutDirection
    // further down uses rg_roundabout instead, so the two families read from different resources
    // even for the same number.
    TurnType.RotaryDirection1 -> context.getString(StringResources.rg_rotary1)
    TurnType.RotaryDirection2 -> context.getString(StringResources.rg_rotary2)
    TurnType.RotaryDirection3 -> context.getString(StringResources.rg_rotary3)
    TurnType.RotaryDirection4 -> context.getString(StringResources.rg_rotary4)
    TurnType.RotaryDirection5 -> context.getString(StringResources.rg_rotary5)
    TurnType.RotaryDirection6 -> context.getString(StringResources.rg_rotary6)
    TurnType.RotaryDirection7 -> context.getString(StringResources.rg_rotary7)
    TurnType.RotaryDirection8 -> context.getString(StringResources.rg_rotary8)
    TurnType.RotaryDirection9 -> context.getString(StringResources.rg_rotary9)
    TurnType.RotaryDirection10 -> context.getString(StringResources.rg_rotary10)
    TurnType.RotaryDirection11 -> context.getString(StringResources.rg_rotary11)
    TurnType.RotaryDirection12 -> context.getString(StringResources.rg_rotary12)

    // Cityway exits and entries repeat the highway block's neutral, left and right pattern, each
    // with its own cityway resource.
    TurnType.OutCityway -> context.getString(StringResources.rg_out_cityway)
    TurnType.LeftOutCityway -> context.getString(StringResources.rg_left_out_cityway)
    TurnType.RightOutCityway -> context.getString(StringResources.rg_right_out_cityway)
    TurnType.InCityway -> context.getString(StringResources.rg_in_cityway)
    TurnType.LeftInCityway -> context.getString(StringResources.rg_left_in_cityway)
    TurnType.RightInCityway -> context.getString(StringResources.rg_right_in_cityway)

    // A change toward the left highway and a change toward the right highway each have their own
    // resource.
    TurnType.ChangeLeftHighway -> context.getString(StringResources.rg_change_left_highway)
    TurnType.ChangeRightHighway -> context.getString(StringResources.rg_change_right_highway)

    // Boarding a ferry and leaving a ferry each have their own resource.
    TurnType.InFerry -> context.getString(StringResources.rg_in_ferry)
    TurnType.OutFerry -> context.getString(StringResources.rg_out_ferry)

    // RoundaboutDirection1 to 12 map to rg_roundabout1 to 12 by matching number, for example
    // RoundaboutDirection3 to rg_roundabout3.
    TurnType.RoundaboutDirection1 -> context.getString(StringResources.rg_roundabout1)
    TurnType.RoundaboutDirection2 -> context.getString(StringResources.rg_roundabout2)
    TurnType.RoundaboutDirection3 -> context.getString(StringResources.rg_roundabout3)
    TurnType.RoundaboutDirection4 -> context.getString(StringResources.rg_roundabout4)
    TurnType.RoundaboutDirection5 -> context.getString(StringResources.rg_roundabout5)
    TurnType.RoundaboutDirection6 -> context.getString(StringResources.rg_roundabout6)
    TurnType.RoundaboutDirection7 -> context.getString(StringResources.rg_roundabout7)
    TurnType.RoundaboutDirection8 -> context.getString(StringResources.rg_roundabout8)
    TurnType.RoundaboutDirection9 -> context.getString(StringResources.rg_roundabout9)
    TurnType.RoundaboutDirection10 -> context.getString(StringResources.rg_roundabout10)
    TurnType.RoundaboutDirection11 -> context.getString(StringResources.rg_roundabout11)
    TurnType.RoundaboutDirection12 -> context.getString(StringResources.rg_roundabout12)

    // LeftStraight and RightStraight have resources of their own, apart from plain Straight.
    TurnType.LeftStraight -> context.getString(StringResources.rg_left_straight)
    TurnType.RightStraight -> context.getString(StringResources.rg_right_straight)

    // Tollgate and NonstopTollgate use separate resources, and TG and HIPASS below use two more,
    // so each of the four can be worded differently.
    TurnType.Tollgate -> context.getString(StringResources.rg_tollgate)
    TurnType.NonstopTollgate -> context.getString(StringResources.rg_nonstop_tollgate)

    // These remaining turn types each map to a single resource. RouteChangePos is the last listed
    // case; every turn type not named above falls through to "RG".
    TurnType.JoinAfterBranch -> context.getString(StringResources.rg_join_after_branch)
    TurnType.CrossRoad -> context.getString(StringResources.rg_cross_road)
    TurnType.TG -> context.getString(StringResources.rg_tg)
    TurnType.HIPASS -> context.getString(StringResources.rg_hipass)
    TurnType.SndViaPoint -> context.getString(StringResources.rg_snd_via_point)
    TurnType.StraightToNext -> context.getString(StringResources.rg_straight_next)
    TurnType.RouteChangePos -> context.getString(StringResources.rg_route_change_pos)

    else -> "RG"
}


/**
 * Maps this SafetyCode to its sign text, following the same pattern as getContentDirection. For
 * example, SafetyCodeFogArea returns the text of sign_fog_area as resolved by context. Any code
 * without a branch returns a fixed Korean literal rather than a resource, so the text for unlisted
 * codes does not change with the device locale.
 */
fun SafetyCode.getContentSign(
    context: Context
): String = when (this) {
    // Hazard and caution codes each map to one sign resource. Both the enum name and the resource
    // name contain the condition they describe, which makes them easy to match up.
    SafetyCode.SafetyCodeTrafficAccidentPos -> context.getString(StringResources.sign_traffic_accident_pos)
    SafetyCode.SafetyCodeSharpTurnSection -> context.getString(StringResources.sign_sharp_turn_section)
    SafetyCode.SafetyCodeFallingRocksArea -> context.getString(StringResources.sign_falling_rocks_area)
    SafetyCode.SafetyCodeFogArea -> context.getString(StringResources.sign_fog_area)
    SafetyCode.SafetyCodeFallingCaution -> context.getString(StringResources.sign_falling_caution)
    SafetyCode.SafetyCodeSlippingRoad -> context.getString(StringResources.sign_slipping_road)
    SafetyCode.SafetyCodeHump -> context.getString(StringResources.sign_hump)
    SafetyCode.SafetyCodeRailroadCrossing -> context.getString(StringResources.sign_railroad_crossing)
    SafetyCode.SafetyCodeChildrenProtectionZone -> context.getString(StringResources.sign_children_protection_zone)
    SafetyCode.SafetyCodeRoadNarrows -> context.getString(StringResources.sign_road_narrows)
    SafetyCode.SafetyCodeSteepDownhillSection -> context.getString(StringResources.sign_steep_downhill_section)
    SafetyCode.SafetyCodeAnimalsAppearingCaution -> context.getString(StringResources.sign_animals_appear_caution)
    SafetyCode.SafetyCodeRestArea -> context.getString(StringResources.sign_rest_area)
    SafetyCode.SafetyCodeDrowsyDrivingAccidentPos -> context.getString(StringResources.sign_drowsy_driving_accident_pos)
    SafetyCode.SafetyCodeUphillSection -> context.getString(StringResources.sign_uphill_section)
    SafetyCode.SafetyCodeCautionSignals -> context.getString(StringResources.sign_caution_signals)
    SafetyCode.SafetyCodeOneTollingGate -> context.getString(StringResources.sign_one_tolling_gate)
    SafetyCode.SafetyCodeCarAccidentPos -> context.getString(StringResources.sign_car_accident_pos)
    SafetyCode.SafetyCodePedestrianAccidentPos -> context.getString(StringResources.sign_pedestrian_accident_pos)
    SafetyCode.SafetyCodeChildrenAccidentPos -> context.getString(StringResources.sign_children_accident_pos)

    // Frozen road, height limit and weight limit each map to their own sign resource.
    SafetyCode.SafetyCodeFrozenRoad -> context.getString(StringResources.sign_frozen_road)
    SafetyCode.SafetyCodeHeightLimitPos -> context.getString(StringResources.sign_height_limit_pos)
    SafetyCode.SafetyCodeWeightLimitPos -> context.getString(StringResources.sign_weight_limit_pos)

    // The live fog and live frozen codes use resources separate from SafetyCodeFogArea and
    // SafetyCodeFrozenRoad, so live and fixed warnings can be worded differently.
    SafetyCode.SafetyCodeFogAreaLive -> context.getString(StringResources.sign_fog_area_live)
    SafetyCode.SafetyCodeFrozenAreaLive -> context.getString(StringResources.sign_frozen_area_live)

    // Enforcement camera codes each map to their own resource, so every camera kind can carry its
    // own wording.
    SafetyCode.SafetyCodeViolationCamera -> context.getString(StringResources.sign_violation_camera)
    SafetyCode.SafetyCodeMovableSpeedViolationCamera -> context.getString(StringResources.sign_movable_speed_violation_camera)
    SafetyCode.SafetyCodeSpeedViolationCamera -> context.getString(StringResources.sign_speed_violation_camera)
    SafetyCode.SafetyCodeTrafficCollectionCamera -> context.getString(StringResources.sign_traffic_collection_camera)
    SafetyCode.SafetyCodeBuslaneViolationCamera -> context.getString(StringResources.sign_buslane_violation_camera)
    SafetyCode.SafetyCodeOverloadViolationCamera -> context.getString(StringResources.sign_overload_violation_camera)
    SafetyCode.SafetyCodeSignalAndSpeedViolationCamera -> context.getString(StringResources.sign_signal_and_speed_violation_camera)
    SafetyCode.SafetyCodeParkingViolationCamera -> context.getString(StringResources.sign_parking_violation_camera)

    SafetyCode.SafetyCodeCargoViolationCamera -> context.getString(StringResources.sign_cargo_violation_camera)
    SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera -> context.getString(StringResources.sign_buslane_and_speed_violation_camera)
    SafetyCode.SafetyCodeSignalViolationCamera -> context.getString(StringResources.sign_signal_violation_camera)
    SafetyCode.SafetyCodeLaneAndSpeedViolationCamera -> context.getString(StringResources.sign_lane_and_speed_violation_camera)

    // The section entry and section exit codes map to different resources. The InOnly and OutOnly
    // codes further down use another two, so all four section states can be worded differently.
    SafetyCode.SafetyCodeSpeedViolationSectionInCamera -> context.getString(StringResources.sign_speed_violation_section_in_camera)
    SafetyCode.SafetyCodeSpeedViolationSectionOutCamera -> context.getString(StringResources.sign_speed_violation_section_out_camera)

    SafetyCode.SafetyCodeShoulderLaneViolationCamera -> context.getString(StringResources.sign_shoulder_lane_violation_camera)
    SafetyCode.SafetyCodeCutInViolationCamera -> context.getString(StringResources.sign_cut_in_violation_camera)
    SafetyCode.SafetyCodeSpeedViolationSection -> context.getString(StringResources.sign_speed_violation_section)
    SafetyCode.SafetyCodeDrivingLaneViolationCamera -> context.getString(StringResources.sign_driving_lane_violation_camera)

    // The lane-change section in and out codes follow the same in/out split as the speed sections,
    // each with its own resource.
    SafetyCode.SafetyCodeLandChangeViolationSectionInCamera -> context.getString(StringResources.sign_land_change_violation_section_in_camera)
    SafetyCode.SafetyCodeLandChangeViolationSectionOutCamera -> context.getString(StringResources.sign_land_change_violation_section_out_camera)
    SafetyCode.SafetyCodeBoxedSpeedViolationCamera -> context.getString(StringResources.sign_boxed_speed_violation_camera)
    SafetyCode.SafetyCodeSeatBeltViolationCamera -> context.getString(StringResources.sign_seat_belt_violation_camera)
    // In this branch and the next, the enum name and the resource name are not spelled alike. To
    // find their uses, search for each exact identifier rather than for a shared spelling.
    SafetyCode.SafetyCodeSpeedVioloationBackwardCamera -> context.getString(StringResources.sign_speed_violation_backward_camera)
    SafetyCode.SafetyCodeSignalAndSpeedViolationBackwardCamera -> context.getString(StringResources.sign_signal_and_speed_violation_barckward_camera)
    SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera -> context.getString(StringResources.sign_speed_violation_section_in_only_camera)
    // This is the last listed code; every SafetyCode not named above gets the fixed literal
    // fallback instead of a resource.
    SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera -> context.getString(StringResources.sign_speed_violation_section_out_only_camera)

    else -> "표지판"
}
