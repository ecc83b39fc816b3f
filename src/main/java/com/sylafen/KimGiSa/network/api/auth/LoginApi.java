/*
 * Builds the login request for the "/login" path. The constructor reads the current session access
 * token, the stored push token and the advertising id, and builds device and client descriptions.
 * It puts them all into the request body through the inherited putJsonObject. deviceInfo and
 * clientInfo each build a new JSONObject on every call, and UserStatus maps an integer to one of
 * five states.
 */
package com.sylafen.KimGiSa.network.api.auth;

import android.os.Build;

import com.kakao.auth.Session;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.network.api.NaviApiRequest;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.util.AppLog;
import com.kakao.DortaLorSDK.KNGlobalDef;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginApi extends NaviApiRequest {
    public LoginApi(String adId, boolean isLimit) {
        // The token is read once here, so the request carries whatever the session held when the
        // object was built.
        putJsonObject("access_token", Session.getCurrentSession().getAccessToken());
        putJsonObject("device_info", deviceInfo());
        putJsonObject("client_info", clientInfo());
        putJsonObject("push_key", PushPreference.getInstance().getPushToken());
        putJsonObject("ad_id", adId);
        putJsonObject("ad_id_enabled", isLimit);
    }

    @Override
    protected final String url() {
        return "/login";
    }

    public final JSONObject deviceInfo() {
        JSONObject deviceInfoJson = new JSONObject();
        try {
            deviceInfoJson.put("id", KNGlobalDef.KNGetUUID());
            deviceInfoJson.put("device", "Android");
            deviceInfoJson.put("model", Build.MODEL);
            deviceInfoJson.put("os", "Android");
            deviceInfoJson.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            AppLog.Logger.error(e);
        }
        return deviceInfoJson;
    }

    public final JSONObject clientInfo() {
        JSONObject clientInfoJson = new JSONObject();
        try {
            clientInfoJson.put("client", "Android");
            clientInfoJson.put("version", UrlConfig.APP_VERSION);
            clientInfoJson.put("sdk_version", UrlConfig.SDK_VERSION);
            clientInfoJson.put("status", UrlConfig.APP_STATUS);
        } catch (JSONException e) {
            // As in deviceInfo, a failure leaves a partly filled object rather than null.
            AppLog.Logger.error(e);
        }
        return clientInfoJson;
    }

    /**
     * toStatus compares the value field, not the ordinal, so each constant keeps its number even
     * if the order changes.
     */
    public enum UserStatus {
    	NON_PARTICIPATION(0),
    	NORMAL(1),
    	CONDITIONS_AGREED_NEED(2),
    	ACCOUNT_CONVERSION_NEED(3),
    	DORMANT_ACCOUNTS(4);

    	private int value;

    	UserStatus(int value) {
    		this.value = value;
    	}

    	/**
    	 * Returns the status matching the given value, or NON_PARTICIPATION if none matches.
    	 * 
    	 * @param value
    	 */
    	public static UserStatus toStatus(int value) {
    		for (UserStatus status : values()) {
    			if (status.value == value) {
    				return status;
    			}
    		}

    		return NON_PARTICIPATION;
    	}
    }
}
