package com.sylafen.KimGiSa.network.api.request;

import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems;
import com.sylafen.KimGiSa.network.api.NaviApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reports an error of the guidance: its type and text, with the screens captured while driving
 * (their date, start, goal, address and the route and map versions).
 */
public final class ErrorReportRequest extends NaviApiRequest {
    public ErrorReportRequest(int reportType, int category, String errorType, String content, boolean reply, ArrayList<ErrorReportItems> items) {
        putJsonObject("report_type", reportType);
        putJsonObject("category", category);
        putJsonObject("error_type", errorType);
        putJsonObject("content", content);
        putJsonObject("reply", reply);
        JSONArray captures = new JSONArray();
        if (items != null) {
            for (ErrorReportItems item : items) {
                JSONObject capture = new JSONObject();
                try {
                    capture.put("date", item.mDate);
                    capture.put("from", item.mFrom);
                    capture.put("to", item.mTo);
                    capture.put("address", item.mAddress);
                    capture.put("net_ver", item.mNetVer);
                    capture.put("map_ver", item.mMapVer);
                } catch (org.json.JSONException ignored) {
                    // put only fails on a non-finite number, which these fields are not.
                }
                captures.put(capture);
            }
        }
        putJsonObject("captures", captures);
    }

    @Override
    protected String url() {
        return "/report/error";
    }
}
