package com.sylafen.KimGiSa.network.api.address;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/**
 * Searches places and addresses by keyword, a page of count results at a time, within a region
 * (regionId, or the city index cidx) and with the user's fuel type for fuel stations. The answer
 * is read by PoiSearchResult.createPoiSearchDataFromJson, with total_count.
 */
public final class SearchApiTask extends NaviApiRequest {
    public SearchApiTask(String keyword, String regionId, int count, int page, int searchMode, int fuelType, int cityIndex) {
        putJsonObject("keyword", keyword);
        putJsonObject("region_id", regionId);
        putJsonObject("count", count);
        putJsonObject("page", page);
        putJsonObject("search_mode", searchMode);
        putJsonObject("fuel_type", fuelType);
        putJsonObject("cidx", cityIndex);
    }

    @Override
    protected String url() {
        return "/search/keyword";
    }
}
