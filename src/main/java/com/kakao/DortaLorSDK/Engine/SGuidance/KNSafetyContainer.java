/*
 * Tracks one safety item against successive GPS fixes and turns the result into announcements.
 * catchByGPSData is the entry point: it refreshes distToPos and then runs one of two state
 * updaters. updateCatchState handles point items and updateCatchStateWithVoicePos handles zone
 * items with extra voice positions. Each updater first classifies the fix geometrically and then
 * smooths the result through the shared catchCount counter before storing it in state. soundCheck,
 * alramCheckWithSpeed and isValidWithMBR only read state, so they reflect the latest
 * catchByGPSData call. Once state becomes Released it never changes again, because catchByGPSData
 * skips both updaters in that state.
 */
package com.kakao.DortaLorSDK.Engine.SGuidance;

import android.graphics.Point;
import android.graphics.RectF;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundReceiverItem;
import com.kakao.DortaLorSDK.Util.IndexedFloatPoint;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.kakao.DortaLorSDK.Util.LineMatchingResult;
import com.kakao.DortaLorSDK.Util.MBR;

public class KNSafetyContainer {
    /**
     * Distance from the most recent GPS position to the safety position, from GetDistPtToPt. It is
     * refreshed on every catchByGPSData call, including after Released.
     */
    public int distToPos;
    public KNSafety safety;
    /**
     * Guards the single release announcement in soundCheck. Nothing in this class resets it.
     */
    private boolean releasedSoundPlayed;
    /**
     * Guards the single catch announcement in soundCheck. Nothing resets it, so each container
     * speaks its catch sound at most once.
     */
    private boolean soundPlayed;
    private SelreTiaState state;
    /**
     * Smoothing counter kept between 0 and 3. Approach fixes raise it, and it must already be 3
     * before a raw Catched result is reported. After a catch, each miss spends one unit to keep
     * Catched alive.
     */
    private int catchCount;

    public static KNSafetyContainer containerWithSafety(KNSafety safety) {
        return new KNSafetyContainer(safety);
    }

    public KNSafetyContainer(KNSafety safety) {
        this.safety = safety;
        // Init is only ever set here. The updaters never produce it, so isValidWithMBR stays false
        // until the first fix is processed.
        this.state = SelreTiaState.SelreTiaState_Init;
        this.catchCount = 0;
        this.soundPlayed = false;
        this.releasedSoundPlayed = false;
    }

