package com.sylafen.KimGiSa.network.api.destination;

import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.network.api.NaviApiRequest;

import org.json.JSONArray;

/**
 * Saves a destination on the server: a new one (no id yet) is registered, a known one updated.
 * The answer carries "beehive_id" and "sync_time", as DestinationDao.registOrUpdateDestination reads them.
 */
public final class DestinationRegistRequest extends NaviApiRequest {
    public DestinationRegistRequest(DestinationModel destination) {
        putJsonObject("id", destination.destinationId);
        putJsonObject("guide_id", destination.guideId);
        putJsonObject("poi_id", destination.poiOrg);
        putJsonObject("name", destination.poiName);
        putJsonObject("addr", destination.address);
        putJsonObject("rn_addr", destination.roadAddress);
        putJsonObject("tel", destination.tel);
        putJsonObject("x", destination.x);
        putJsonObject("y", destination.y);
        putJsonObject("rpflag", destination.rpFlag);
        putJsonObject("color", destination.color);
        JSONArray tags = new JSONArray();
        if (destination.tags != null) {
            for (String tag : destination.tags) tags.put(tag);
        }
        putJsonObject("tag_list", tags);
    }

    @Override
    protected String url() {
        return "/beehive/regist";
    }
}
