package com.sylafen.KimGiSa.util;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.GPS.KNKATEC;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.activity.MainActivity;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.NaviManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 경로 안내 도우미: the SDK's places made from the app's destinations, the route options in the
 * order of R.array.direction_type, and starting guidance, which MainActivity then shows.
 */
public final class NavigationUtil {
    private NavigationUtil() {
    }

    /** The route options, in the order of R.array.direction_type. */
    private static final ArrayList<KNNaviProperty.KNNaviRPOption> RP_OPTIONS = new ArrayList<>(Arrays.asList(
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast,
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Free,
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Short,
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Bike,
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Easy,
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Expressway,
            KNNaviProperty.KNNaviRPOption.KNNaviRPOption_General));

    public static ArrayList<KNNaviProperty.KNNaviRPOption> getRpOptionList() {
        return RP_OPTIONS;
    }

    /** The position of the option in {@link #getRpOptionList()}; 0 (fast) for an option not listed. */
    public static int getRpOptionIndex(KNNaviProperty.KNNaviRPOption rpOption) {
        int index = RP_OPTIONS.indexOf(rpOption);
        return index < 0 ? 0 : index;
    }

    /** Two-wheelers (car type 7) take the bike route; every other car the fast one. */
    public static KNNaviProperty.KNNaviRPOption getDefaultRPOption() {
        if (AppDataManager.getInstance().getCarTypeProperty() == KNNaviProperty.KNNaviCarType.KNNaviCarType_7) {
            return KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Bike;
        }
        return KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast;
    }

    // ----- places

    /** The last GPS position as the start. */
    public static KNPOI getCurrentPointPoi() {
        KNPOI poi = new KNPOI();
        Point pos = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData.pos;
        poi.pos = new Point(pos.x, pos.y);
        poi.name = GlobalApplication.getContext().getString(R.string.label_current_location);
        return poi;
    }

    /** A start given by its KATEC position alone. */
    public static KNPOI getStartPointPoi(Point startPoint) {
        KNPOI poi = new KNPOI();
        poi.pos = new Point(startPoint.x, startPoint.y);
        return poi;
    }

    /** A start chosen among the destinations; the current position when it is marked so. */
    public static KNPOI getStartingPointPoi(DestinationModel startingPoint) {
        if (startingPoint == null || startingPoint.isCurrentPoint) return getCurrentPointPoi();
        return getDestinationPoi(startingPoint);
    }

    public static KNPOI getDestinationPoi(DestinationModel destination) {
        KNPOI poi = new KNPOI();
        poi.name = destination.poiName;
        poi.pos = new Point(destination.x, destination.y);
        poi.address = destination.address;
        poi.rnAddress = destination.roadAddress;
        poi.tel = destination.tel;
        poi.poiId = destination.poiOrg;
        poi.rpFlag = destination.rpFlag;
        poi.guideId = destination.guideId;
        poi.destinationId = destination.destinationId;
        poi.beehiveColor = destination.color;
        return poi;
    }

    public static ArrayList<KNPOI> toVisitingPointKNPOIs(ArrayList<DestinationModel> visitingPoints) {
        ArrayList<KNPOI> pois = new ArrayList<>();
        for (DestinationModel point : visitingPoints) pois.add(getDestinationPoi(point));
        return pois;
    }

    /** The saved destinations as the map's local tag places; null for no list. */
    public static ArrayList<KNAroundData> destinationModelToKNAroundData(ArrayList<DestinationModel> destinations) {
        if (destinations == null) return null;
        ArrayList<KNAroundData> items = new ArrayList<>();
        for (DestinationModel destination : destinations) {
            KNAroundData item = new KNAroundData();
            item.mPoiID = destination.poiOrg;
            item.mPoiName = destination.poiName;
            item.mAddress = destination.address;
            item.mRoadNameAddress = destination.roadAddress;
            item.mTelNumber = destination.tel;
            item.mAddInfo = destination.addInfo;
            item.mPlaceUrl = destination.place_url;
            item.mKatechPoint = new Point(destination.x, destination.y);
            items.add(item);
        }
        return items;
    }

    // ----- schemes

    /** The KATEC position that a navigate scheme gives in its x, y and coord_type parameters. */
    public static Point getNavigateSchemePoint(Uri uri) {
        String coordType = uri.getQueryParameter("coord_type");
        return getNavigateSchemePoint(TextUtils.isEmpty(coordType) ? "katec" : coordType, uri.getQueryParameter("x"), uri.getQueryParameter("y"));
    }

