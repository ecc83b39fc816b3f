package com.sylafen.KimGiSa.network.api.destination;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

import org.json.JSONArray;

import java.util.ArrayList;

/** Puts a tag on (isAdd) or takes it off the given destinations; the answer carries "sync_time". */
public final class TagRegistRequest extends NaviApiRequest {
    public TagRegistRequest(String tagName, ArrayList<String> destinationIds, boolean isAdd) {
        putJsonObject("tag_name", tagName);
        putJsonObject("id_list", new JSONArray(destinationIds));
        putJsonObject("add", isAdd);
    }

    @Override
    protected String url() {
        return "/tag/regist";
    }
}