    /**
     * Point-item updater. A precondition is that safety is a KNSafetyPoint, otherwise the cast
     * throws ClassCastException. The caller picks this path when safetyType() is 1.
     */
    private void updateCatchState(KNGPSData gpsData) {
        SelreTiaState catchState;
        KNSafetyPoint pt = (KNSafetyPoint) this.safety;

        // This is the default for any fix that fails a geometric test. An invalid fix stores it
        // directly, because the smoothing switch sits inside the valid branch and so no hysteresis
        // applies.
        catchState = SelreTiaState.SelreTiaState_OutOfSight;


        if (gpsData.valid) {
            /* 충분히 가까운 거리에서 계산을 시작한다. */
            int bboxDist = 165 + (gpsData.speed >> 1);
            // This square prefilter skips the segment math when the fix is far away. Example at
            // speed 60: the half-width is 165 + 30 = 195, so the square spans the position ±195 on
            // each axis.
            MBR bbox = new MBR(
                    (int) pt.position.x - bboxDist, (int) pt.position.y - bboxDist,
                    (int) pt.position.x + bboxDist, (int) pt.position.y + bboxDist
            );
            if (bbox.isContainsPoint(gpsData.pos)) {
                // Length of the approach segment, which grows with speed. At speed 60 it is 125 +
                // 30 = 155.
                int distFromPP = 125 + (gpsData.speed >> 1); /* 단속과 떨어진 거리 */

                // The heading idx is projected onto x/y with fixed-point sin/cos, and the product
                // is shifted right 10 bits, i.e. divided by 1024. With Sin1024 = 512 and a length
                // of 155, diffX = 512*155 >> 10 = 77.
                int diffX = KNGeometry.Sin1024(pt.position.idx) * distFromPP >> 10;
                int diffY = KNGeometry.Cos1024(pt.position.idx) * distFromPP >> 10;

                LineMatchingResult line = new LineMatchingResult();
                // The segment runs from a point distFromPP behind the safety position, along its
                // heading, up to the position itself. The fix is measured against that segment.
                line.getDistPtToLine(gpsData.pos.x, gpsData.pos.y, (int) pt.position.x - diffX, (int) pt.position.y - diffY, (int) pt.position.x, (int) pt.position.y);

                /* 40m 가량 벗어났다면 안잡힌 것임 */
                if (line.dist < 40) {
                    /* 진행 방향에서 단속이 허용되는 범위 */
                    int startAngle = KNGeometry.turnAngle(safety.position.idx, -30);
                    // The fix heading must lie within ±30 of the item's heading. A vehicle that is
                    // close but pointing elsewhere only counts as InSight.
                    int endAngle = KNGeometry.turnAngle(safety.position.idx, 30);
                    if (KNGeometry.IsInAngle(gpsData.angle, startAngle, endAngle)) {
                        // The segment section decides the raw state: 0 gives ReadyToCatch, 1 gives
                        // Catched, and any other value gives Released, which ends all further
                        // tracking.
                        if (line.section == 0) {
                            catchState = SelreTiaState.SelreTiaState_ReadyToCatch;
                        } else if (line.section == 1) {
                            catchState = SelreTiaState.SelreTiaState_Catched;
                        } else {
                            catchState = SelreTiaState.SelreTiaState_Released;
                        }
                    } else {
                        catchState = SelreTiaState.SelreTiaState_InSight;
                    }
                }
            }


            // The raw state is smoothed here. Released, and raw values that need no adjustment,
            // pass through unchanged.
            switch (catchState) {
                case SelreTiaState_Catched:  // 카운트가 3에 도달해야 catched로 판단
                    // Example: after two ReadyToCatch fixes the count is 2. The next raw Catched
                    // raises it to 3 but still reports ReadyToCatch, and only the following
                    // Catched fix is stored as Catched.
                    if (this.catchCount < 3) {
                        this.catchCount++;
                        catchState = SelreTiaState.SelreTiaState_ReadyToCatch;
                    }
                    break;
                case SelreTiaState_OutOfSight:
                case SelreTiaState_InSight:
                    // This is a grace period: an item already caught stays Catched for up to 3
                    // missed fixes, each spending one count, before it drops to the raw state.
                    if (this.state == SelreTiaState.SelreTiaState_Catched && this.catchCount > 0) {
                        this.catchCount--;
                        catchState = SelreTiaState.SelreTiaState_Catched;
                    }
                    break;
                case SelreTiaState_ReadyToCatch:
                    // Approach fixes pre-charge the counter, so a vehicle with a long approach
                    // reaches Catched on its first Catched fix.
                    if (this.catchCount < 3) {
                        this.catchCount++;
                    }
                    break;
                default:
                    break;
            }
        }
        // The state is stored even for invalid fixes, which resets it to OutOfSight.
        this.state = catchState;
    }

