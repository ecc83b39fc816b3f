package app.deeplink2;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.destination.Destination2;
import app.util4.SchemeUtils;
import timber.log.Timber;

/**
 * dortalor-sdk://navigate? param={"option":{"coord_type":"wgs84"},"destination":{"name":"역삼","x":127.0366152,"y":37.4990529}}&appkey=KakaoAK {APP_KEY}&conn_info=map=com.google.android.apps.maps/com.google.android.maps.MapsActivity
 */

public class SharePoiSchemeModel {

    private Destination2 destination;
    /**
     * Defaults to katec. parseKakaoSdkUri keeps the default only when param has no option object,
     * and parseKakaoUri always overwrites it, possibly with null.
     */
    private String coordType = "katec";
    private String key;
    private JSONArray notifyList;
    private String connInfo;
    private SchemeType schemeType;

    /**
     * The scheme comparison ignores case, and any other scheme, including a null one, yields null.
     */
    public static SharePoiSchemeModel createFormUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("dortalor".equalsIgnoreCase(scheme)) {
            return parseKakaoUri(uri);
        } else if ("dortalor-sdk".equalsIgnoreCase(scheme)) {
            return parseKakaoSdkUri(uri);
        } else {
            return null;
        }
    }

    // dortalor://navigate?name=yeogok-dong&x=305415&y=420523&coord_type=katec&key=KakaoAK {APP_KEY}

    public static boolean dortaLorValidation(Uri uri) {
        // Passes only when name, x, y and key are all non-empty. The coordinate text is not parsed
        // or range-checked here.
        String name = uri.getQueryParameter("name");
        String x = uri.getQueryParameter("x");
        String y = uri.getQueryParameter("y");
        String key = uri.getQueryParameter("key");

        // 목적지 이름, 좌표 정보 유무 판단
        boolean hasDestination = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(x) && !TextUtils.isEmpty(y);

        // 필요한 정보가 없으면 Return
        return !(!hasDestination || TextUtils.isEmpty(key));
    }

    // dortalor-sdk://navigate?param={"option":{"coord_type":"katec"},"destination":{"name":"역곡","x":305415,"y":420523}}&appkey=KakaoAK {APP_KEY}&conn_info=map=com.google.android.apps.maps/com.google.android.maps.MapsActivity

    public static boolean kakaoSdkValidation(Uri uri) {
        // A missing or empty param, malformed JSON, or a param without a destination object all
        // make the check fail.
        JSONObject paramObj = null;
        JSONObject destinationObj = null;
        JSONObject optionObj = null;

        try {
            // 추가 파라미터 JsonString 으로 입력받아 Json 으로 Parse
            String paramUri = uri.getQueryParameter("param");
            if (!TextUtils.isEmpty(paramUri)) {
                paramObj = new JSONObject(paramUri);
                destinationObj = paramObj.optJSONObject("destination");
                optionObj = paramObj.optJSONObject("option");
            }
        } catch (JSONException e) {
            Timber.d(e);
            return false;
        }

        if (paramObj == null || destinationObj == null) {
            return false;
        }

        // 좌표계 : 기본 카텍
        String coordType = "katec";
        if (optionObj != null) {
            // optString returns an empty string when option lacks coord_type, so the katec default
            // is replaced with empty rather than kept.
            coordType = optionObj.optString("coord_type");
        }

        // 목적지 : 이름, 좌표 필수
        String name = destinationObj.optString("name");
        // Numeric JSON values come back as text, so x 305415 becomes "305415" for the emptiness
        // check below.
        String x = destinationObj.optString("x"); // 경도,좌표계에 따라 달라짐
        String y = destinationObj.optString("y"); // 위도,좌표계

        // 목적지 정보 유무
        boolean hasDestination = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(x) && !TextUtils.isEmpty(y);

        // 타당한 목적지 정보가 아니면 Return
        if (!hasDestination) {
            Timber.d("===== 목적지 정보 필수 파라메터 없음");
            return false;
        }

        // 좌표 유효성 검사
        if (!SchemeUtils.isValidKatec(SchemeUtils.getNavigateSchemePoint(coordType, x, y))) {
            // Reached when the point, converted from coordType through SchemeUtils, fails the
            // KATEC validity check.
            Timber.d("===== 목적지 좌표 정보가 유효하지 않음");
            return false;
        }

        return true;
    }

    /**
     * Destination, conn_info and appkey are set before the JSON is inspected. Any JSON failure or
     * a missing destination object still discards the whole model and returns null.
     */
    public static SharePoiSchemeModel parseKakaoSdkUri(Uri uri) {
        SharePoiSchemeModel model = new SharePoiSchemeModel();
        model.schemeType = SchemeType.KAKAO_SDK;
        model.destination = NavigateScheme.Companion.createFromDortalorParamUri(uri);
        model.connInfo = uri.getQueryParameter("conn_info");
        model.key = uri.getQueryParameter("appkey");

        JSONObject paramObj = null;
        JSONObject destinationObj = null;
        JSONObject optionObj = null;

        try {
            // 추가 파라미터 JsonString 으로 입력받아 Json 으로 Parse
            String paramUri = uri.getQueryParameter("param");
            if (!TextUtils.isEmpty(paramUri)) {
                paramObj = new JSONObject(paramUri);
                destinationObj = paramObj.optJSONObject("destination");
                optionObj = paramObj.optJSONObject("option");
            }
        } catch (JSONException e) {
            Timber.d(e);
            return null;
        }

        if (paramObj == null || destinationObj == null) {
            return null;
        }

        // 좌표계 : 기본 카텍
        if (optionObj != null) {
            // The same optString behaviour applies here: an option object without coord_type sets
            // coordType to an empty string.
            model.coordType = optionObj.optString("coord_type");
        }

        return model;
    }

    /**
     * Copies flat query parameters without validation. Missing ones stay null, and the returned
     * model is never null.
     */
    public static SharePoiSchemeModel parseKakaoUri(Uri uri) {
        SharePoiSchemeModel model = new SharePoiSchemeModel();
        model.schemeType = SchemeType.KAKAO_NAVI;
        model.destination = NavigateScheme.Companion.createFromExternalUri(uri);
        model.coordType = uri.getQueryParameter("coord_type");
        model.connInfo = uri.getQueryParameter("conn_info");
        model.key = uri.getQueryParameter("key");
        return model;
    }

    public String getConnInfo() {
        return connInfo;
    }

    public String getCoordType() {
        return coordType;
    }

    public Destination2 getDestination() {
        return destination;
    }

    public String getKey() {
        return key;
    }

    public JSONArray getNotifyList() {
        return notifyList;
    }

    public SchemeType getSchemeType() {
        return schemeType;
    }

    @Override
    public String toString() {
        // Lists destination, coordType, key and connInfo only, leaving out schemeType and
        // notifyList.
        return "=== SharePoiSchemeModel === " +
                "destination : " + destination +
                ", coordType : " + coordType +
                ", key : " + key +
                ", connInfo : " + connInfo
                ;
    }
}
