/*
 * Network callback for one route request made through KNRGRPContainer. It keeps the request's
 * arguments so that a failed call can be reissued unchanged. On success it parses the JSON reply
 * into the container's shared fields and reports to the caller's listener. Failures retry through
 * reqRgrpUsingCurPos, counted by the container's retryCnt. Success decodes up to two Base64 route
 * entries into KNRGRP objects, passes them to setFastRgrp and attaches drive keys. Both callbacks
 * clear routeRequested first.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Data.KNCheckinAd;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KNRGRPContainer$1 implements NetworkListener {
    final KNRGRPContainer container;
    final boolean fastRoute;
    final boolean forceReq;
    final RGRPContainerListener listener;
    final String menuId;
    final int opt;
    final int reqOrigin;
    final int resf;
    final boolean useCurPos;

    KNRGRPContainer$1(KNRGRPContainer kNRGRPContainer, int i, boolean z, RGRPContainerListener rGRPContainerListener, boolean z2, boolean z3, int i2, String str, int i3) {
        this.container = kNRGRPContainer;
        this.reqOrigin = i;
        this.fastRoute = z;
        this.listener = rGRPContainerListener;
        this.useCurPos = z2;
        this.forceReq = z3;
        this.opt = i2;
        this.menuId = str;
        this.resf = i3;
    }

    /**
     * Allows up to three retries: with retryCnt at 0, 1 and 2 the count is bumped and the same
     * request is resent. The fourth consecutive failure resets the count to 0 and reports C002
     * with CantFindJoinPos. retryCnt lives on the container, so every request made through it
     * shares the count.
     */
    @Override
    public void Failed(String reason) {
        this.container.routeRequested = false;
        if (this.container.retryCnt < 3) {
            this.container.retryCnt++;
            this.container.reqRgrpUsingCurPos(this.useCurPos, this.fastRoute, this.reqOrigin, this.forceReq, this.opt, this.menuId, this.resf, this.listener);
            return;
        }
        this.container.retryCnt = 0;
        if (this.listener != null) {
            this.listener.Completion(new KNError("C002", "Network Connection Failed"), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
        }
    }

    @Override
    public void Success(JSONObject result) {
        KNRGRP rgrp;
        this.container.routeRequested = false;
        this.container.retryCnt = 0;
        try {
            // A missing or JSON-null result key is reported like a network failure, not as a
            // server error.
            if (result.isNull("result")) {
                if (this.listener != null) {
                    this.listener.Completion(new KNError("C002", "Network Connection Failed"), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
                }
            } else if (result.getBoolean("result")) {
                KNRGRP normalRgrp = null;
                // The stored trans_id is replaced only when the reply carries one; otherwise the
                // previous value is kept.
                if (!result.isNull("trans_id")) {
                    this.container.transId = null;
                    this.container.transId = result.getString("trans_id");
                }
                // Banner fields are overwritten one by one and only for keys that are present, so
                // absent keys leave earlier values on the container.
                if (!result.isNull("banner")) {
                    JSONObject banner = result.getJSONObject("banner");
                    if (!banner.isNull("title")) {
                        this.container.title = banner.getString("title");
                    }
                    if (!banner.isNull("banner_url")) {
                        this.container.bannerImgUrl = banner.getString("banner_url");
                    }
                    if (!banner.isNull("link_url")) {
                        this.container.bannerLinkUrl = banner.getString("link_url");
                    }
                    if (!banner.isNull("launch_scheme")) {
                        this.container.launch_scheme = banner.getString("launch_scheme");
                    }
                }
                // The check-in ad is touched only for Beehive-origin requests, where it is rebuilt
                // or cleared to null; other origins leave it as it was.
                if (this.reqOrigin == KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Beehive.getValue()) {
                    JSONObject checkin = result.optJSONObject("checkin_ad");
                    if (checkin != null) {
                        this.container.checkinAd = new KNCheckinAd(checkin.optString("title"), checkin.optString("link_url"), checkin.optString("v_banner_url"), checkin.optString("h_banner_url"), checkin.optString("launch_scheme"));
                    } else {
                        this.container.checkinAd = null;
                    }
                }
                // Stays CantFindJoinPos when the reply has no route_list.
                KNRGRP.KNRGRPJoinResult joinResult = KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos;
                if (!result.isNull("route_list")) {
                    JSONArray rgrpArr = result.getJSONArray("route_list");
                    // Index 0 is the main route and must exist: an empty route_list makes
                    // getString(0) throw JSONException, which ends in the C002 completion below. A
                    // second entry, if present, becomes the alternate route.
                    KNRGRP mainRgrp = new KNRGRP(KNGlobalDef.Base64DecodeData(rgrpArr.getString(0)), this.container.carType);
                    if (rgrpArr.length() > 1) {
                        normalRgrp = new KNRGRP(KNGlobalDef.Base64DecodeData(rgrpArr.getString(1)), this.container.carType);
                    }
                    joinResult = this.container.setFastRgrp(mainRgrp, normalRgrp, this.fastRoute);
                    // From here on, normalRgrp holds the main route and rgrp holds the alternate
                    // route or null, which the drkey_list step below relies on.
                    rgrp = normalRgrp;
                    normalRgrp = mainRgrp;
                } else {
                    rgrp = null;
                }
                if (!result.isNull("drkey_list")) {
                    JSONArray drKeyList = result.getJSONArray("drkey_list");
                    // Key 0 goes to the main route. Key 1 goes to the alternate route only when
                    // both the alternate route and a second key exist.
                    if (normalRgrp != null) {
                        normalRgrp.drKey = drKeyList.getString(0);
                    }
                    if (!(rgrp == null || drKeyList.length() <= 1)) {
                        rgrp.drKey = drKeyList.getString(1);
                    }
                }
                String navi_id = null;
                if (!result.isNull("end_add_info")) {
                    navi_id = result.getString("end_add_info");
                }
                String link_url = null;
                if (!result.isNull("place_url")) {
                    link_url = result.getString("place_url");
                }
                if (this.listener != null) {
                    this.listener.Completion(null, joinResult, navi_id, link_url);
                }
            } else {
                // The server rejected the request: error_code and message are passed through,
                // either possibly null, together with CantFindJoinPos.
                String val_string;
                if (result.isNull("error_code")) {
                    val_string = null;
                } else {
                    val_string = result.getString("error_code");
                }
                String strMsg = null;
                if (!result.isNull("message")) {
                    strMsg = result.getString("message");
                }
                if (this.listener != null) {
                    this.listener.Completion(new KNError(val_string, strMsg), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON and a decode failure from Base64DecodeData both report the same C002
            // error as a network failure.
            DebugUtils.error(e);
            if (this.listener != null) {
                this.listener.Completion(new KNError("C002", "Network Connection Failed"), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
            }
        } catch (UnsupportedEncodingException e2) {
            DebugUtils.error(e2);
            if (this.listener != null) {
                this.listener.Completion(new KNError("C002", "Network Connection Failed"), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
            }
        }
    }
}