    /** x and y in the given system ("wgs84" longitude and latitude, else KATEC) as KATEC; (0, 0) when unreadable. */
    public static Point getNavigateSchemePoint(String coordType, String x, String y) {
        try {
            double dx = Double.parseDouble(x);
            double dy = Double.parseDouble(y);
            if ("wgs84".equalsIgnoreCase(coordType)) return KNKATEC.WGS84ToKATEC(dx, dy);
            return new Point((int) Math.round(dx), (int) Math.round(dy));
        } catch (NumberFormatException | NullPointerException e) {
            return new Point(0, 0);
        }
    }

    /** A share or navigate call of the SDK carries its place as a "param" JSON with a destination and its x, y. */
    public static boolean kakaoSdkSchemeValidation(Uri uri) {
        if (uri == null) return false;
        String param = uri.getQueryParameter("param");
        if (TextUtils.isEmpty(param)) return false;
        try {
            JSONObject destination = new JSONObject(param).optJSONObject("destination");
            return destination != null && destination.has("x") && destination.has("y");
        } catch (JSONException e) {
            return false;
        }
    }

    // ----- guidance

    public static String errorMessage(KNError error) {
        if (error == null || TextUtils.isEmpty(error.errorMsg)) return KNError.KNError_Msg_C000;
        return error.errorMsg;
    }

    public static void showErrorDialog(Activity activity, KNError error) {
        DialogUtil.showAlertDialog(activity, null, errorMessage(error), activity.getString(R.string.label_confirm), null);
    }

    /** Forgets the guidance that was left unfinished, so it is not offered again. */
    public static void deleteRecentGuidanceFile() {
        GlobalApplication.getDortaLorSDK().setRecentRGRPContainer(null);
    }

    /** Makes the next guidance a safety drive from the current position, with no route. */
    public static void setSafetyDrive() {
        KNNaviProperty property = new KNNaviProperty();
        property.carType = AppDataManager.getInstance().getCarTypeProperty();
        property.rpOption = getDefaultRPOption();
        property.mode = KNNaviProperty.KNNaviMode.kNNaviMode_Safety;
        property.start = getCurrentPointPoi();

        NaviManager.getInstance().setProperty(property);
        // MainActivity starts guidance only with a container, and drops it for a safety drive.
        NaviManager.getInstance().setRgrpContainer(new KNRGRPContainer(property.start, null, null));
    }

    public static void startingDirections(Activity activity, DestinationModel destination, KNRGRPContainer.KNRGRPContainerReqOrigin reqOrigin) {
        startingDirections(activity, destination, reqOrigin, null, -1);
    }

    /**
     * Asks the route from the current position to the destination (found by the search word and
     * category code, when given) and, once found, hands it to MainActivity, which starts guidance.
     */
    public static void startingDirections(final Activity activity, final DestinationModel destination, KNRGRPContainer.KNRGRPContainerReqOrigin reqOrigin, String keyword, int ccode) {
        final KNPOI goal = getDestinationPoi(destination);
        startingDirections(activity, goal, reqOrigin, keyword, ccode, destination);
    }

    /** Guidance to a place the SDK gave (a guide position of a destination). */
    public static void startingDirectionsCustomPoint(Activity activity, KNPOI goal) {
        startingDirections(activity, goal, KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Map, null, -1, null);
    }

    /** A web page's navigate link: MainActivity handles it as it handles the app's own scheme. */
    public static void startingDirectionsFormUri(Activity activity, Uri uri) {
        activity.startActivity(MainActivity.newIntent(uri));
    }

    private static void startingDirections(final Activity activity, final KNPOI goal, KNRGRPContainer.KNRGRPContainerReqOrigin reqOrigin, String keyword, int ccode, final DestinationModel destination) {
        final KNPOI start = getCurrentPointPoi();
        final KNNaviProperty.KNNaviRPOption rpOption = getDefaultRPOption();
        final KNRGRPContainer container = new KNRGRPContainer(start, goal, null);
        container.rpOption = rpOption;
        container.reqOrigin = reqOrigin;
        container.beehiveId = goal.destinationId;

        container.reqRgrpUsingCurPos(false, false, keyword, ccode, new RGRPContainerListener() {
            @Override
            public void Completion(KNError error, KNRGRP.KNRGRPJoinResult rgrpResult, String rgrpId, String pwd) {
                if (error != null) {
                    showErrorDialog(activity, error);
                    return;
                }
                if (destination != null) DestinationManager.getInstance().saveDestinationHistory(destination);

                KNNaviProperty property = new KNNaviProperty();
                property.carType = AppDataManager.getInstance().getCarTypeProperty();
                property.rpOption = rpOption;
                property.mode = KNNaviProperty.KNNaviMode.kNNaviMode_Drive;
                property.start = start;
                property.goal = goal;

                NaviManager.getInstance().setProperty(property);
                NaviManager.getInstance().setRgrpContainer(container);

                activity.startActivity(MainActivity.newIntent(null));
            }
        });
    }
}