    /**
     * Zone-item updater. A precondition is that safety is a KNSafetyZone, otherwise the cast
     * throws. It tests the zone position first and then the voice positions. voiceFlag records a
     * loose match that can keep an existing catch alive.
     */
    private void updateCatchStateWithVoicePos(KNGPSData gpsData) {
        SelreTiaState catchState;
        KNSafetyZone zone = (KNSafetyZone) this.safety;

        boolean voiceFlag = false;
        catchState = SelreTiaState.SelreTiaState_OutOfSight;
        if (gpsData.valid) {
            /* 충분히 가까운 거리에서 계산을 시작한다. */
            int bboxDist = 65 + (gpsData.speed >> 1);
            MBR bbox = new MBR(
                    (int) zone.bounds.left - bboxDist, (int) zone.bounds.top - bboxDist,
                    (int) zone.bounds.right + bboxDist, (int) zone.bounds.bottom + bboxDist
            );

            // Every voice-position test is nested inside this bounds check. A fix outside the
            // enlarged bounds skips them all and stays OutOfSight.
            if (bbox.isContainsPoint(gpsData.pos)) {
                // The same MBR object is reused. It is reset to a square around the zone position,
                // using the same margin, for the first segment test.
                bbox.set(
                        (int) zone.position.x - bboxDist, (int) zone.position.y - bboxDist,
                        (int) zone.position.x + bboxDist, (int) zone.position.y + bboxDist
                );
                if (bbox.isContainsPoint(gpsData.pos)) {
                    // This is a short approach segment to the zone position. At speed 60 it is 25
                    // + 30 = 55 long.
                    int distFromPP = 25 + (gpsData.speed >> 1); /* 단속과 떨어진 거리 */

                    int diffX = KNGeometry.Sin1024(this.safety.position.idx) * distFromPP >> 10;
                    int diffY = KNGeometry.Cos1024(this.safety.position.idx) * distFromPP >> 10;

                    LineMatchingResult line = new LineMatchingResult();
                    line.getDistPtToLine(gpsData.pos.x, gpsData.pos.y, (int) zone.position.x - diffX, (int) zone.position.y - diffY, (int) zone.position.x, (int) zone.position.y);

                    /* 40m 가량 벗어났다면 안잡힌 것임 */
                    if (line.dist < 40) {
                        /* 진행 방향에서 단속이 허용되는 범위 */
                        int startAngle = KNGeometry.turnAngle(this.safety.position.idx, -30);
                        int endAngle = KNGeometry.turnAngle(this.safety.position.idx, 30);
                        if (KNGeometry.IsInAngle(gpsData.angle, startAngle, endAngle)) {
                            if (line.section == 0) {
                                catchState = SelreTiaState.SelreTiaState_ReadyToCatch;
                            } else if (line.section == 1) {
                                catchState = SelreTiaState.SelreTiaState_Catched;
                            } else {
                                catchState = SelreTiaState.SelreTiaState_Released;
                            }
                        } else { // in sight 상태에서는 단속이 풀릴일이 없음
                            catchState = SelreTiaState.SelreTiaState_InSight;
                        }
                    }
                }

                // The voice positions are only searched when the zone position alone did not give
                // Catched. A Released result (value 5) cannot be overwritten here, because every
                // candidate is 4 or lower.
                if (catchState != SelreTiaState.SelreTiaState_Catched) {
                    // This variable is declared outside the loop, so a result from an earlier
                    // voice point carries over into later iterations.
                    SelreTiaState catchStateNew = SelreTiaState.SelreTiaState_OutOfSight;
                    for (int cnt = 0; cnt < zone.voicePosCnt; cnt++) {

                        IndexedFloatPoint point = zone.voicePos.get(cnt);
                        bbox.set(
                                (int) point.x - bboxDist, (int) point.y - bboxDist,
                                (int) point.x + bboxDist, (int) point.y + bboxDist
                        );
                        if (bbox.isContainsPoint(gpsData.pos)) {

                            // The segment is centred on the voice point and extends speed/2 both
                            // ways along its heading. At speed 0 or 1 both offsets are 0, so the
                            // segment shrinks to a point.
                            int distFromPP = gpsData.speed >> 1; /* 단속과 떨어진 거리 */

                            int diffX = KNGeometry.Sin1024(point.idx) * distFromPP >> 10;
                            int diffY = KNGeometry.Cos1024(point.idx) * distFromPP >> 10;

                            LineMatchingResult line = new LineMatchingResult();
                            line.getDistPtToLine(gpsData.pos.x, gpsData.pos.y, (int) point.x - diffX, (int) point.y - diffY, (int) point.x + diffX, (int) point.y + diffY);

                            /* 40m 가량 벗어났다면 안잡힌 것임 */
                            if (line.dist < 40) {
                                /* 진행 방향에서 단속이 허용되는 범위 */
                                int startAngle = KNGeometry.turnAngle(point.idx, -30);
                                int endAngle = KNGeometry.turnAngle(point.idx, 30);
                                if (KNGeometry.IsInAngle(gpsData.angle, startAngle, endAngle)) {
                                    // Only section 1, meaning on the centred segment, counts as a
                                    // catch here. Every other section maps to ReadyToCatch, so a
                                    // voice point never yields Released.
                                    if (line.section == 1) {
                                        catchStateNew = SelreTiaState.SelreTiaState_Catched;
                                    } else { // 이전으로 돌아가서 잡을수 있는 경우는 없음
                                        catchStateNew = SelreTiaState.SelreTiaState_ReadyToCatch;
                                    }
                                } else {
                                    catchStateNew = SelreTiaState.SelreTiaState_InSight;
                                }
                            }

                            // Candidates are merged by enum value, so the strongest result seen so
                            // far wins. For example, InSight (2) cannot replace ReadyToCatch (3).
                            if (catchStateNew.getValue() > catchState.getValue()) {
                                catchState = catchStateNew;
                            }

                        }

                        // Catched is the highest value a voice point can produce, so the search
                        // stops at the first one.
                        if (catchState == SelreTiaState.SelreTiaState_Catched)
                            break;
                    }

                }

                // This second pass treats the whole stretch from each voice point to the zone
                // position as a corridor. It needs no bounding-box prefilter.
                if (catchState != SelreTiaState.SelreTiaState_Catched) {
                    SelreTiaState catchStateNew = SelreTiaState.SelreTiaState_OutOfSight;
                    for (int cnt = 0; cnt < zone.voicePosCnt; cnt++) {
                        IndexedFloatPoint point = zone.voicePos.get(cnt);

                        // 보이스 포지션과 단속 위치 사이의 구간에 있는지 판단
                        LineMatchingResult line = new LineMatchingResult();
                        line.getDistPtToLine(gpsData.pos.x, gpsData.pos.y, (int) point.x, (int) point.y, (int) zone.position.x, (int) zone.position.y);

                        if (line.section == 1) {
                            if (line.dist < 40) {
                                // 선분에서 40m 이내라면 각도에 따라서 on / off를 결정
                                int angle = KNGeometry.GetAngle1((int) point.x, (int) point.y, (int) zone.position.x, (int) zone.position.y);
                                int startAngle = KNGeometry.turnAngle(angle, -30);
                                int endAngle = KNGeometry.turnAngle(angle, 30);
                                if (KNGeometry.IsInAngle(gpsData.angle, startAngle, endAngle)) {
                                    catchStateNew = SelreTiaState.SelreTiaState_Catched;
                                } else {
                                    catchStateNew = SelreTiaState.SelreTiaState_InSight;
                                }
                            } else {
                                // 40m 가량 벗어나더라도 너무 멀지 않다면 catch로 지정해주기 위해서 voiceFlag를 활성화 해서 추후 대응
                                if (!voiceFlag) {
                                    // Example: the voice point lies 300 from the zone position, so
                                    // dist/2 = 150. A fix 100 off the corridor, heading 50 away
                                    // from its bearing, sets voiceFlag. Once the flag is set, this
                                    // check is skipped for later points.
                                    int angle = KNGeometry.GetAngle1((int) point.x, (int) point.y, (int) zone.position.x, (int) zone.position.y);
                                    int startAngle = KNGeometry.turnAngle(angle, -80);
                                    int endAngle = KNGeometry.turnAngle(angle, 80);
                                    int dist = KNGeometry.GetDistPtToPt((int) point.x, (int) point.y, (int) zone.position.x, (int) zone.position.y);
                                    if (KNGeometry.IsInAngle(gpsData.angle, startAngle, endAngle) && line.dist < (dist / 2)) {
                                        voiceFlag = true;
                                    }
                                }
                            }

                            // The merge happens only for section 1. When the fix is 40 or more off
                            // the corridor, the candidate is whatever earlier iterations left
                            // behind.
                            if (catchStateNew.getValue() > catchState.getValue()) {
                                catchState = catchStateNew;
                            }
                        }

                        if (catchState == SelreTiaState.SelreTiaState_Catched)
                            break;
                    }
                }
            }

            // Smoothing works as in the point updater, but voiceFlag lets an existing catch
            // survive OutOfSight or ReadyToCatch fixes without spending catchCount.
            switch (catchState) {
                case SelreTiaState_Catched:  // 카운트가 3에 도달해야 catched로 판단
                    if (this.catchCount < 3) {
                        this.catchCount++;
                        catchState = SelreTiaState.SelreTiaState_ReadyToCatch;
                    }
                    break;
                case SelreTiaState_OutOfSight:
                    // voiceFlag를 활성화 했고, 이전상태가 catched인 경우, 이를 catched로 지정해줌
                    if (this.state == SelreTiaState.SelreTiaState_Catched) {
                        // With voiceFlag set, Catched is kept and the count stays untouched. An
                        // item can therefore stay caught for as long as loose corridor matches
                        // continue.
                        if (voiceFlag) {
                            catchState = SelreTiaState.SelreTiaState_Catched;
                        } else {
                            if (this.catchCount > 0) {
                                this.catchCount--;
                                catchState = SelreTiaState.SelreTiaState_Catched;
                            }
                        }
                    }
                    break;
                case SelreTiaState_InSight:
                    // voiceFlag is not consulted here, so a caught zone seen only as InSight uses
                    // up its count like a point item.
                    if (this.state == SelreTiaState.SelreTiaState_Catched) {
                        if (this.catchCount > 0) {
                            this.catchCount--;
                            catchState = SelreTiaState.SelreTiaState_Catched;
                        }
                    }
                    break;
                case SelreTiaState_ReadyToCatch:
                    // 이전상태가 catched이면서 voiceFlag가 활성화 되어있다면 catch로 지정
                    if (this.state == SelreTiaState.SelreTiaState_Catched) {
                        // The break skips the increment below, so the counter is not raised while
                        // voiceFlag holds the catch.
                        if (voiceFlag) {
                            catchState = SelreTiaState.SelreTiaState_Catched;
                            break;
                        }
                    }
                    // Without voiceFlag, a previously Catched zone that now reads ReadyToCatch is
                    // stored as ReadyToCatch and its count is raised.
                    if (this.catchCount < 3) {
                        this.catchCount++;
                    }
                    break;
                default:
                    break;
            }
        }
        // As in the point updater, an invalid fix stores OutOfSight directly.
        this.state = catchState;
    }

