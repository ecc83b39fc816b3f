package com.sylafen.KimGiSa.network.api.destination;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

import org.json.JSONArray;

import java.util.ArrayList;

/** Deletes destinations on the server; the answer carries the new "sync_time". */
public final class DestinationDeleteRequest extends NaviApiRequest {
    public DestinationDeleteRequest(ArrayList<String> destinationIds) {
        putJsonObject("id_list", new JSONArray(destinationIds));
    }

    @Override
    protected String url() {
        return "/beehive/delete";
    }
}
