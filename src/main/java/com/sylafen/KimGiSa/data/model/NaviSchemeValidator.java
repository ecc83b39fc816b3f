package com.sylafen.KimGiSa.data.model;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Engine.GPS.KNKATEC;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A navigate scheme read and checked: the app's own ("dortalor://navigate?name=&x=&y=&coord_type=
 * &rpoption=&vehicle_type=&start_x=&start_y=&start_angle=&route_info=&return_uri="), or the SDK's
 * ("dortalor-sdk://navigate?param={destination, option, via_list}"). After the API check the
 * scheme also carries conn_info and notify_list.
 */
public class NaviSchemeValidator {
    private DestinationModel destination;
    private Point startPoint;
    private int startAngle = -1;
    private KNNaviProperty.KNNaviRPOption rpOption = KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast;
    private KNNaviProperty.KNNaviCarType carType;
    private ArrayList<KNPOI> viaList;
    private boolean routeInfo;
    private String returnUri;
    private String connInfo;
    private JSONArray notifyList;

    /** The scheme's guidance, or null when it names no usable destination. */
    public static NaviSchemeValidator createFormUri(Uri uri) {
        if (uri == null) return null;
        NaviSchemeValidator result = new NaviSchemeValidator();
        result.connInfo = uri.getQueryParameter("conn_info");
        result.notifyList = parseArray(uri.getQueryParameter("notify_list"));

        JSONObject param = parseObject(uri.getQueryParameter("param"));
        if (param != null) {
            result.destination = DestinationModel.createFromDortalorParamUri(uri);
            JSONObject option = param.optJSONObject("option");
            if (option == null) option = new JSONObject();
            String coordType = option.optString("coord_type", "katec");
            result.readOptions(option.optString("rpoption", null), option.optString("vehicle_type", null),
                    option.optBoolean("route_info"), option.optString("return_uri", null));
            if (option.has("s_x") && option.has("s_y")) {
                result.startPoint = NavigationUtil.getNavigateSchemePoint(coordType, option.optString("s_x"), option.optString("s_y"));
                result.startAngle = option.optInt("s_angle", -1);
            }
            JSONArray vias = param.optJSONArray("via_list");
            if (vias != null) {
                result.viaList = new ArrayList<>();
                for (int i = 0; i < vias.length(); i++) {
                    JSONObject via = vias.optJSONObject(i);
                    if (via == null) continue;
                    KNPOI poi = new KNPOI();
                    poi.name = via.optString("name");
                    poi.pos = NavigationUtil.getNavigateSchemePoint(coordType, via.optString("x"), via.optString("y"));
                    poi.rpFlag = via.optString("rpflag", null);
                    result.viaList.add(poi);
                }
            }
        } else {
            result.destination = DestinationModel.createFromExternalUri(uri);
            result.readOptions(uri.getQueryParameter("rpoption"), uri.getQueryParameter("vehicle_type"),
                    "true".equalsIgnoreCase(uri.getQueryParameter("route_info")), uri.getQueryParameter("return_uri"));
            String startX = uri.getQueryParameter("start_x");
            String startY = uri.getQueryParameter("start_y");
            if (startX != null && startY != null) {
                String coordType = uri.getQueryParameter("coord_type");
                result.startPoint = NavigationUtil.getNavigateSchemePoint(TextUtils.isEmpty(coordType) ? "katec" : coordType, startX, startY);
                result.startAngle = AddressUtils.parseInt(uri.getQueryParameter("start_angle"), -1);
            }
        }
        return result.destination == null ? null : result;
    }

    /** The app's scheme names the place and its position. */
    public static boolean dortaLorValidation(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getQueryParameter("name"))
                && !TextUtils.isEmpty(uri.getQueryParameter("x")) && !TextUtils.isEmpty(uri.getQueryParameter("y"));
    }

    /** The SDK's navigate scheme: a destination with a name and a position in Korea. */
    public static boolean kakaoSdkValidation(Uri uri) {
        DestinationModel destination = DestinationModel.createFromDortalorParamUri(uri);
        return destination != null && !TextUtils.isEmpty(destination.poiName)
                && KNKATEC.isValid(new Point(destination.x, destination.y));
    }

    /** The user id that the calling app put in the SDK scheme's extras, or null. */
    public static String getKakaoSdkSchemeUserId(Uri uri) {
        JSONObject extras = parseObject(uri.getQueryParameter("extras"));
        return extras == null ? null : extras.optString("user_id", null);
    }

    private void readOptions(String rpOptionText, String vehicleType, boolean routeInfo, String returnUri) {
        int option = AddressUtils.parseInt(rpOptionText, -1);
        if (option >= 0) rpOption = KNNaviProperty.KNNaviRPOption.fromInt(option);
        // vehicle_type counts from 1, the car types from 0.
        int vehicle = AddressUtils.parseInt(vehicleType, -1);
        if (vehicle > 0) carType = KNNaviProperty.KNNaviCarType.fromInt(vehicle - 1);
        this.routeInfo = routeInfo;
        this.returnUri = returnUri;
    }

    static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Logger.debug(e);
            return null;
        }
    }

    private static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            Logger.debug(e);
            return null;
        }
    }

    public DestinationModel getDestination() {
        return destination;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public int getStartAngle() {
        return startAngle;
    }

    /** A start was given, and it lies in Korea. */
    public boolean isValidStartInfo() {
        return startPoint != null && KNKATEC.isValid(startPoint);
    }

    public KNNaviProperty.KNNaviRPOption getRpOption() {
        return rpOption;
    }

    /** The car type the caller asked for; null leaves the user's own. */
    public KNNaviProperty.KNNaviCarType getCarType() {
        return carType;
    }

    public ArrayList<KNPOI> getViaList() {
        return viaList;
    }

    /** The caller asked to see the route before guidance starts. */
    public boolean isRouteInfo() {
        return routeInfo;
    }

    public String getReturnUri() {
        return returnUri;
    }

    public String getConnInfo() {
        return connInfo;
    }

    public JSONArray getNotifyList() {
        return notifyList;
    }

    @Override
    public String toString() {
        return "NaviSchemeValidator{destination=" + destination + ", startPoint=" + startPoint + ", rpOption=" + rpOption
                + ", carType=" + carType + ", routeInfo=" + routeInfo + ", returnUri=" + returnUri + "}";
    }
}
