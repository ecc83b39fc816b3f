package com.sylafen.KimGiSa.network.api.address;

import com.sylafen.KimGiSa.network.api.NaviApiRequest;

/**
 * The places of a category around the current position: a page of count results, in the order
 * that reqType asks (distance, price per fuel type), with the user's fuel type; detail asks for
 * the places' details too.
 */
public final class PoiSearchRequest extends NaviApiRequest {
    public PoiSearchRequest(int category, int fuelType, int count, int page, int reqType, boolean detail) {
        putJsonObject("category", category);
        putJsonObject("fuel_type", fuelType);
        putJsonObject("count", count);
        putJsonObject("page", page);
        putJsonObject("req_type", reqType);
        putJsonObject("detail", detail);
    }

    @Override
    protected String url() {
        return "/search/category";
    }
}
