/*
 * Sorts guidance turn types into right, left or other by matching listed constants. The numbered
 * direction, rotary and roundabout types split at five: 1 to 5 are right and 6 to 12 are left.
 * Because the lists are written by hand and an else branch exists, a TurnType constant missing
 * from both lists, including any added later, comes back as ETC without a compile error.
 */
package app.drive.theme2

object TurnSideMapper {

    /**
     * 좌/우회전 관련 rg_code에 대한 방향 리턴
     *
     */
    internal fun getDirectionWithRgCodeImgIdx(rgCode: app.guide.model.TurnType): TurnSide = when(rgCode) {
        // The right side holds right turns, the right-prefixed types, and directions 1 to 5 in
        // each numbered family.
        app.guide.model.TurnType.RightTurn,
        app.guide.model.TurnType.Direction1,
        app.guide.model.TurnType.Direction2,
        app.guide.model.TurnType.Direction3,
        app.guide.model.TurnType.Direction4,
        app.guide.model.TurnType.Direction5,
        app.guide.model.TurnType.RotaryDirection1,
        app.guide.model.TurnType.RotaryDirection2,
        app.guide.model.TurnType.RotaryDirection3,
        app.guide.model.TurnType.RotaryDirection4,
        app.guide.model.TurnType.RotaryDirection5,
        app.guide.model.TurnType.RoundaboutDirection1,
        app.guide.model.TurnType.RoundaboutDirection2,
        app.guide.model.TurnType.RoundaboutDirection3,
        app.guide.model.TurnType.RoundaboutDirection4,
        app.guide.model.TurnType.RoundaboutDirection5,
        app.guide.model.TurnType.RightDirection,
        app.guide.model.TurnType.RightStraight,
        app.guide.model.TurnType.RightInCityway,
        app.guide.model.TurnType.RightOutCityway,
        app.guide.model.TurnType.RightInHighway,
        app.guide.model.TurnType.RightOutHighway,
        app.guide.model.TurnType.ChangeRightHighway -> {
            TurnSide.RIGHT
        }

        // The left side is wider than left turns: it also takes Straight, UTurn, the over- and
        // underpass types, and the unprefixed city-way and highway entry and exit types. LEFT
        // therefore does not mean a left turn alone.
        app.guide.model.TurnType.Straight,
        app.guide.model.TurnType.LeftTurn,
        app.guide.model.TurnType.Direction6,
        app.guide.model.TurnType.Direction7,
        app.guide.model.TurnType.Direction8,
        app.guide.model.TurnType.Direction9,
        app.guide.model.TurnType.Direction10,
        app.guide.model.TurnType.Direction11,
        app.guide.model.TurnType.Direction12,
        app.guide.model.TurnType.UTurn,
        app.guide.model.TurnType.LeftDirection,
        app.guide.model.TurnType.RotaryDirection6,
        app.guide.model.TurnType.RotaryDirection7,
        app.guide.model.TurnType.RotaryDirection8,
        app.guide.model.TurnType.RotaryDirection9,
        app.guide.model.TurnType.RotaryDirection10,
        app.guide.model.TurnType.RotaryDirection11,
        app.guide.model.TurnType.RotaryDirection12,
        app.guide.model.TurnType.RoundaboutDirection6,
        app.guide.model.TurnType.RoundaboutDirection7,
        app.guide.model.TurnType.RoundaboutDirection8,
        app.guide.model.TurnType.RoundaboutDirection9,
        app.guide.model.TurnType.RoundaboutDirection10,
        app.guide.model.TurnType.RoundaboutDirection11,
        app.guide.model.TurnType.RoundaboutDirection12,
        app.guide.model.TurnType.OverPath,
        app.guide.model.TurnType.OverPathSide,
        app.guide.model.TurnType.UnderPath,
        app.guide.model.TurnType.UnderPathSide,
        app.guide.model.TurnType.LeftStraight,
        app.guide.model.TurnType.InCityway,
        app.guide.model.TurnType.LeftInCityway,
        app.guide.model.TurnType.OutCityway,
        app.guide.model.TurnType.LeftOutCityway,
        app.guide.model.TurnType.InHighway,
        app.guide.model.TurnType.LeftInHighway,
        app.guide.model.TurnType.OutHighway,
        app.guide.model.TurnType.LeftOutHighway,
        app.guide.model.TurnType.ChangeLeftHighway -> {
            TurnSide.LEFT
        }

        else -> {
            // Reached for any TurnType not listed above.
            TurnSide.ETC
        }
    }
}