    /**
     * This relies on the enum order. It returns true for InSight, ReadyToCatch, Catched and
     * Released, and false for Init and OutOfSight.
     */
    public boolean isValidWithMBR(RectF mbr) {
        return this.safety.intersects(mbr) && this.state.getValue() > SelreTiaState.SelreTiaState_OutOfSight.getValue(); // 카메라가 안잡힌 상태에선 제거해준다.
    }

    public SelreTiaState catchByGPSData(KNGPSData gpsData) {
        // The distance is updated before the Released check, so distToPos keeps tracking the
        // vehicle even after updates stop.
        this.distToPos = KNGeometry.GetDistPtToPt(gpsData.pos.x, gpsData.pos.y, (int) this.safety.position.x, (int) this.safety.position.y);

        // Released is terminal, because neither updater runs once it is reached.
        if (this.state == SelreTiaState.SelreTiaState_Released) {
            // Do Nothing.
        } else if (this.safety.safetyType() == 1) {
            this.updateCatchState(gpsData);
        } else {
            this.updateCatchStateWithVoicePos(gpsData);
        }

        return this.state;
    }

    /**
     * Returns a new item only on the call that first sees Catched, or first sees Released, and
     * null on every other call. Call it after catchByGPSData.
     */
    public KNSoundReceiverItem soundCheck() {
        KNSoundReceiverItem s = null;
        if (this.state == SelreTiaState.SelreTiaState_Catched) {
            if (this.soundPlayed == false) { // 아직 취두루를 부르지 않았습니다.
                s = new KNSoundReceiverItem();

                // For zone items of type 3, the intro sound is randomly 200 or 10200, since
                // Math.random()*2 truncates to 0 or 1. A speed-limit sound is added for the listed
                // types.
                if (this.safety.safetyType() == 3) {
                    s.addSound(((int) (Math.random() * 2)) * 10000 + 200);
                    switch (this.safety.type) {
                        case 81:
                        case 82:
                        case 86:
                        case 89:
                        case 92:
                        case 93:
                        case 96:
                            // The limit maps to 600 + (limit/10 - 3). For example, 80 gives 605.
                            // Limits outside 30..120 in steps of 10 add no limit sound.
                            switch (((KNSafetyZone) this.safety).spdLimit) {
                                case 30:
                                    s.addSound(600);
                                    break;
                                case 40:
                                    s.addSound(601);
                                    break;
                                case 50:
                                    s.addSound(602);
                                    break;
                                case 60:
                                    s.addSound(603);
                                    break;
                                case 70:
                                    s.addSound(604);
                                    break;
                                case 80:
                                    s.addSound(605);
                                    break;
                                case 90:
                                    s.addSound(606);
                                    break;
                                case 100:
                                    s.addSound(607);
                                    break;
                                case 110:
                                    s.addSound(608);
                                    break;
                                case 120:
                                    s.addSound(609);
                                    break;
                            }
                            break;
                    }
                }

                // The random offset is chosen separately from the intro's, so the two sounds may
                // use different offsets.
                int baseSound = ((int) (Math.random() * 2)) * 10000;
                // The main sound id is offset + 1000 + type. For example, type 82 with offset
                // 10000 gives 11082. Unlisted types, such as 91 or 96, add nothing, yet
                // soundPlayed is still set.
                switch (this.safety.type) {

                    case 0:
                        baseSound += 1000;
                        s.addSound(baseSound);
                        break;
                    case 1:
                        baseSound += 1001;
                        s.addSound(baseSound);
                        break;
                    case 2:
                        baseSound += 1002;
                        s.addSound(baseSound);
                        break;
                    case 3:
                        baseSound += 1003;
                        s.addSound(baseSound);
                        break;
                    case 4:
                        baseSound += 1004;
                        s.addSound(baseSound);
                        break;
                    case 5:
                        baseSound += 1005;
                        s.addSound(baseSound);
                        break;
                    case 6:
                        baseSound += 1006;
                        s.addSound(baseSound);
                        break;

                    case 10:
                        baseSound += 1010;
                        s.addSound(baseSound);
                        break;
                    case 11:
                        baseSound += 1011;
                        s.addSound(baseSound);
                        break;
                    case 12:
                        baseSound += 1012;
                        s.addSound(baseSound);
                        break;
                    case 13:
                        baseSound += 1013;
                        s.addSound(baseSound);
                        break;
                    case 14:
                        baseSound += 1014;
                        s.addSound(baseSound);
                        break;
                    case 15:
                        baseSound += 1015;
                        s.addSound(baseSound);
                        break;

                    case 81:
                        baseSound += 1081;
                        s.addSound(baseSound);
                        break;
                    case 82:
                        baseSound += 1082;
                        s.addSound(baseSound);
                        break;
                    case 83:
                        baseSound += 1083;
                        s.addSound(baseSound);
                        break;
                    case 84:
                        baseSound += 1084;
                        s.addSound(baseSound);
                        break;
                    case 85:
                        baseSound += 1085;
                        s.addSound(baseSound);
                        break;
                    case 86:
                        baseSound += 1086;
                        s.addSound(baseSound);
                        break;
                    case 87:
                        baseSound += 1087;
                        s.addSound(baseSound);
                        break;
                    case 88:
                        baseSound += 1088;
                        s.addSound(baseSound);
                        break;
                    case 89:
                        baseSound += 1089;
                        s.addSound(baseSound);
                        break;
                    case 90:
                        baseSound += 1090;
                        s.addSound(baseSound);
                        break;
                    case 92:
                        baseSound += 1092;
                        s.addSound(baseSound);
                        break;
                    case 93:
                        baseSound += 1093;
                        s.addSound(baseSound);
                        break;
                    case 94:
                        baseSound += 1094;
                        s.addSound(baseSound);
                        break;
                    case 95:
                        baseSound += 1095;
                        s.addSound(baseSound);
                        break;
                    default:
                        break;
                }
                // This is set even when no sound was added, so a later call never retries.
                this.soundPlayed = true;
            }
        } else if (this.state == SelreTiaState.SelreTiaState_Released) {
            if (this.releasedSoundPlayed == false) {
                s = new KNSoundReceiverItem();
                // The release notice is sound id 0, played once.
                s.addSound(0);
                this.releasedSoundPlayed = true;
            }
        }
        return s;
    }

