package com.sylafen.KimGiSa.network.api.address;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** The suggested keywords for what was typed so far; the answer's "keyword" lists them. */
public final class SuggestApiTask extends NaviApiRequest {
    public SuggestApiTask(String keyword) {
        putJsonObject("keyword", keyword);
    }

    @Override
    protected String url() {
        return "/search/suggest";
    }
}
