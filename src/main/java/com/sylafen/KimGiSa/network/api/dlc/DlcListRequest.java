package com.sylafen.KimGiSa.network.api.dlc;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** The downloadable contents of a kind ("0": guidance voices); the answer's "dlc_list" lists them. */
public final class DlcListRequest extends NaviApiRequest {
    public DlcListRequest(String type) {
        putJsonObject("type", type);
    }

    @Override
    protected String url() {
        return "/dlc/list";
    }
}
