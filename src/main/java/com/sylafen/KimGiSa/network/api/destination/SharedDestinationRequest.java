package com.sylafen.KimGiSa.network.api.destination;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/** Adds the destinations of a shared tag to the user's own; the answer carries "tag_name". */
public final class SharedDestinationRequest extends NaviApiRequest {
    public SharedDestinationRequest(String sharedId) {
        putJsonObject("shared_id", sharedId);
    }

    @Override
    protected String url() {
        return "/beehive/shared";
    }
}
