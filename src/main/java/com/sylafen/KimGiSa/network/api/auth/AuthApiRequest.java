package com.sylafen.KimGiSa.network.api.auth;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/**
 * Checks another app's call through the scheme API: its app key, API version and parameters. The
 * answer may carry scheme_param (the parameters to use), service_name, and for a caller without a
 * login conn_info and notify_list.
 */
public final class AuthApiRequest extends NaviApiRequest {
    public AuthApiRequest(String appKey, String apiVer, String apiParam, String extras, String svrKey, String action, String userId, String adId, boolean adIdEnabled) {
        putJsonObject("appkey", appKey);
        putJsonObject("apiver", apiVer);
        putJsonObject("param", apiParam);
        putJsonObject("extras", extras);
        putJsonObject("key", svrKey);
        putJsonObject("action", action);
        putJsonObject("user_id", userId);
        putJsonObject("ad_id", adId);
        putJsonObject("ad_id_enabled", adIdEnabled);
    }

    @Override
    protected String url() {
        return "/auth/scheme";
    }
}
