/*
 * Runs a driving-safety guidance session as a lazily created singleton. startGuideWithReceiver
 * processes the last known fix, notifies the receiver and registers for GPS; each later fix goes
 * through receiveGPS into updateWithGps. updateWithGps finds safety items in a speed-sized box
 * around the car and keeps one persistent container per item; those containers decide which items
 * are on guide, which voice prompts play and whether a repeating speed alarm runs. Finished sounds
 * call receiveSound, which chains the next container prompt. stopGuide reports the driving time as
 * an event, unregisters from GPS and clears the session state.
 */
package com.kakao.DortaLorSDK.Engine.SGuidance;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.Data.Interface.KNSGuideReceiver;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.GPS.GPSReceiver;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSManager;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.KNMapDataRoute;
import com.kakao.DortaLorSDK.Engine.SGuidance.reference.SafetyGuideInfo;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundManager;
import com.kakao.DortaLorSDK.Engine.SoundManager.SoundListener;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundReceiverItem;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.FloatPoly;
import com.kakao.DortaLorSDK.Util.KNGeometry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class KNSGuidanceManager implements GPSReceiver, SoundListener {

    /**
     * volatile pairs with the double-checked locking in getInstance, so another thread never sees
     * a partly constructed manager.
     */
    private static volatile KNSGuidanceManager instance;
    public GuidanceLoader loader;
    public KNSGuideReceiver receiver;
    public SafetyGuideInfo guideInfo;
    public KNSGuidanceState status;
    public KNSGuidanceOrigin origin;
    public boolean nowGuiding;
    public boolean inBackground;
    public int backgroundStopPoint;
    public Calendar startDate;
    /**
     * Containers outlive a single fix: each holds its item's state between updates until the item
     * leaves the search box.
     */
    public ArrayList<KNSafetyContainer> containers;
    /**
     * Thinned trail of valid positions, cleared at start and stop, and turned into a route by
     * logPoly.
     */
    public ArrayList<Point> gpsLog;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager. Each
     * AlarmOnce message replays the alarm, and playSpeedAlarm reposts the message, which keeps the
     * alarm looping.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MsgWhat.AlarmOnce:
                    playSpeedAlarm();
                    break;
            }
        }
    };

    public static KNSGuidanceManager getInstance() {
        if (instance == null)
            synchronized (KNSGuidanceManager.class) {
                if (instance == null)
                    instance = new KNSGuidanceManager();
            }

        return instance;
    }

    /**
     * Only drops the reference; it neither stops GPS updates nor clears pending alarm messages,
     * and the next getInstance builds a manager with empty state.
     */
    public static void releaseInstance() {
        if (instance != null)
            synchronized (KNSGuidanceManager.class) {
                instance = null;
            }
    }

    /**
     * The loader is initialised here, but updateWithGps does no lookup until loader.isReady()
     * reports true.
     */
    public KNSGuidanceManager() {
        loader = new GuidanceLoader();
        loader.initLoader();
        containers = new ArrayList<>();
        gpsLog = new ArrayList<Point>();
        guideInfo = new SafetyGuideInfo();
        startDate = null;
        inBackground = false;
    }

    /**
     * gpsData is stored before the validity check, so receivers always see the latest fix even
     * when it is invalid or the loader is not ready.
     */
    private void updateWithGps(KNGPSData gps) {
        guideInfo.gpsData = gps;

        if (!gps.valid)
            return;

        if (!loader.isReady())
            return;

        // MBR
        int distance = 65 + gps.speed / 2;
        // The half-width grows with speed using integer division: at speed 40 it is 65 + 20 = 85,
        // giving a 170-unit square centred on the position, and speed 41 gives the same box.
        RectF mbr = new RectF(guideInfo.gpsData.pos.x - distance,
                guideInfo.gpsData.pos.y - distance, guideInfo.gpsData.pos.x + distance,
                guideInfo.gpsData.pos.y + distance);

        // 컨테이너 백 업뎃 .
        for (int i = containers.size() - 1; i >= 0; --i) {
            // The loop walks from the end so a removal does not shift containers still to be
            // visited. A dropped item that comes back into range later gets a fresh container with
            // reset state.
            KNSafetyContainer container = containers.get(i);
            if (!container.isValidWithMBR(mbr))
                containers.remove(container);
        }
        // load
        ArrayList<KNSafety> array = loader.safetiesInMBR(mbr);

        // gps 정보.
        int left = KNGeometry.turnAngle(gps.angle, -90);
        // The heading turned by -90 and +90 degrees gives the two bounds passed to isInAngleRange.
        // The filtered list only feeds guideInfo.safeties; containers below are built from the
        // unfiltered array.
        int right = KNGeometry.turnAngle(gps.angle, 90);

        // left right 에 포함되는 정보 골라내기.
        // 주행방향 판단.
        ArrayList<KNSafety> result = new ArrayList<KNSafety>();

        for (KNSafety safety : array) {
            if (safety.isInAngleRange(left, right))
                result.add(safety);
        }

        // 감지상태 확인.
        guideInfo.safeties = result;

        // 컨테이너 업데이트.
        for (KNSafety safety : array) {
            // isSameSafety keeps an already tracked item in its existing container instead of
            // resetting its state on every fix.
            boolean hasMember = false;
            for (KNSafetyContainer container : containers) {
                if (container.safety.isSameSafety(safety)) {
                    hasMember = true;
                    break;
                }
            }

            if (!hasMember) {
                KNSafetyContainer container = KNSafetyContainer.containerWithSafety(safety);
                containers.add(container);
            }
        }

        // 거리검사.
        ArrayList<KNSafetyContainer> onGuide = new ArrayList<KNSafetyContainer>();
        // Every container is asked on every fix, so each one updates its own state; only those
        // answering Catched are on guide this time.
        for (KNSafetyContainer container : containers) {
            if (container.catchByGPSData(gps) == KNSafetyContainer.SelreTiaState.SelreTiaState_Catched)
                onGuide.add(container);
        }
        guideInfo.safetiesOnGuide = onGuide;

        // map scale
        switch (guideInfo.gpsData.speed / 10) {
            // Even speed buckets set the scale directly. Odd buckets (10–19, 30–39, 50–59, 70–79)
            // only lower the scale to that bucket's value when the current one is larger, which
            // gives hysteresis. Slowing from 55 (Spd_60) to 35 drops to Spd_40. Speeding up from
            // 25 (Spd_20) to 35 keeps Spd_20 until 40 is reached.
            case 0:
                guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_0;
                break;
            case 1:
                if (guideInfo.mapScaleIdx.getValue() > KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_20.getValue())
                    guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_20;
                break;
            case 2:
                guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_20;
                break;
            case 3:
                if (guideInfo.mapScaleIdx.getValue() > KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_40.getValue())
                    guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_40;
                break;
            case 4:
                guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_40;
                break;
            case 5:
                if (guideInfo.mapScaleIdx.getValue() > KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_60.getValue())
                    guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_60;
                break;
            case 6:
                guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_60;
                break;
            case 7:
                if (guideInfo.mapScaleIdx.getValue() > KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_80.getValue())
                    guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_80;
                break;
            case 8:
                guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_80;
                break;
            // 90–99 leaves the scale as it was, for example Spd_80 when rising from 85 or Spd_100
            // when slowing from 100 or more.
            case 9:
                break;
            default:
                guideInfo.mapScaleIdx = KNSGuidanceMapScale.KNSGuidanceMapScale_Spd_100;
                break;
        }

        // sound play
        playContainerSound();

        // 무조건 사운드는 체크 .
        checkSpeedAlarm();

        //광고멘트 재생
        if (guideInfo.safetiesOnGuide == null || guideInfo.safetiesOnGuide.size() == 0) {
            if (startDate != null) {
                Calendar now = Calendar.getInstance();
                KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();

                // The ad prompt is considered only when nothing is on guide and more than five
                // minutes have passed since start. The id is 2300 plus k times 10000, with k from
                // 0 to 3 chosen at random, so one of 2300, 12300, 22300 or 32300 is played.
                if (soundManager.soundAdExist() && now.getTimeInMillis() - startDate.getTimeInMillis() > 60 * 5 * 1000) {
                    soundManager.setSoundAdPlayInterval();
                    KNSoundReceiverItem item = new KNSoundReceiverItem();
                    item.setOnListener(this);
                    item.addSound(2300 + (int) (Math.random() * 4) * 10000);
                    soundManager.play(item);
                }
            }

        }
    }

    /**
     * Does nothing while a sound is playing. Otherwise it plays the first non-null item in
     * container order and returns, so at most one prompt starts per call. The listener set on that
     * item is this manager, so receiveSound calls back here to chain the next prompt.
     */
    private void playContainerSound() {
        final KNSoundManager soundMgr = KNSdkInstance.getInstance().getKNSoundManager();

        if (!soundMgr.isSoundPlaying()) {
            for (KNSafetyContainer container : containers) {
                KNSoundReceiverItem item = container.soundCheck();
                if (item != null) {
                    item.setOnListener(this);
                    KNSdkInstance.getInstance().getKNSoundManager().play(item);
                    return;
                }
            }
        }
    }

    /**
     * The alarm should run when any container reports a speed problem for the current speed on a
     * valid fix. A pending AlarmOnce message means the loop is already running, so a second one is
     * not started; when no container asks for it, removing the pending message ends the loop.
     */
    private void checkSpeedAlarm() {
        boolean playAlarm = false;
        for (KNSafetyContainer container : containers) {
            if (container.alramCheckWithSpeed(this.guideInfo.gpsData.speed)) {
                if (guideInfo.gpsData.valid) {
                    playAlarm = true;
                    break;
                }
            }
        }

        if (playAlarm) {
            //속도알람 시작.
            if (!mhandler.hasMessages(MsgWhat.AlarmOnce))
                playSpeedAlarm();
        } else {
            // 속도알람 끝.
            if (mhandler.hasMessages(MsgWhat.AlarmOnce))
                mhandler.removeMessages(MsgWhat.AlarmOnce);
        }
    }

    /**
     * Plays sound id 1 through directSoundPlay, then schedules itself again 2000 ms later. The
     * loop ends only when checkSpeedAlarm or stopGuide removes the message.
     */
    final void playSpeedAlarm() {
        // 딩동댕
        KNSoundReceiverItem item = new KNSoundReceiverItem();
        item.setOnListener(this);
        item.addSound(1);
        KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();

        soundManager.directSoundPlay(item);
        mhandler.sendEmptyMessageDelayed(MsgWhat.AlarmOnce, 2000);
    }

    /**
     * The first valid point is always stored. Later points are added only when they differ from
     * the last logged point and lie more than 30 distance units from it. Each entry is a new Point
     * built from the fix's coordinates.
     */
    private void logGpsPoint(KNGPSData g) {
        Point pointLast = null;
        if (gpsLog.size() > 0) {
            pointLast = gpsLog.get(gpsLog.size() - 1);
        }

        Point point = g.pos;

        if (!g.valid)
            return;
        if (pointLast == null) {
            Point p = new Point(point.x, point.y);
            gpsLog.add(p);
        } else {
            if (!pointLast.equals(point.x, point.y)) {
                int dis = KNGeometry.GetDistPtToPt1(point, pointLast);
                if (dis > 30) {
                    Point p = new Point(point.x, point.y);
                    gpsLog.add(p);
                }
            }
        }
    }

    /**
     * The receiver hears about the session once here with StartGuide, from the GPS manager's last
     * fix, before GPS updates are requested. Status moves to OnGuide only after the first
     * receiveGPS call.
     */
    public void startGuideWithReceiver(KNSGuideReceiver rec, KNSGuidanceOrigin ori) {
        receiver = rec;
        origin = ori;
        startDate = Calendar.getInstance(Locale.KOREA);
        nowGuiding = true;
        status = KNSGuidanceState.KNSGuidanceState_StartGuide;
        gpsLog.clear();

        KNGPSData g = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;
        updateWithGps(g);

        if (receiver != null)
            receiver.guideChanged(guideInfo, status);

        // GPS 시작.
        KNGPSManager gpsManager = KNSdkInstance.getInstance().getKNGPSManager();
        gpsManager.requestUpdate(this);
        gpsManager.checkFirstFixGps();

        // 알리미 초기화
        KNSdkInstance.getInstance().getKNSoundManager().resetSoundAdInterval();

    }

    /**
     * Does nothing unless a session is active. Elapsed seconds are cast to int and then divided by
     * 60: 5700.0 s gives 95 minutes, which falls in the one-to-two-hour band. The event is sent
     * before any state is cleared.
     */
    public void stopGuide() {
        if (nowGuiding) {
            float diffInMills = (float) (Calendar.getInstance(Locale.KOREA).getTimeInMillis() - startDate.getTimeInMillis()) / 1000;
            int min = (int) diffInMills / 60;
            Map<String, Object> params = new HashMap<String, Object>();
            switch (origin) {
                case KNSGuidanceOrigin_CurrentPos:
                    params.put("시작", "현재위치에서시작");
                    break;
                case KNSGuidanceOrigin_DG_Cancel:
                    params.put("시작", "경로취소");
                    break;
                case KNSGuidanceOrigin_DG_End:
                    params.put("시작", "도착후전환");
                    break;
            }
            params.put("주행시간(값)", min);

            if (min < 30) {
                params.put("주행시간(구간)", "30분미만");
            } else if (min < 60) {
                params.put("주행시간(구간)", "30분~1시간");
            } else if (min < 60 * 2) {
                params.put("주행시간(구간)", "1시간~2시간");
            } else if (min < 60 * 3) {
                params.put("주행시간(구간)", "2시간~3시간");
            } else if (min < 60 * 4) {
                params.put("주행시간(구간)", "3시간~4시간");
            } else if (min < 60 * 5) {
                params.put("주행시간(구간)", "4시간~5시간");
            } else {
                params.put("주행시간(구간)", "5시간이상");
            }

            KNSdkInstance.getInstance().reqKinsightEvent("안전운행", params);

            nowGuiding = false;
            KNSdkInstance.getInstance().getKNGPSManager().stopUpdate(this);
            status = KNSGuidanceState.KNSGuidanceState_Init;
            receiver = null;
            gpsLog.clear();
            // Removing every pending message stops the speed alarm loop.
            mhandler.removeCallbacksAndMessages(null);

            // 알리미
            KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
            soundManager.resetSoundAdInterval();

            // The closing ad prompt needs more than ten minutes of driving and uses the ids 2301
            // plus k times 10000. nowGuiding is already false, so when it finishes receiveSound
            // does not chain any container prompts.
            if (soundManager.soundAdExist() && Calendar.getInstance().getTimeInMillis() - startDate.getTimeInMillis() > 60 * 10 * 1000) {
                soundManager.setSoundAdPlayInterval();
                KNSoundReceiverItem item = new KNSoundReceiverItem();
                item.setOnListener(this);
                item.addSound(2301 + (int) (Math.random() * 4) * 10000);
                soundManager.play(item);
            }

            startDate = null;
        }
    }

    /**
     * On the first fix after start the receiver is still told StartGuide; the change to OnGuide is
     * seen from the next fix on. The trail is updated after notification.
     */
    @Override
    public void receiveGPS(KNGPSData gpsData) {
        updateWithGps(gpsData);

        if (receiver != null)
            receiver.guideChanged(guideInfo, status);

        // status 변경.
        if (status == KNSGuidanceState.KNSGuidanceState_StartGuide)
            status = KNSGuidanceState.KNSGuidanceState_OnGuide;

        logGpsPoint(gpsData);

    }

    public void closeGuideActivity() {
        if (receiver != null) {
            receiver.SGuidanceManagerNeedTocloseGuideActivity();
        }
    }

    /**
     * Synchronized so overlapping sound callbacks cannot run playContainerSound at the same time.
     */
    @Override
    synchronized public void receiveSound(int soundId) {
        //음성재생후 다른 음성출력.
        if (nowGuiding) {
            playContainerSound();
        }
    }

    /**
     * Holds the message code that the handler uses for the repeating speed alarm.
     */
    private static class MsgWhat {
        private static final int AlarmOnce = 2000;
    }

    /**
     * Needs at least two logged points. They are copied in order into a FloatPoly as PointF
     * values, and otherwise null is returned.
     */
    public KNMapDataRoute logPoly() {
        if (gpsLog.size() > 1) {
            KNMapDataRoute md = null;
            FloatPoly temp = new FloatPoly();
            temp.cnt = gpsLog.size();
            temp.points = new PointF[temp.cnt];
            for (int i = 0; i < temp.cnt; ++i) {
                Point p = gpsLog.get(i);
                temp.points[i] = new PointF(p.x, p.y);
            }
            md = new KNMapDataRoute(temp, null);

            return md;
        } else {
            return null;
        }
    }

    /**
     * Selects the start label that stopGuide puts into the driving event.
     */
    public enum KNSGuidanceOrigin {
        KNSGuidanceOrigin_CurrentPos(0),
        KNSGuidanceOrigin_DG_End(1),
        KNSGuidanceOrigin_DG_Cancel(2);

        private int value;

        KNSGuidanceOrigin(int val) {
            value = val;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * None of the methods shown here assigns EndGuide; they use Init, StartGuide and OnGuide only.
     */
    public enum KNSGuidanceState {
        KNSGuidanceState_Init(0),
        KNSGuidanceState_StartGuide(1),
        KNSGuidanceState_OnGuide(2),
        KNSGuidanceState_EndGuide(3);

        private int value;

        KNSGuidanceState(int val) {
            value = val;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * The named aliases reuse the numeric values of levels 1–7, and updateWithGps compares scales
     * by these values. The speed aliases rise from 1 (Spd_0) to 6 (Spd_100), while Dist_100 and
     * Dist_150 share value 0.
     */
    public enum KNSGuidanceMapScale {
        KNSGuidanceMapScale_1(0),
        KNSGuidanceMapScale_2(1),
        KNSGuidanceMapScale_3(2),
        KNSGuidanceMapScale_4(3),
        KNSGuidanceMapScale_5(4),
        KNSGuidanceMapScale_6(5),
        KNSGuidanceMapScale_7(6),

        KNSGuidanceMapScale_Spd_0(KNSGuidanceMapScale_2.getValue()),
        KNSGuidanceMapScale_Spd_20(KNSGuidanceMapScale_3.getValue()),
        KNSGuidanceMapScale_Spd_40(KNSGuidanceMapScale_4.getValue()),
        KNSGuidanceMapScale_Spd_60(KNSGuidanceMapScale_5.getValue()),
        KNSGuidanceMapScale_Spd_80(KNSGuidanceMapScale_6.getValue()),
        KNSGuidanceMapScale_Spd_100(KNSGuidanceMapScale_7.getValue()),

        KNSGuidanceMapScale_Dist_100(KNSGuidanceMapScale_1.getValue()),
        KNSGuidanceMapScale_Dist_150(KNSGuidanceMapScale_1.getValue()),
        KNSGuidanceMapScale_Dist_350(KNSGuidanceMapScale_4.getValue()),
        KNSGuidanceMapScale_Dist_550(KNSGuidanceMapScale_5.getValue());

        private int value;

        KNSGuidanceMapScale(int val) {
            value = val;
        }

        public final int getValue() {
            return value;
        }
    }

}