    /**
     * Returns true only while Catched, for zone types 81, 82, 86 or 89, when the limit is strictly
     * below the given speed. For example, a limit of 60 warns at 61 but not at 60.
     */
    public boolean alramCheckWithSpeed(int mySpeedKmH) {
        if (this.state == SelreTiaState.SelreTiaState_Catched) {
            // 속도제한이 현재속도보다 낮으면 경고
            switch (this.safety.type) {
                case 81:
                case 82:
                case 86:
                case 89:
                    // This cast assumes that items of these types are KNSafetyZone instances.
                    return ((KNSafetyZone) this.safety).spdLimit < mySpeedKmH;
                default:
                    break;
            }
            return false;
        }
        return false;
    }

    /**
     * The numeric values give the states an order. isValidWithMBR and the voice-position merges
     * compare them with getValue, so reordering or renumbering these constants changes those
     * results.
     */
    public enum SelreTiaState {

        SelreTiaState_Init(0x00),
        SelreTiaState_OutOfSight(0x01),
        SelreTiaState_InSight(0x02),
        SelreTiaState_ReadyToCatch(0x03),
        SelreTiaState_Catched(0x04),
        /**
         * Released has the highest value, so it wins any comparison that keeps the larger state.
         */
        SelreTiaState_Released(0x05);

        private int value;

        SelreTiaState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

    }


}
