package com.sylafen.KimGiSa.network.api.dlc;

import com.android.volley.VolleyError;
import com.sylafen.KimGiSa.network.api.ApiResponseListener;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiRequest;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;

/** One downloadable content; the answer's "dlc" describes it. */
public final class DlcDetailRequest extends NaviApiRequest {
    public DlcDetailRequest(String id) {
        putJsonObject("id", id);
    }

    @Override
    protected String url() {
        return "/dlc/detail";
    }

    /** The answer goes to onResponse whether the server accepted or refused (its "result" says which); no answer to onErrorResponse. */
    public void execute(final ApiResponseListener<NaviApiResponse> listener) {
        execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                listener.onResponse(response);
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                if (response.json != null) {
                    listener.onResponse(response);
                } else {
                    listener.onErrorResponse(new VolleyError(response.status.message));
                }
                return true;
            }
        });
    }
}
